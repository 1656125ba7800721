package dev.selnora.mod.world;

import com.mojang.logging.LogUtils;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.GenState;
import dev.selnora.core.coarse.Pipeline;
import dev.selnora.core.fine.TileGenerator;
import dev.selnora.core.math.Noise;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Json;
import dev.selnora.core.world.BlockMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

/**
 * Owns the per-world terrain generation context: an immutable {@link Params}
 * snapshot (seed injected from the world), the {@link GenState} produced by the
 * coarse pipeline, and the {@link BlockMapper}.
 *
 * <p>The coarse state is persisted via {@link CoarseStateCache} and reloaded when
 * its signature matches, so the coarse pipeline only runs when no valid cache
 * exists. Instances are shared per (seed, cache file) through a static map.
 *
 * <p>Fine per-block tiles are generated on demand by {@link #tileAt} and kept in a
 * bounded in-memory cache. Block coordinates are offset by
 * {@code mapCells/2 * blocksPerCell} so the map is centered on the origin.
 */
public final class WorldGenData {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Coarse cells per side of a cached fine tile. */
    public static final int TILE_CELLS = 4;

    public final Params params;
    public final GenState state;
    public final BlockMapper mapper;
    /** Blocks per coarse cell. */
    public final int blocksPerCell;
    /** Map side length in cells; the play region is this * blocksPerCell blocks. */
    public final int mapCells;

    // Fine-tile cache keyed by tile index (in memory only). Each entry is a future
    // so concurrent readers of the same tile share one generation. The cache is
    // bounded: once over capacity the oldest inserted tiles are evicted and are
    // simply regenerated on the next read. The eviction queue is concurrent because
    // it is appended to from inside the computeIfAbsent mapping function.
    private static final int TILE_CACHE_CAP = 2048;
    private final Map<Long, CompletableFuture<TileGenerator.Tile>> tiles =
        new ConcurrentHashMap<>();
    private final Queue<Long> tileOrder = new ConcurrentLinkedQueue<>();

    /**
     * Per-thread last-tile memo. Callers typically read long runs of columns in the
     * same tile, so a one-slot cache skips the shared {@link #tiles} lookup.
     */
    private static final class TileMemo {
        long key = Long.MIN_VALUE;
        TileGenerator.Tile tile;
    }
    private final ThreadLocal<TileMemo> tileMemo = ThreadLocal.withInitial(TileMemo::new);

    /** One tile generator per thread. */
    private final ThreadLocal<TileGenerator> tileGen;
    /** Noise used to warp the coordinates at which the climate fields are sampled. */
    private final Noise biomeNoise;

    private static final double CONT_COAST_MIN = -0.16;
    private static final double CONT_OCEAN_MAX = -0.22;
    private static final double CONT_MUSHROOM_MAX = -1.05;

    private WorldGenData(Params params, GenState state) {
        this.params = params;
        this.state = state;
        this.mapper = new BlockMapper(
            state.heightRange[0], state.heightRange[1], state.seaLevel,
            params.world.heightLimits.minY, params.world.heightLimits.seaLevel, params.world.heightLimits.maxY,
            params.fine.detailHeadroom);
        // Fractional config values are truncated. A zero blocksPerCell would make every later
        // division fail.
        this.blocksPerCell = (int) params.world.blocksPerCell;
        this.mapCells      = (int) params.world.size;
        this.tileGen = ThreadLocal.withInitial(() -> new TileGenerator(params, state));
        // The ":fine" suffix keeps this noise stream separate from other noise derived from the
        // same seed.
        this.biomeNoise = new Noise(params.world.seed + ":fine");
    }

    /** Climate / field identifiers consumed by the host-biome path. */
    public enum ClimateField { TEMPERATURE, HUMIDITY, CONTINENTALNESS, EROSION, WEIRDNESS, DEPTH }

    /**
     * Per-thread memo of the last warped coordinate computed in {@link #climate},
     * so repeated queries at the same block reuse the two warp noise samples.
     */
    private static final class WarpMemo {
        int bx = Integer.MIN_VALUE;
        int bz;
        double bwx;
        double bwy;
    }
    private final ThreadLocal<WarpMemo> warpMemo = ThreadLocal.withInitial(WarpMemo::new);

