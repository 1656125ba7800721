/*
 * Checks that SelnoraChunkGenerator, run through the shipped overworld noise settings, fills
 * chunks as the fine tile of the small world prescribes. A single @BeforeAll builds the generator,
 * its seed-42 world data and a server level, which all tests share. Chunks are filled through
 * fillFromNoise with a fresh RandomState each time. The tests compare filled blocks with the
 * tile's tops, air spans, tube water and lake water. They also check the cave lava level, sample
 * the climate entries of the noise router, and measure how structure pads reshape the ground.
 */
package dev.selnora.mod.gen;

import static org.junit.jupiter.api.Assertions.*;

import dev.selnora.core.fine.TileGenerator.Tile;
import dev.selnora.core.util.Json;
import dev.selnora.mod.SelnoraMod;
import dev.selnora.mod.gen.df.CavesFunction;
import dev.selnora.mod.world.SmallWorld;
import dev.selnora.mod.world.WorldGenData;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool.Projection;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChunkGenerationTest {

    /** The chunk of the first column of the map, row by row, that passes the test and has no cave mouth. */
    private static ChunkPos firstChunk(WorldGenData d, BiPredicate<Tile, Integer> test) {
        int[] c = firstColumn(d, test);
        return new ChunkPos(c[0] >> 4, c[1] >> 4);
    }

    private static int[] firstColumn(WorldGenData d, BiPredicate<Tile, Integer> test) {
        // The map is centred on the origin, so block columns run from -half up to half - 1 on both
        // axes.
        int half = d.mapCells / 2 * d.blocksPerCell;
        for (int z = -half; z < half; z++) {
            for (int x = -half; x < half; x++) {
                Tile t = d.tileAt(x, z);
                int k = d.columnIndex(t, x, z);
                // Columns with a cave mouth are skipped, because there the generated top is
                // lowered below the tile's block top.
                if (test.test(t, k) && !CavesFunction.surfaceOpen(d, x, z, t.blockY[k])) return new int[] {x, z};
            }
        }
        throw new AssertionError("no such column in the small world");
    }

    /**
     * Set once by start and shared by every test; the one test that changes the tile restores it.
     */
    private static NoiseGeneratorSettings settings;
    private static SelnoraChunkGenerator gen;
    private static WorldGenData d;
    private static ServerLevel level;

    /** The small world, generated through the shipped noise settings. */
    @BeforeAll
    static void start() throws Exception {
        SmallWorld.generator();
        new SelnoraMod().onInitialize();
        try (InputStream in = ChunkGenerationTest.class.getResourceAsStream("/data/selnora/worldgen/noise_settings/overworld.json")) {
            settings = NoiseGeneratorSettings.DIRECT_CODEC.decode(Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        gen = new SelnoraChunkGenerator(new BiomeSource(), Holder.direct(settings));
        d = gen.initData(42L, SmallWorld.GAME_DIR.resolve("coarse.bin"));
        level = new ServerLevel(new MinecraftServer(new PlayerList(8)), gen, -64, 384);
    }

    private static ChunkAccess fill(ChunkPos pos) {
        // Each fill gets a new RandomState and an empty structure list, so no structure adjusts
        // the terrain here.
        return gen.fillFromNoise(Blender.empty(), RandomState.create(settings),
                new StructureManager(List.of()), level.getChunk(pos.x(), pos.z())).join();
    }

    /** Chunks with a partial water top and with air spans; few columns open to a cave mouth. */
    @Test
    void chunkFollowsTheTile() {
        // stone counts columns with a solid top, partial counts partial water layers, spans counts
        // each air span checked, and mouths counts the skipped cave-mouth columns.
        int stone = 0, partial = 0, spans = 0, mouths = 0;
        // The first chunk has water above the top with a nonzero fraction; the second has at least
        // one air span in its column.
        for (ChunkPos pos : List.of(firstChunk(d, (t, k) -> t.waterY[k] > t.blockY[k] && t.waterFrac[k] != 0),
                firstChunk(d, (t, k) -> t.airStart[k + 1] > t.airStart[k]))) {
            ChunkAccess chunk = fill(pos);
            for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
                for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                    Tile t = d.tileAt(x, z);
                    int k = d.columnIndex(t, x, z), top = t.blockY[k];
                    // A cave mouth lowers the top to the rock below it.
                    if (CavesFunction.surfaceOpen(d, x, z, top)) {
                        mouths++;
                        continue;
                    }
                    boolean spanAtTop = false;
                    // The air spans of column k occupy indices airStart[k] to airStart[k+1] - 1,
                    // and span a runs from airY[2a] to airY[2a+1] inclusive; only the part at or
                    // below the top is checked.
                    for (int a = t.airStart[k]; a < t.airStart[k + 1]; a++) {
                        for (int y = t.airY[a * 2]; y <= t.airY[a * 2 + 1] && y <= top; y++) {
                            boolean pool = false;
                            // Tube water spans use the same layout; a block is in a pool when it
                            // lies above the span's lower bound and at or below its upper bound.
                            for (int s = t.tubeWaterStart[k]; s < t.tubeWaterStart[k + 1]; s++) {
                                pool |= y > t.tubeWaterY[s * 2] && y <= t.tubeWaterY[s * 2 + 1];
                            }
                            // Inside a span, pooled blocks are water, blocks below minY + 10 are
                            // lava, and the rest are cave air.
                            assertSame(pool ? Blocks.WATER : y < d.mapper.minY + 10 ? Blocks.LAVA : Blocks.CAVE_AIR,
                                    block(chunk, x, y, z).getBlock());
                        }
                        // A span that reaches the top makes the top itself air, so the stone check
                        // is skipped for that column.
                        spanAtTop |= t.airY[a * 2 + 1] >= top;
                        spans++;
                    }
                    if (!spanAtTop) {
                        assertSame(Blocks.STONE, block(chunk, x, top, z).getBlock());
                        stone++;
                    }
                    // Whatever the column holds, the block just above the top is never stone.
                    assertNotSame(Blocks.STONE, block(chunk, x, top + 1, z).getBlock());
                    // Columns with no water, or with water not above the top, have nothing more to
                    // check.
                    if (t.waterY[k] == t.noneWater || t.waterY[k] <= top) continue;
                    for (int y = top + 1; y <= t.waterY[k]; y++) assertSame(Blocks.WATER.defaultBlockState(), block(chunk, x, y, z));
                    if (t.waterFrac[k] != 0) {
                        // The partial layer sits one block above the full water and must be the
                        // flowing-water state for the tile's fraction, as a legacy block.
                        assertSame(Fluids.FLOWING_WATER.getFlowing(t.waterFrac[k], false).createLegacyBlock(),
                                block(chunk, x, t.waterY[k] + 1, z));
                        partial++;
                    }
                }
            }
        }
        assertTrue(stone > 0 && partial > 0 && spans > 0, stone + " " + partial + " " + spans);
        // Cave mouths must be fewer than a quarter of the stone columns, so skipping them cannot
        // hide most of the check.
        assertTrue(mouths * 4 < stone, "cave mouths are the exception: " + mouths + " beside " + stone);
    }

    /** An air span reaching down past the lava level turns to lava only below it, as the fluid picker has it. */
    @Test
    void caveLavaStopsBelowTheLavaLevel() {
        int[] c = firstColumn(d, (t, k) -> t.airStart[k + 1] > t.airStart[k]);
        int x = c[0], z = c[1];
        Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z), a = t.airStart[k], lavaLevel = d.mapper.minY + 10;
        int a0 = t.airY[a * 2], a1 = t.airY[a * 2 + 1];
        // The column's first air span is stretched from one block below the lava level to one
        // block above it, and the finally block restores it.
        t.airY[a * 2] = lavaLevel - 1;
        t.airY[a * 2 + 1] = lavaLevel + 1;
        try {
            ChunkAccess chunk = fill(new ChunkPos(x >> 4, z >> 4));
            // With a minY of -64 the lava level is -54, so y -55 must be lava and y -54 already
            // cave air.
            assertSame(Blocks.LAVA, block(chunk, x, lavaLevel - 1, z).getBlock());
            assertSame(Blocks.CAVE_AIR, block(chunk, x, lavaLevel, z).getBlock());
        } finally {
            t.airY[a * 2] = a0;
            t.airY[a * 2 + 1] = a1;
        }
    }

    /** The climate entries of the shipped router, where the biome source samples them. */
    @Test
    void climateEntriesFollowTheTile() {
        NoiseRouter router = RandomState.create(settings).router();
        // Columns off rivers and lakes must keep the ridges value at least this far from zero.
        double band = d.params.mcClimate.weirdRiverBand;
        int land = 0, dry = 0;
        for (int z = -256; z < 256; z += 8) {
            for (int x = -256; x < 256; x += 8) {
                Tile t = d.tileAt(x, z);
                int k = d.columnIndex(t, x, z), top = t.blockY[k];
                DensityFunction.SinglePointContext at = new DensityFunction.SinglePointContext(x, top, z);
                // Land columns must have a continentalness at or above -0.16 or at or below -1.05,
                // never in between.
                if (top >= d.mapper.seaLevel) {
                    double c = router.continents().compute(at);
                    assertTrue(c >= -0.16 || c <= -1.05, "continentalness " + c + " on land at " + x + "," + z);
                    land++;
                }
                if ((t.biomeFlags[k] & (Tile.FLAG_CHANNEL | Tile.FLAG_IN_LAKE)) == 0) {
                    assertTrue(Math.abs(router.ridges().compute(at)) >= band, "weirdness in the river band at " + x + "," + z);
                    dry++;
                }
                // The depth entry sampled at y -40 must equal (top + 40) / 128; a top of 88 gives
                // exactly 1.0.
                assertEquals((top + 40) / 128.0, router.depth().compute(new DensityFunction.SinglePointContext(x, -40, z)));
            }
        }
        assertTrue(land > 0 && dry > 0, land + " " + dry);
    }

    /** Columns inside a one-column structure box, 4 blocks out and 9 blocks out, along x. */
    private static final int[] OUT = {0, 4, 9};

    /** Dry land above sea level with no air span and no cave mouth, so its top is the tile top. */
    private static boolean plainLand(int x, int z) {
        Tile t = d.tileAt(x, z);
        int k = d.columnIndex(t, x, z);
        return t.waterY[k] == t.noneWater && t.blockY[k] > d.mapper.seaLevel && t.airStart[k + 1] == t.airStart[k]
                && !CavesFunction.surfaceOpen(d, x, z, t.blockY[k]);
    }

    /** The generated tops of the OUT columns from (x, z), with one start holding the piece. */
    private static int[] tops(int x, int z, StructurePiece piece) {
        // A single structure start with BEARD_THIN terrain adjustment holds the piece, so it is
        // the only structure the fill sees.
        StructureManager structures = new StructureManager(List.of(
                new StructureStart(new Structure(TerrainAdjustment.BEARD_THIN), List.of(piece))));
        int[] tops = new int[OUT.length];
        ChunkAccess chunk = null;
        for (int i = 0; i < OUT.length; i++) {
            int cx = x + OUT[i];
            // A chunk is filled again only when cx crosses into a new chunk column; z stays in one
            // chunk row throughout.
            if (chunk == null || chunk.getPos().x() != cx >> 4) {
                chunk = gen.fillFromNoise(Blender.empty(), RandomState.create(settings), structures,
                        new ChunkAccess(new ChunkPos(cx >> 4, z >> 4), level)).join();
            }
            // The top is read from the worldgen surface heightmap after the fill.
            tops[i] = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, cx, z);
        }
        return tops;
    }

    /** A rigid pool piece raises the ground to its pad, eased back to nothing 8 blocks out; other pads change nothing. */
    @Test
    void structurePadsRaiseTheGroundAndEaseBack() {
        int half = d.mapCells / 2 * d.blocksPerCell, x = -half, z = -half;
        // Scans rows from the map's corner for an x where all three OUT columns are plain land; x
        // wraps at half - 9 so that x + 9 stays inside the map.
        while (!(plainLand(x, z) && plainLand(x + 4, z) && plainLand(x + 9, z))) {
            if (++x == half - 9) {
                x = -half;
                z++;
            }
        }
        int[] natural = new int[OUT.length];
        for (int i = 0; i < OUT.length; i++) {
            Tile t = d.tileAt(x + OUT[i], z);
            natural[i] = t.blockY[d.columnIndex(t, x + OUT[i], z)];
        }
        // The pad is 6 blocks above the highest natural top, so it lies above all three columns.
        int pad = Arrays.stream(natural).max().getAsInt() + 6;
        BoundingBox box = new BoundingBox(x, pad - 2, z, x, pad + 8, z);
        // The expected tops are the pad at the box, halfway to the pad at 4 blocks out (rounded),
        // and the natural top at 9 out. With a natural top of 70 and a pad of 80, the column 4 out
        // reads 75.
        assertArrayEquals(new int[] {pad, (int) Math.round((natural[1] + pad) / 2.0), natural[2]},
                tops(x, z, new PoolElementStructurePiece(new StructurePoolElement(Projection.RIGID), box, 2)));
        // The same box as a terrain-matching pool piece leaves every top natural.
        assertArrayEquals(natural, tops(x, z, new PoolElementStructurePiece(new StructurePoolElement(Projection.TERRAIN_MATCHING), box, 2)));
        // A plain piece that starts one block under the lowest natural top also leaves every top
        // natural.
        int below = Arrays.stream(natural).min().getAsInt() - 1;
        assertArrayEquals(natural, tops(x, z, new StructurePiece(new BoundingBox(x, below, z, x, below + 10, z))));
    }

    private static BlockState block(ChunkAccess chunk, int x, int y, int z) {
        return chunk.getBlockState(new BlockPos(x, y, z));
    }
}
