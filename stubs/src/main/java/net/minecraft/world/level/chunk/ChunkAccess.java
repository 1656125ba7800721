// Stand-in for Minecraft's ChunkAccess: keeps the block states set in one 16-wide chunk, and its heightmaps.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseChunk;

public class ChunkAccess implements BlockGetter {

    private final ChunkPos pos;
    private final int minY;
    private final int height;
    /** Indexed by {@code (y - minY) * 256 + localZ * 16 + localX}; null is air. */
    private final BlockState[] states;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private NoiseChunk noiseChunk;

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        this.pos = pos;
        this.minY = heightAccessor.getMinY();
        this.height = heightAccessor.getHeight();
        this.states = new BlockState[height * 256];
    }

    public ChunkPos getPos() {
        return pos;
    }

    private int index(BlockPos p) {
        int y = p.getY() - minY;
        return y < 0 || y >= height ? -1 : y * 256 + (p.getZ() & 15) * 16 + (p.getX() & 15);
    }

    @Override
    public BlockState getBlockState(BlockPos p) {
        int i = index(p);
        BlockState s = i < 0 ? null : states[i];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /** The previous state, or null when {@code p} lies outside the chunk's height. */
    public BlockState setBlockState(BlockPos p, BlockState state) {
        int i = index(p);
        if (i < 0) {
            return null;
        }
        BlockState old = getBlockState(p);
        states[i] = state;
        return old;
    }

    public synchronized NoiseChunk getOrCreateNoiseChunk(Function<ChunkAccess, NoiseChunk> factory) {
        if (noiseChunk == null) {
            noiseChunk = factory.apply(this);
        }
        return noiseChunk;
    }

    public synchronized Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new Heightmap(this));
    }

    /** The highest block of {@code type} in column {@code (x, z)}, as last primed; minY - 1 when none. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // An unprimed heightmap reads minY - 1 here, unlike Minecraft, which primes it first.
        return getOrCreateHeightmapUnprimed(type).getFirstAvailable(x, z) - 1;
    }

    @Override
    public int getMinY() {
        return minY;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