    /**
     * Climate/field sampler for a world block.
     *
     * <p>{@code DEPTH} is the fine surface height minus {@code by}, divided by 128.
     * All other fields are sampled from the coarse climate fields at a
     * domain-warped cell coordinate. Continentalness is adjusted so that columns
     * whose fine surface is at or above sea level are not classed as coast/ocean,
     * and dry columns below sea level are not classed as inland. Weirdness inside
     * the river band is pushed to the band edge unless the column is water or
     * river-influenced.
     */
    public double climate(ClimateField f, int bx, int by, int bz) {
        if (f == ClimateField.DEPTH) {
            TileGenerator.Tile t = tileAt(bx, bz);
            final int k = columnIndex(t, bx, bz);
            // The result is positive when the block is below the fine surface. For example, a
            // surface at 96 with by = 32 gives 0.5.
            return (t.blockY[k] - by) / 128.0;
        }
        // Domain warp: the climate fields are read at a noise-displaced cell
        // coordinate. The warp depends only on (bx, bz); the two axes use offset
        // sample positions so they vary independently.
        double bwx = bx, bwy = bz;
        final WarpMemo wm = warpMemo.get();
        // The memo is keyed only on (bx, bz), because by does not affect the warp. The
        // Integer.MIN_VALUE start makes a first lookup miss except at that exact bx with bz = 0.
        if (wm.bx == bx && wm.bz == bz) {
            bwx = wm.bwx;
            bwy = wm.bwy;
        } else {
            // Convert the centered block coordinate to a cell coordinate on the map grid.
            final int offBlocks = mapCells / 2 * blocksPerCell;
            final double cgx = (double) (bx + offBlocks) / blocksPerCell;
            final double cgy = (double) (bz + offBlocks) / blocksPerCell;
            // Warp amplitude is configured in blocks; convert it to cells.
            final double bwAmp = params.fine.biomeWarp / blocksPerCell;
            bwx = cgx + bwAmp * biomeNoise.sample(cgx * 2.3, cgy * 2.3);
            bwy = cgy + bwAmp * biomeNoise.sample(cgx * 2.3 + 11.7, cgy * 2.3 - 4.1);
            wm.bx = bx; wm.bz = bz; wm.bwx = bwx; wm.bwy = bwy;
        }
        if (f == ClimateField.CONTINENTALNESS) {
            double cv = state.mcContinentalness.sample(bwx, bwy);
            // Reconcile the coarse continentalness with the fine surface: land columns
            // in the coast/ocean range (but above the mushroom range) are lifted to the
            // coast threshold; dry columns below sea level are pulled down to the ocean
            // threshold.
            final int topLocal = tileAt(bx, bz).blockY[columnIndex(tileAt(bx, bz), bx, bz)];
            // A column whose surface is at or above the block-space sea level counts as land,
            // whatever the coarse value says.
            if (topLocal >= mapper.seaLevel) {
                // Values at or below CONT_MUSHROOM_MAX are left alone, so a deep-ocean reading on
                // land keeps its mushroom-range class instead of becoming coast.
                if (cv < CONT_COAST_MIN && cv > CONT_MUSHROOM_MAX) cv = CONT_COAST_MIN;
            } else if (cv > CONT_OCEAN_MAX) {
                final int oflags = tileAt(bx, bz).biomeFlags[columnIndex(tileAt(bx, bz), bx, bz)];
                // Low two bits: water / river influence.
                if ((oflags & 3) == 0) cv = CONT_OCEAN_MAX;
            }
            return cv;
        }
        switch (f) {
            case TEMPERATURE:   return state.mcTemperature  .sample(bwx, bwy);
            case HUMIDITY:      return state.mcHumidity     .sample(bwx, bwy);
            case EROSION:       return state.mcErosion      .sample(bwx, bwy);
            case WEIRDNESS: {
                double wv = state.mcWeirdness. sample(bwx, bwy);
                // Columns without water or river influence are pushed out of the river
                // band to its edge, keeping the sign of the sampled weirdness.
                final double weirdBand = params.mcClimate.weirdRiverBand;
                // A band of zero or less turns this adjustment off.
                if (weirdBand > 0.0 && Math.abs(wv) < weirdBand) {
                    final int flags = tileAt(bx, bz).biomeFlags[columnIndex(tileAt(bx, bz), bx, bz)];
                    if ((flags & 3) == 0) {
                        // An exact zero has no sign, so it is sent to +weirdBand. For example,
                        // with a band of 0.05, -0.01 becomes -0.05 and 0.0 becomes 0.05.
                        wv = (wv != 0.0 ? Math.signum(wv) : 1.0) * weirdBand;
                    }
                }
                return wv;
            }
        }
        // Reached for DEPTH or CONTINENTALNESS only if they fall through, which the early returns
        // above prevent.
        throw new IllegalArgumentException(f.toString());
    }

    /** Fine surface height at world block (x, z), read from the generated tile. */
    public double surfaceLevel(int bx, int bz) {
        TileGenerator.Tile t = tileAt(bx, bz);
        return t.blockY[columnIndex(t, bx, bz)];
    }

    // ---- per-world cache ----

    private record WorldKey(long seed, Path cacheFile) {}

    private static final Map<WorldKey, CompletableFuture<WorldGenData>> BY_WORLD =
        new ConcurrentHashMap<>();

