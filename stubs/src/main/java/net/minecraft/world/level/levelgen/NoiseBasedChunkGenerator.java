// Stand-in for Minecraft's NoiseBasedChunkGenerator: stone where the final density is positive, water below sea level, air above.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Turns the router's final density into blocks by sampling it at every block, where the game
 * interpolates density between noise cells; there are no aquifers.
 */
public final class NoiseBasedChunkGenerator extends ChunkGenerator {

    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(g -> g.settings))
            .apply(i, NoiseBasedChunkGenerator::new));

    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * Stone and water are fixed here, while the game takes the default block and fluid from the
     * settings and lets aquifers pick fluids, lava among them.
     */
    private BlockState stateAt(DensityFunction density, int x, int y, int z) {
        if (density.compute(new DensityFunction.SinglePointContext(x, y, z)) > 0.0) {
            return Blocks.STONE.defaultBlockState();
        }
        return y < getSeaLevel() ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /** Fills the chunk at once; the returned future is already complete. */
    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(
            Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        DensityFunction density = randomState.router().finalDensity();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        int bottom = Math.max(chunk.getMinY(), getMinY());
        int top = Math.min(chunk.getMinY() + chunk.getHeight(), getMinY() + getGenDepth());
        for (int z = minZ; z < minZ + 16; z++) {
            for (int x = minX; x < minX + 16; x++) {
                for (int y = bottom; y < top; y++) {
                    BlockState state = stateAt(density, x, y, z);
                    if (!state.isAir()) {
                        chunk.setBlockState(pos.set(x, y, z), state);
                    }
                }
            }
        }
        Heightmap.primeHeightmaps(chunk, EnumSet.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
        randomState.surfaceSystem().buildSurface(randomState, region.getBiomeManager(), settings.value().useLegacyRandomSource(),
                new WorldGenerationContext(this, region), chunk, null, settings.value().surfaceRule(), null);
    }

    /** There are no carvers. */
    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                             StructureManager structureManager, ChunkAccess chunk) {
    }

    /** There are no mobs. */
    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        DensityFunction density = randomState.router().finalDensity();
        for (int y = getMinY() + getGenDepth() - 1; y >= getMinY(); y--) {
            if (type.isOpaque().test(stateAt(density, x, y, z))) {
                return y + 1;
            }
        }
        return getMinY();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        DensityFunction density = randomState.router().finalDensity();
        BlockState[] states = new BlockState[level.getHeight()];
        for (int i = 0; i < states.length; i++) {
            int y = level.getMinY() + i;
            states[i] = y >= getMinY() && y < getMinY() + getGenDepth()
                    ? stateAt(density, x, y, z) : Blocks.AIR.defaultBlockState();
        }
        return new NoiseColumn(level.getMinY(), states);
    }

    /**
     * The game lists noise router values here; this stub adds no lines.
     */
    @Override
    public void addDebugScreenInfo(List<String> lines, RandomState randomState, BlockPos pos) {
    }

    @Override
    public int getGenDepth() {
        return settings.value().noiseSettings().height();
    }

    @Override
    public int getSeaLevel() {
        return settings.value().seaLevel();
    }

    @Override
    public int getMinY() {
        return settings.value().noiseSettings().minY();
    }
}
