package dev.selnora.mod.gen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.selnora.core.fine.TileGenerator;
import dev.selnora.mod.SelnoraModConfig;
import dev.selnora.mod.gen.df.CavesFunction;
import dev.selnora.mod.world.ActiveWorld;
import dev.selnora.mod.world.WorldGenData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.material.Fluids;

/**
 * The Selnora world generator.
 *
 * It reads a precomputed elevation tile per region ({@link WorldGenData}). Terrain is first filled by
 * a vanilla {@link NoiseBasedChunkGenerator} delegate, then re-shaped from the tile (top, water,
 * waterfalls, caves); the surface uses a Java surface rule that reads the tile material. Carvers and
 * mob spawning are forwarded to the delegate.
 */
public final class SelnoraChunkGenerator extends ChunkGenerator {

    public static final MapCodec<SelnoraChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(g -> g.settings))
            .apply(i, SelnoraChunkGenerator::new));

    private final Holder<NoiseGeneratorSettings> settings;
    /**
     * Volatile because chunk generation runs on worker threads while initData may be called from
     * another thread.
     */
    private volatile WorldGenData data;
    /** Vanilla delegate — used for the initial noise fill, carvers and mob spawning. Created lazily. */
    private volatile NoiseBasedChunkGenerator delegate;

    public SelnoraChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    /** The settings, for {@link RandomState#create}. */
    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    private NoiseBasedChunkGenerator delegate() {
        NoiseBasedChunkGenerator d = delegate;
        // Benign race: two threads may each build a delegate, but any one of them is equivalent,
        // so no lock is taken.
        if (d == null) delegate = d = new NoiseBasedChunkGenerator(biomeSource, settings);
        return d;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /** (Re)builds the data for the seed and publishes it. */
    public WorldGenData initData(long seed, Path cacheFile) {
        WorldGenData d = WorldGenData.forWorld(seed, cacheFile);
        // The field is assigned before ActiveWorld is published, so MaterialsRule never sees data
        // that this generator lacks.
        data = d;
        ActiveWorld.set(d);   // publish so the surface rule (MaterialsRule) can read the tile
        return d;
    }

    @Override
    public ChunkGeneratorStructureState createState(
            HolderLookup<StructureSet> structureSets, RandomState randomState, long seed) {
        // Throws IllegalStateException here, before any chunk work starts, when initData has not
        // been called.
        data(); // fail fast if initData has not run yet
        return super.createState(structureSets, randomState, seed);
    }

    private WorldGenData data() {
        WorldGenData d = data;
        if (d == null) {
            throw new IllegalStateException(
                    "selnora: world data not initialized (createState not called yet)");
        }
        return d;
    }

    /** Null when the data has not been initialized. */
    public WorldGenData dataOrNull() {
        return data;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(
            Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        // The delegate fills the chunk first; terrain and water are then re-carved from the tile.
        return delegate().fillFromNoise(blender, randomState, structureManager, chunk)
                .thenApply(c -> applyWaterAndKarst(c, structureManager));
    }

    /** How far past a structure piece's bounding box the ground eases back to the natural land (blocks). */
    private static final int BEARD_APAD = 8;

    /**
     * Ground pads for structures wanting terrain adaptation: for every piece near this chunk, its
     * bounding box plus a ground level ({@code minY + getGroundLevelDelta()} for rigid pool pieces,
     * else the bounding-box floor), as {minX, minZ, maxX, maxZ, groundY}. Pool pieces that are not
     * rigid are skipped. Null when nothing here wants terraforming.
     */
    private List<int[]> beardPads(StructureManager structureManager, ChunkPos chunkPos) {
        List<StructureStart> starts = structureManager.startsForStructure(chunkPos,
                s -> s.terrainAdaptation() != TerrainAdjustment.NONE);
        if (starts.isEmpty()) return null;

        List<int[]> pads = new ArrayList<>();
        for (StructureStart start : starts) {
            for (StructurePiece piece : start.getPieces()) {
                // Only pieces within BEARD_APAD of this chunk can affect its columns; pads farther
                // away are never built.
                if (!piece.isCloseToChunk(chunkPos, BEARD_APAD)) continue;
                BoundingBox box = piece.getBoundingBox();
                int groundY;
                if (piece instanceof PoolElementStructurePiece pool) {
                    // Only rigid pool pieces get a pad.
                    if (pool.getElement().getProjection() != StructureTemplatePool.Projection.RIGID) continue;
                    groundY = box.minY() + pool.getGroundLevelDelta();
                } else {
                    groundY = box.minY();
                }
                pads.add(new int[]{box.minX(), box.minZ(), box.maxX(), box.maxZ(), groundY});
            }
        }
        // Null rather than empty, so the per-column loop can skip pads with a single check.
        return pads.isEmpty() ? null : pads;
    }

    /**
     * Re-carve this chunk so the terrain top, water and caves come from the tile rather than the
     * vanilla density field, then rebuild the worldgen heightmaps from the result.
     *
     *  - Surface: the column top is the tile top, raised towards nearby structure pads. The solid
     *    block found near the natural top is built up with stone to that top (or cleared above it);
     *    where a cave opens to the surface ({@link CavesFunction#surfaceOpen}) the column is cleared
     *    down to the solid block instead.
     *  - Water: the tile's water level is poured above the top (with a partial top block), and
     *    columns without tile water lose the delegate's fluid up to sea level. Waterfall curtains
     *    are written as falling water above the local water surface.
     *  - Caves: the tile's air intervals are carved as cave air, or lava below the lava level,
     *    and tube pools are filled with water.
     */
    private ChunkAccess applyWaterAndKarst(ChunkAccess chunk, StructureManager structureManager) {
        WorldGenData d = data();
        ChunkPos pos = chunk.getPos();
        int minY = d.mapper.minY;
        int seaLevel = d.mapper.seaLevel;
        int maxY = d.mapper.maxY;
        // Must match globalFluidPicker's lava level, or cave lava and aquifer lava would disagree.
        int lavaLevel = minY + 10;
        List<int[]> pads = beardPads(structureManager, pos);

        BlockState stone = Blocks.STONE.defaultBlockState();
        BlockState water = Blocks.WATER.defaultBlockState();
        // Falling flowing water (level 8) for waterfall curtains.
        BlockState fallingWater = Fluids.FLOWING_WATER.getFlowing(8, true).createLegacyBlock();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState caveAir = Blocks.CAVE_AIR.defaultBlockState();
        BlockState lava = Blocks.LAVA.defaultBlockState();
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();

        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                int wx = pos.getMinBlockX() + dx;
                int wz = pos.getMinBlockZ() + dz;
                TileGenerator.Tile t = d.tileAt(wx, wz);
                int k = d.columnIndex(t, wx, wz);
                int natural = t.blockY[k];
                // Structure pads: each pad above the natural top raises it, eased by smoothstep over
                // the distance from the pad's box; the highest result wins.
                int top = natural;
                if (pads != null) {
                    for (int[] p : pads) {
                        // A pad at or below the natural top contributes nothing, so structures
                        // never dig into the ground here.
                        if (p[4] <= natural) continue;  // pads only ever raise the ground
                        int hdx = Math.max(0, Math.max(p[0] - wx, wx - p[2]));
                        int hdz = Math.max(0, Math.max(p[1] - wz, wz - p[3]));
                        // Chebyshev distance to the box; columns inside the box have distance 0
                        // and get the full pad height.
                        int hd = Math.max(hdx, hdz);
                        if (hd > BEARD_APAD) continue;
                        double t01 = hd / (double) BEARD_APAD;
                        // Weight falls from 1 at the box edge to 0 at distance 8; at distance 4 it
                        // is 0.5, so a pad 10 above the natural top raises the column by 5.
                        double tf = 1.0 - (t01 * t01 * (3.0 - 2.0 * t01));
                        int bearded = (int) Math.round(natural + (p[4] - natural) * tf);
                        if (bearded > top) top = bearded;
                    }
                    // Clamped so the stone fill and the water above stay inside the build height.
                    if (top > maxY - 1) top = maxY - 1;
                }

                // Survey the held terrain BEFORE overwriting it. [placed] is the y of the highest solid,
                // non-fluid block near the natural top (MIN_VALUE = none found); [openMouth] = a cave
                // opens to the surface in this column (CavesFunction).
                int placed = Integer.MIN_VALUE;
                // The y > minY bound stops the scan from reaching the bottom layer.
                for (int y = natural + 4; y >= natural - 4 && y > minY; y--) {
                    BlockState s = chunk.getBlockState(mut.set(wx, y, wz));
                    if (!s.isAir() && s.getFluidState().isEmpty()) { placed = y; break; }
                }
                boolean openMouth = false;
                if (placed == Integer.MIN_VALUE) {
                    // Nothing solid near the natural top: check for a cave mouth, then search deeper
                    // (up to 32 blocks below the natural top) for the held rock.
                    openMouth = top <= natural && CavesFunction.surfaceOpen(d, wx, wz, natural);
                    // The deeper search starts one below the first window so no block is scanned
                    // twice; the bound is never below minY + 1.
                    for (int y = natural - 4 - 1; y >= Math.max(minY + 1, natural - 32); y--) {
                        BlockState s = chunk.getBlockState(mut.set(wx, y, wz));
                        if (!s.isAir() && s.getFluidState().isEmpty()) { placed = y; break; }
                    }
                } else if (placed < top) {
                    // Held terrain lies below [top]: same mouth test as above.
                    openMouth = top <= natural && CavesFunction.surfaceOpen(d, wx, wz, natural);
                }

                // A surface mouth clears everything above [placed] up to [top] and lowers the top to
                // [placed]; otherwise the held terrain is built up with stone to [top], or cleared above it.
                if (placed != Integer.MIN_VALUE) {
                    if (openMouth) {
                        for (int y = placed + 1; y <= top; y++) {
                            mut.set(wx, y, wz);
                            // Only non-air blocks are written, which avoids needless setBlockState
                            // calls on air.
                            if (!chunk.getBlockState(mut).isAir()) chunk.setBlockState(mut, air);
                        }
                        top = placed;
                    } else {
                        // These two loops cannot both run: the first needs placed < top and the
                        // second needs top < placed.
                        for (int y = placed + 1; y <= top; y++) chunk.setBlockState(mut.set(wx, y, wz), stone);
                        for (int y = top + 1; y <= placed; y++) chunk.setBlockState(mut.set(wx, y, wz), air);
                    }
                }
                // Whether a solid block was found for this column.
                boolean solidTop = placed != Integer.MIN_VALUE;

                // Tile surface water: fill from the top block up to the tile's water level, add the
                // partial top block, and clear anything left above it up to sea level.
                boolean emittedSurfaceWater = false;
                // Water at or below the top would sit inside solid ground, so it is skipped.
                if (t.waterY[k] != t.noneWater && t.waterY[k] > top) {
                    int wtop = t.waterY[k];
                    int frac = Byte.toUnsignedInt(t.waterFrac[k]);
                    for (int y = top + 1; y <= wtop; y++) chunk.setBlockState(mut.set(wx, y, wz), water);
                    int occupiedTop = wtop;
                    // frac is a flowing-water level; with waterY 70 and frac 3, water fills up to
                    // 70 and a level-3 block goes at 71.
                    if (frac != 0) {
                        BlockState partial = Fluids.FLOWING_WATER.getFlowing(frac, false).createLegacyBlock();
                        occupiedTop = wtop + 1;
                        chunk.setBlockState(mut.set(wx, occupiedTop, wz), partial);
                    }
                    // Delegate sea water left above the tile's water surface would otherwise float
                    // over it.
                    for (int y = occupiedTop + 1; y <= seaLevel; y++) {
                        mut.set(wx, y, wz);
                        if (!chunk.getBlockState(mut).isAir()) chunk.setBlockState(mut, air);
                    }
                    emittedSurfaceWater = true;
                }
                // Columns with no solid block are left alone, since the top is unreliable there.
                if (!emittedSurfaceWater && solidTop && top < seaLevel) {
                    // No tile water here: drain the delegate's fluid between the top and sea level.
                    for (int y = top + 1; y <= seaLevel; y++) {
                        mut.set(wx, y, wz);
                        // Only fluid is removed; solid delegate blocks between the top and sea
                        // level are kept.
                        if (!chunk.getBlockState(mut).getFluidState().isEmpty()) {
                            chunk.setBlockState(mut, air);
                        }
                    }
                }

                // Waterfall curtain: falling water from above the local water surface up to the
                // curtain base, plus an optional partial block on top. Only air or fluid is replaced.
                if (t.waterfallY != null
                        && t.waterfallY[k] != t.noneWater
                        && t.waterY[k] != t.noneWater) {
                    int localWaterTop = t.waterY[k]
                            + (Byte.toUnsignedInt(t.waterFrac[k]) == 0 ? 0 : 1);
                    int curtainBase = Math.min(t.waterfallY[k], maxY - 1);
                    int curtainFrac = t.waterfallFrac == null
                            ? 0 : Byte.toUnsignedInt(t.waterfallFrac[k]);
                    for (int y = localWaterTop + 1; y <= curtainBase; y++) {
                        mut.set(wx, y, wz);
                        BlockState current = chunk.getBlockState(mut);
                        // Solid terrain is never replaced, so the curtain breaks where rock
                        // crosses it.
                        if (current.isAir() || !current.getFluidState().isEmpty()) {
                            chunk.setBlockState(mut, fallingWater);
                        }
                    }
                    int partialY = curtainBase + 1;
                    // The partial block must lie above the local water and below maxY.
                    if (curtainFrac != 0 && partialY > localWaterTop && partialY < maxY) {
                        mut.set(wx, partialY, wz);
                        BlockState current = chunk.getBlockState(mut);
                        if (current.isAir() || !current.getFluidState().isEmpty()) {
                            chunk.setBlockState(mut, Fluids.FLOWING_WATER
                                    .getFlowing(curtainFrac, false).createLegacyBlock());
                        }
                    }
                }

                // Karst: carve the tile's air intervals up to [top] — lava below the lava level,
                // cave air at and above it.
                for (int a = t.airStart[k]; a < t.airStart[k + 1]; a++) {
                    int a0 = t.airY[a * 2];
                    int a1 = t.airY[a * 2 + 1];
                    // Air intervals are cut off at the top, so a cave never opens above the
                    // re-carved ground.
                    for (int y = a0; y <= a1 && y <= top; y++) {
                        mut.set(wx, y, wz);
                        // This runs after the surface water, so a cave under a lake breaks into it
                        // and the lake can drain down.
                        chunk.setBlockState(mut, y < lavaLevel ? lava : caveAir);
                    }
                }
                // Subterranean pools: fill each tube water interval (lo, hi] with water.
                for (int s = t.tubeWaterStart[k]; s < t.tubeWaterStart[k + 1]; s++) {
                    int lo = t.tubeWaterY[s * 2];
                    int hi = t.tubeWaterY[s * 2 + 1];
                    for (int y = lo + 1; y <= hi; y++) chunk.setBlockState(mut.set(wx, y, wz), water);
                }
            }
        }
        // Needed because the re-carve changed the terrain after the delegate computed its
        // heightmaps.
        Heightmap.primeHeightmaps(chunk, EnumSet.of(
                Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
        return chunk;
    }

    /** The surface-rule source, resolved lazily on first use (see {@link #surfaceRule()}). */
    private volatile SurfaceRules.RuleSource resolvedSurfaceRule;

    /**
     * Runs the vanilla surface system with this generator's surface rule; material placement is
     * handled in {@link MaterialsRule}.
     */
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
        // Debug void-terrain chunks get no surface at all.
        if (SharedConstants.debugVoidTerrain(chunk.getPos())) return;
        WorldGenerationContext context = new WorldGenerationContext(this, region);
        NoiseChunk noiseChunk = chunk.getOrCreateNoiseChunk(c -> NoiseChunk.forChunk(c, randomState,
                Beardifier.forStructuresInChunk(structureManager, c.getPos()),
                settings.value(), globalFluidPicker(), Blender.of(region)));
        randomState.surfaceSystem().buildSurface(randomState, region.getBiomeManager(),
                settings.value().useLegacyRandomSource(), context, chunk, noiseChunk, surfaceRule(), null);
    }

    /**
     * Global fluid picker: lava below the lava level ({@code minY + 10}), water up to sea level
     * otherwise.
     */
    private Aquifer.FluidPicker globalFluidPicker() {
        WorldGenData d = data();
        int lavaLevel = d.mapper.minY + 10;
        // Shifted by one like getSeaLevel, so the aquifer fills to the tile's sea level inclusive.
        int sea = d.mapper.seaLevel + 1;
        Aquifer.FluidStatus lava = new Aquifer.FluidStatus(lavaLevel, Blocks.LAVA.defaultBlockState());
        Aquifer.FluidStatus seaFluid = new Aquifer.FluidStatus(sea, Blocks.WATER.defaultBlockState());
        // If the lava level is above sea, lava stops at sea level and water takes over from there.
        return (x, y, z) -> y < Math.min(lavaLevel, sea) ? lava : seaFluid;
    }

    /**
     * The surface-rule source for this generator. With TerraBlender loaded it is {@link MaterialsRule}
     * followed by TerraBlender's default overworld surface rules; otherwise (or if that lookup fails)
     * it is the settings' own surface rule.
     */
    private SurfaceRules.RuleSource surfaceRule() {
        SurfaceRules.RuleSource r = resolvedSurfaceRule;
        if (r == null) {
            // Benign race: resolution gives the same rule each time, so concurrent first calls
            // only repeat work.
            resolvedSurfaceRule = r = resolveSurfaceRule();
        }
        return r;
    }

    private SurfaceRules.RuleSource resolveSurfaceRule() {
        if (FabricLoader.getInstance().isModLoaded("terrablender")) {
            try {
                Class<?> mgr = Class.forName("terrablender.api.SurfaceRuleManager");
                Class<?> cat = Class.forName("terrablender.api.SurfaceRuleManager$RuleCategory");
                // Unchecked raw cast to reach the enum by reflection; it is done this way so
                // TerraBlender stays an optional dependency.
                Object overworld = Enum.valueOf((Class<Enum>) cat.asSubclass(Enum.class), "OVERWORLD");
                SurfaceRules.RuleSource tb = (SurfaceRules.RuleSource) mgr
                        .getMethod("getDefaultSurfaceRules", cat).invoke(null, overworld);
                System.out.println("[selnora] using TerraBlender surface rules");
                // MaterialsRule comes first; where it returns null, TerraBlender's rules decide.
                return SurfaceRules.sequence(MaterialsRule.INSTANCE, tb);
            } catch (Exception e) {
                System.err.println("[selnora] TerraBlender surface-rule hook failed (falling back to bundled rules): " + e);
            }
        }
        // The settings' rule skips MaterialsRule, so tile materials show only with TerraBlender
        // loaded.
        return settings.value().surfaceRule();
    }

    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                             StructureManager structureManager, ChunkAccess chunk) {
        // When disabled, the only caves are the tile's air intervals.
        if (!SelnoraModConfig.get().vanillaCarvers) return; // caves come from the tile's air intervals
        delegate().applyCarvers(region, seed, randomState, biomeManager, structureManager, chunk);
    }

    public void spawnOriginalMobs(WorldGenRegion region) {
        delegate().spawnOriginalMobs(region);
    }

    // --- Map overrides (WorldGenData-backed) ---------------------------------------------------

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        WorldGenData d = data();
        TileGenerator.Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        int top = t.blockY[k];
        int wtop = t.waterY[k];
        // The partial top block counts as occupied: with waterY 70 and frac 3 the water top is 71.
        int occupiedWaterTop = wtop == t.noneWater
                ? top : wtop + (Byte.toUnsignedInt(t.waterFrac[k]) == 0 ? 0 : 1);
        int waterfallTop = waterfallTopBlock(t, k, occupiedWaterTop);
        return switch (type) {
            case WORLD_SURFACE, WORLD_SURFACE_WG, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES ->
                    Math.max(top, waterfallTop) + 1; // up to the terrain top or the water/curtain top
            // The ocean floor types count only the terrain top and ignore water.
            default -> top + 1;               // ocean floor: the terrain top only
        };
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        WorldGenData d = data();
        TileGenerator.Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        int top = t.blockY[k];
        // When there is no water, minY - 1 makes every y fail the water check below.
        int wtop = t.waterY[k] == t.noneWater ? t.minY - 1 : t.waterY[k];   // minY-1 => no water body
        int frac = (t.waterY[k] == t.noneWater) ? 0 : Byte.toUnsignedInt(t.waterFrac[k]);
        int occupiedWaterTop = wtop + (frac == 0 ? 0 : 1);
        int waterfallTop = waterfallTopBlock(t, k, occupiedWaterTop);
        int waterfallFrac = (t.waterfallY == null || t.waterfallY[k] == t.noneWater || t.waterfallFrac == null)
                ? 0 : Byte.toUnsignedInt(t.waterfallFrac[k]);
        // Partial-level water block, placed at wtop+1 when the water level has a fraction.
        BlockState partial = frac == 0 ? null
                : Fluids.FLOWING_WATER.getFlowing(frac, false).createLegacyBlock();
        BlockState waterfallPartial = waterfallFrac == 0 ? null
                : Fluids.FLOWING_WATER.getFlowing(waterfallFrac, false).createLegacyBlock();
        BlockState falling = Fluids.FLOWING_WATER.getFlowing(8, true).createLegacyBlock();
        int minY = level.getMinY();
        BlockState[] states = new BlockState[level.getHeight()];
        for (int i = 0; i < states.length; i++) {
            int y = minY + i;
            // Checked in order: stone, full water, partial surface, falling curtain, curtain
            // partial, then air.
            states[i] = y <= top ? Blocks.STONE.defaultBlockState()
                    : y <= wtop ? Blocks.WATER.defaultBlockState()
                    : y == occupiedWaterTop && partial != null ? partial
                    : t.waterfallY != null && t.waterfallY[k] != t.noneWater
                            && y <= t.waterfallY[k] ? falling
                    : y == waterfallTop && waterfallPartial != null ? waterfallPartial
                    : Blocks.AIR.defaultBlockState();
        }
        return new NoiseColumn(minY, states);
    }

    @Override
    public void addDebugScreenInfo(List<String> lines, RandomState randomState, BlockPos pos) {
        WorldGenData d = data;
        if (d == null) return;
        TileGenerator.Tile t = d.tileAt(pos.getX(), pos.getZ());
        int k = d.columnIndex(t, pos.getX(), pos.getZ());
        lines.add("selnora top=" + t.blockY[k] + " water=" + (t.waterY[k] == t.noneWater ? "-"
                : t.waterY[k] + (Byte.toUnsignedInt(t.waterFrac[k]) == 0 ? "" : "+" + Byte.toUnsignedInt(t.waterFrac[k]) + "/8"))
                + " mat=" + t.materialId[k]);
    }

    // --- Discrete world shape (tile-backed) ----------------------------------------------------

    @Override
    public int getGenDepth() {
        WorldGenData d = data;
        // The defaults apply before initData runs; 384 is the span from -64 to 319.
        return d != null ? d.mapper.maxY - d.mapper.minY + 1 : 384;
    }

    @Override
    public int getSeaLevel() {
        WorldGenData d = data;
        // The +1 makes sea level the first y above the tile's water.
        return (d != null ? d.mapper.seaLevel : 62) + 1;
    }

    @Override
    public int getMinY() {
        WorldGenData d = data;
        return d != null ? d.mapper.minY : -64;
    }

    private static int waterfallTopBlock(TileGenerator.Tile tile, int index, int fallback) {
        if (tile.waterfallY == null || tile.waterfallY[index] == tile.noneWater) {
            return fallback;
        }
        int fraction = tile.waterfallFrac == null
                ? 0 : Byte.toUnsignedInt(tile.waterfallFrac[index]);
        // The curtain's occupied top includes its partial block, and it never lies below the local
        // water top.
        return Math.max(fallback, tile.waterfallY[index] + (fraction == 0 ? 0 : 1));
    }
}