    /** Returns the {@code WorldGenData} for the given world seed (and its cache path),
     *  computing it on first use. Concurrent callers block on the shared future
     *  instead of recomputing. */
    public static WorldGenData forWorld(long seed, Path cacheFile) {
        // The path is normalized so that different spellings of the same cache file share one
        // instance.
        WorldKey key = new WorldKey(seed, cacheFile.toAbsolutePath().normalize());
        // A failed compute leaves its future in the map, so later calls for the same world rethrow
        // the same failure (wrapped by join) instead of retrying.
        return BY_WORLD.computeIfAbsent(key, k -> CompletableFuture.supplyAsync(() -> compute(k.seed, k.cacheFile))).join();
    }

    private static WorldGenData compute(long seed, Path cacheFile) {
        CoarseProgress.begin(seed);
        try {
        LoadedParams loaded = loadParams(seed);
        Params params = loaded.params;
        long t0 = System.nanoTime();

        // Try cache first.
        try {
            // A null result means there is no usable cache for this signature and size, and the
            // code regenerates. Load exceptions are caught below and lead to the same path.
            GenState cached = CoarseStateCache.load(cacheFile, loaded.signature, (int) params.world.size);
            if (cached != null) {
                LOGGER.info("[selnora] Loaded coarse terrain for seed {} from {} ({} ms)",
                    seed, cacheFile, (System.nanoTime() - t0) / 1_000_000);
                return new WorldGenData(params, cached);
            }
        } catch (Exception e) {
            LOGGER.warn("[selnora] Could not load coarse cache {}; regenerating", cacheFile, e);
        }

        GenContext ctx = Pipeline.run(params, (f, label) -> {
            CoarseProgress.update(seed, f, label);
            LOGGER.info("[selnora] Coarse terrain: {}% - {}", Math.round(f * 100.0), label);
        });

        LOGGER.info("[selnora] Coarse pipeline for seed {}: {} ms",
            seed, (System.nanoTime() - t0) / 1_000_000);

        // Persist for the next session (best-effort; a write failure must not break the world).
        try {
            CoarseStateCache.save(cacheFile, loaded.signature, (int) params.world.size, ctx.state);
            LOGGER.info("[selnora] Saved coarse terrain cache to {}", cacheFile);
        } catch (Exception e) {
            LOGGER.warn("[selnora] Could not save coarse terrain cache to {}", cacheFile, e);
        }

        return new WorldGenData(params, ctx.state);
        } finally {
            // Success or failure, end the progress tracking for this seed.
            CoarseProgress.finish(seed);
        }
    }

    // ---- param loading ----

    private record LoadedParams(Params params, byte[] signature) {}

    @SuppressWarnings("unchecked")
    private static LoadedParams loadParams(long seed) {
        String defaults = readDefaultJson();
        Map<String, Object> doc = (Map<String, Object>) Json.parse(defaults);

        String overrides = "";
        // A broken override file fails world loading rather than being ignored. Otherwise the
        // world would silently generate with different params than intended.
        Path config = FabricLoader.getInstance().getConfigDir().resolve("selnora-params.json");
        if (Files.exists(config)) {
            try {
                overrides = Files.readString(config);
                deepMerge(doc, (Map<String, Object>) Json.parse(overrides));
                LOGGER.info("[selnora] Applied param overrides from {}", config);
            } catch (Exception e) {
                throw new IllegalStateException("selnora: failed to read " + config, e);
            }
        }
        ((Map<String, Object>) doc.get("world")).put("seed", String.valueOf(seed));

        // The raw override text is hashed, not the merged doc, so any edit to the file, even
        // whitespace, invalidates the cache.
        return new LoadedParams(new Params(doc), cacheSignature(seed, defaults, overrides));
    }

    /** Signature of every input that can change the coarse pipeline output. */
    private static byte[] cacheSignature(long seed, String defaults, String overrides) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(defaults.getBytes(StandardCharsets.UTF_8));
            // Zero separators keep the boundary between inputs unambiguous, so moving text from
            // defaults into overrides changes the digest.
            digest.update((byte) 0);
            digest.update(overrides.getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            // The seed is the coarse-generation input that lives outside the two JSON sources.
            digest.update(Long.toString(seed).getBytes(StandardCharsets.UTF_8));
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError("SHA-256 unavailable", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void deepMerge(Map<String, Object> base, Map<String, Object> overrides) {
        for (Map.Entry<String, Object> e : overrides.entrySet()) {
            Object cur = base.get(e.getKey());
            // Maps are merged key by key. Any other value, including a map overriding a scalar or
            // a scalar overriding a map, replaces the base entry outright.
            if (cur instanceof Map && e.getValue() instanceof Map) {
                deepMerge((Map<String, Object>) cur, (Map<String, Object>) e.getValue());
            } else {
                base.put(e.getKey(), e.getValue());
            }
        }
    }

    private static String readDefaultJson() {
        try (InputStream in = Params.class.getResourceAsStream("/selnora/params-default.json")) {
            if (in == null) throw new IllegalStateException("params-default.json missing");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- fine per-block tile (on-demand, cached) ----

    /**
     * Returns the fine per-block tile covering world block {@code (blockX, blockZ)}.
     * Tiles span {@code TILE_CELLS} coarse cells per side, are generated on demand
     * from the coarse fields and cached. The block coordinate is offset by
     * {@code mapCells/2 * blocksPerCell} before the tile index is computed.
     */
    public TileGenerator.Tile tileAt(int blockX, int blockZ) {
        int tilePx = TILE_CELLS * blocksPerCell;
        // floorDiv rather than / so blocks left of the map origin land in the tile below, not tile
        // 0. With blocksPerCell = 8 and mapCells = 512, the offset is 2048 and tilePx is 32, so
        // block -2049 maps to -1/32, which floors to tile -1.
        int tileX = Math.floorDiv(blockX + mapCells / 2 * blocksPerCell, tilePx);
        int tileY = Math.floorDiv(blockZ + mapCells / 2 * blocksPerCell, tilePx);
        // Packs both signed tile indices into one key: tileX fills the high 32 bits and tileY,
        // masked to its unsigned 32 bits, fills the low half, so a negative tileY cannot
        // sign-extend over tileX. For example, tileX = 1 and tileY = -1 give 0x00000001_FFFFFFFF.
        long key  = (((long) tileX) << 32) ^ (tileY & 0xFFFFFFFFL);

        // Per-thread last-tile memo short-circuits the shared `tiles` lookup for
        // consecutive columns in the same tile.
        final TileMemo memo = tileMemo.get();
        // The memo key starts at Long.MIN_VALUE, which only the pair tileX = Integer.MIN_VALUE,
        // tileY = 0 can produce, so a fresh memo misses on first use.
        if (memo.key == key) return memo.tile;
        TileGenerator.Tile t = resolveTile(tileX, tileY, key);
        memo.key = key;
        memo.tile = t;
        return t;
    }

    // Blocks the calling thread until the tile has been generated.
    private TileGenerator.Tile resolveTile(int tileX, int tileY, long key) {
        // Lazily create a per-tile future on first miss; subsequent readers
        // join the same future instead of launching another generate.
        CompletableFuture<TileGenerator.Tile> fut = tiles.get(key);
        // The plain get on the hit path avoids the locking of computeIfAbsent. Only a miss goes on
        // to create a future and run eviction.
        if (fut == null) {
            // The mapping function runs at most once per key while it is absent, so each tile is
            // queued once and one generation is shared by every waiting reader. It only queues the
            // key and starts async work and never touches the tiles map itself.
            fut = tiles.computeIfAbsent(key, k -> {
                    tileOrder.add(k);
                    return CompletableFuture.supplyAsync(
                        () -> tileGen.get().generate(tileX * TILE_CELLS, tileY * TILE_CELLS, TILE_CELLS, false));
            });
            // FIFO eviction: drop the oldest tiles once over capacity.
            // (A missing tile is simply regenerated on re-read.)
            while (tiles.size() > TILE_CACHE_CAP) {
                // The queue can hold keys that are already gone from the map, so a poll may remove
                // nothing and the loop just goes on. If the queue empties first, the loop stops
                // rather than spinning.
                Long evict = tileOrder.poll();
                if (evict == null) break;
                tiles.remove(evict);
            }
        }
        // This can still return a tile that has just been evicted. The caller keeps its own
        // reference, and the next reader simply regenerates the tile.
        return fut.join();
    }

    /** Row-major index of world block {@code (blockX, blockZ)} within {@code tile}. */
    public int columnIndex(TileGenerator.Tile tile, int blockX, int blockZ) {
        // Shift the block into map space, then subtract the tile origin (in blocks).
        int offBlocks = mapCells / 2 * blocksPerCell;
        int lx = blockX + offBlocks - tile.startX * blocksPerCell;
        int lz = blockZ + offBlocks - tile.startY * blocksPerCell;
        // lx and lz are in range [0, tile.size) only when this tile is the one tileAt returned for
        // the same block. Passing any other tile gives an index outside that column.
        return lz * tile.size + lx;
    }

    /** Fine surface block y at the given column. */
    public int terrainTop(int blockX, int blockZ) {
        final TileGenerator.Tile t = tileAt(blockX, blockZ);
        final int k = columnIndex(t, blockX, blockZ);
        return t.blockY[k];
    }

    /** Distance-to-water value of the fine tile at the given column. */
    public double waterDistAt(int blockX, int blockZ) {
        final TileGenerator.Tile t = tileAt(blockX, blockZ);
        return t.waterDist[columnIndex(t, blockX, blockZ)];
    }

}
