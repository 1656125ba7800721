/*
 * Turns a square of coarse heightfield cells into per-column block data: solid height, water
 * surfaces in eighths, waterfall curtain tops, carved air and hidden tube-water spans, material,
 * biome flags, water distance and flow. The constructor derives seeded noise streams and, when
 * caves are enabled, builds a cave density function that reads the tile through two bridge
 * objects. generate visits every block column in row-major order and combines shore, lake, river,
 * erosion, landform and karst shaping into one quantized column. After the loop it finishes water
 * distance, points the bridges at the finished arrays, carves cave air, merges it with explicit
 * carves and builds spans. The scratch samples and bridges are instance fields rewritten on every
 * generate call.
 */
package dev.selnora.core.fine;

import dev.selnora.core.coarse.GenState;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Noise;
import dev.selnora.core.math.Rng;
import dev.selnora.core.math.Spline;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;
import dev.selnora.core.world.BlockMapper;

import java.util.Arrays;
import java.util.List;

/** The fine tile generator: converts a region of the coarse heightfield into block columns
 *  (solid height, water surfaces, waterfalls, carved air and tube-water spans, material,
 *  biome flags, water distance and flow). */
public final class TileGenerator {

    /**
     * Generation parameters; generate reads its fine, hydrology, karst and world groups.
     */
    private final Params p;
    /**
     * Coarse-stage result: height grid, sea level, height range, lake, shore and river data and
     * landform grids.
     */
    private final GenState st;
    /**
     * General fine noise used for geology, meander warp, headlands, cliff walls, canyon walls,
     * drowned-valley fingers and tube shapes; seeded with the world seed plus ":fine".
     */
    private final Noise noise;
    /**
     * Separate stream for low-amplitude flat-ground noise, so its pattern does not follow the
     * other detail.
     */
    private final Noise flatNoise;
    /**
     * Warps the position used for the landform lookup, so landform edges do not follow coarse cell
     * lines.
     */
    private final Noise lfWarpNoise;
    /**
     * Drives the shore wobble near sea level.
     */
    private final Noise shoreNoise;
    /**
     * Per-seed shift of the erosion filter's sample position, drawn from the ":erosion" Rng with
     * bounds -512 and 512, so different seeds see different erosion patterns at the same
     * coordinates.
     */
    private final double erosionOffsetX, erosionOffsetY;
    /**
     * Samples landform items per column and builds point features; built from the same seed and
     * params.
     */
    private final LandformShaper landformShaper;

    /**
     * Output of generate. Every per-column array has size*size entries indexed k = z*size + x in
     * tile-local block coordinates.
     */
    public static final class Tile {
        /**
         * size = cells * blocksPerCell, so 4 cells at 16 blocks per cell give a 64×64 tile.
         */
        public int size, startX, startY;                          // blocks/side, origin in coarse cells
        /**
         * noneWater is minY - 1, one below any solid height, and marks "no water" in waterY and
         * waterfallY.
         */
        public int minY, seaLevel, maxY, noneWater;               // block-layer datum
        public int[] blockY;                                      // single solid ceiling
        public int[] waterY;                                      // water surface block, noneWater if dry
        /**
         * Water top is waterY + waterFrac/8; frac runs 0..7, so a value of 3 means the surface
         * sits three eighths into the block above waterY.
         */
        public byte[] waterFrac;                                  // 1/8ths above waterY
        /**
         * Holds noneWater unless a waterfall curtain's top stands higher than the column's own
         * water top.
         */
        public int[] waterfallY;                                  // optional curtain-only top step
        public byte[] waterfallFrac;                              // 1/8ths above waterfallY
        /**
         * Set only where a landform or point feature supplies a material with weight above 0.4.
         */
        public byte[] materialId;                                 // 0 = none
        /** Per-column biome flags. Bit 0 = channel (within the river bank), bit 1 = in lake basin. */
        public static final int FLAG_CHANNEL = 1, FLAG_IN_LAKE = 2;
        /**
         * Built with bitwise OR, so both flags can be set on one column.
         */
        public byte[] biomeFlags;
        /** Carved air spans: column k's air = y ∈ [airY[2*i], airY[2*i+1]] for i in
         *  [airStart[k], airStart[k+1]). airStart.length = size*size+1. */
        public int[] airStart, airY;
        /** Hidden tube water spans: column k's water = y ∈ [tubeWaterY[2*i], tubeWaterY[2*i+1]]
         *  for i in [tubeWaterStart[k], tubeWaterStart[k+1]). */
        public int[] tubeWaterStart, tubeWaterY;
        /** Lowest and highest solid column heights in the tile. */
        public int loY, hiY;
        /** Per-column distance (blocks) to the nearest water, starting from 64 and 0 inside
         *  river water; derived from the final quantized geometry. */
        public float[] waterDist;
        /** Flow field, per column:
         *  - {@code flowDir}: flow heading, round(atan2(dirY, dirX)·(256/2π)) stored as a byte.
         *  - {@code flowSpeed}: 0 = no surface flow, else round(speed·255) clamped to 1..255. */
        public byte[] flowDir, flowSpeed;
        /** Flow of the hidden tube water, same packing as {@link #flowSpeed}; kept separate so
         *  tube water does not read as surface flow. */
        public byte[] tubeFlowSpeed;
    }

    /**
     * Growable list of int pairs; n counts ints, so the pair count is n >> 1, which generate
     * writes into the span start arrays.
     */
    private static final class IntList {
        int[] data = new int[64]; int n;
        void add(int lo, int hi) {
            // Doubles capacity when the next pair would not fit, so an add never writes past the
            // array.
            if (n + 2 > data.length) data = Arrays.copyOf(data, data.length * 2);
            data[n++] = lo; data[n++] = hi;
        }
        /**
         * Trims to the used length; the result holds n ints, two per span.
         */
        int[] toArray() { return Arrays.copyOf(data, n); }
    }

    // Bridges that expose the tile's surface height and water distance to the cave density
    // function, bilinearly interpolated in block coordinates and clamped to the tile.
    private static final class DepthBridge implements DensityEval.Df {
        /**
         * Filled by generate just before cave carving; until then blockY is null and compute
         * returns 0.
         */
        int[] blockY; int size, startBX, startBZ;
        /**
         * Converts a world block position to tile-local coordinates and bilinearly interpolates
         * blockY. Example: x = startBX + 2.25, z = startBZ gives x0 = 2, x1 = 3, tx = 0.25, so the
         * result is 0.75·blockY[2] + 0.25·blockY[3].
         */
        double surfaceAt(double x, double z) {
            double fx = x - startBX, fz = z - startBZ;
            // Clamping pins positions outside the tile to the edge column, so the cave function
            // sees the edge height there.
            fx = fx < 0 ? 0 : fx > size - 1 ? size - 1 : fx;
            fz = fz < 0 ? 0 : fz > size - 1 ? size - 1 : fz;
            int x0 = (int) fx, z0 = (int) fz;
            // At the last column the clamp makes x0 = size - 1 and tx = 0, so the min keeps x1
            // inside the array without changing the result.
            int x1 = Math.min(x0 + 1, size - 1), z1 = Math.min(z0 + 1, size - 1);
            double tx = fx - x0, tz = fz - z0;
            double v00 = blockY[z0 * size + x0], v10 = blockY[z0 * size + x1];
            double v01 = blockY[z1 * size + x0], v11 = blockY[z1 * size + x1];
            return (v00 + (v10 - v00) * tx) * (1 - tz) + (v01 + (v11 - v01) * tx) * tz;
        }
        /**
         * Returns depth below the surface scaled so 128 blocks equal 1. Example: surface 100 and y
         * = 36 give 0.5; positions above the surface go negative.
         */
        @Override public double compute(double x, double y, double z) {
            if (blockY == null) return 0;
            return (surfaceAt(x, z) - y) / 128.0;
        }
    }
    /**
     * Same clamped bilinear lookup as DepthBridge, but over the per-column water distance; y is
     * ignored, so one column's value applies at every height.
     */
    private static final class WaterDistBridge implements DensityEval.Df {
        float[] dist; int size, startBX, startBZ;
        @Override public double compute(double x, double y, double z) {
            // Before generate attaches a grid, every position reads as far from water.
            if (dist == null) return SpanBuilder.WATER_DIST_FAR;
            double fx = x - startBX, fz = z - startBZ;
            fx = fx < 0 ? 0 : fx > size - 1 ? size - 1 : fx;
            fz = fz < 0 ? 0 : fz > size - 1 ? size - 1 : fz;
            int x0 = (int) fx, z0 = (int) fz;
            int x1 = Math.min(x0 + 1, size - 1), z1 = Math.min(z0 + 1, size - 1);
            double tx = fx - x0, tz = fz - z0;
            double v00 = dist[z0 * size + x0], v10 = dist[z0 * size + x1];
            double v01 = dist[z1 * size + x0], v11 = dist[z1 * size + x1];
            return (v00 + (v10 - v00) * tx) * (1 - tz) + (v01 + (v11 - v01) * tx) * tz;
        }
    }

    // per-column scratch objects, reused across the tile loop
    private final PseudoErosion erosion = new PseudoErosion();
    private final PseudoErosion.Result eroRes = new PseudoErosion.Result();
    /**
     * Sample at the meander-warped position; the river width, depth, surface, waterfall and tube
     * values in generate come from it.
     */
    private final RiverField.Sample rSample = new RiverField.Sample();
    /**
     * Sample at the unwarped position, read only for its waterfall weight, which straightens the
     * meander before the warped sample is taken.
     */
    private final RiverField.Sample rBaseSample = new RiverField.Sample();
    /**
     * Owns the named noises the cave stack draws on; its caches are reset before each tile's cave
     * pass.
     */
    private final DensityEval caveEval;
    /**
     * Entrance noise evaluated at (block x, mapped height, block z); generate uses it to thin
     * positive detail where it is open.
     */
    private final DensityEval.Df entranceNoise;
    private final DepthBridge depthBridge = new DepthBridge();
    private final WaterDistBridge waterDistBridge = new WaterDistBridge();
    /**
     * Null when caves are disabled, which turns off both caveProbe and the cave pass.
     */
    private final DensityEval.Df caveFn;

    /**
     * Every noise and random stream is keyed by the world seed plus a fixed suffix, so the same
     * seed and params reproduce the same tiles.
     */
    public TileGenerator(Params p, GenState st) {
        this.p = p; this.st = st;
        String seed = p.world.seed;
        this.noise = new Noise(seed + ":fine");
        this.flatNoise = new Noise(seed + ":flat");
        this.lfWarpNoise = new Noise(seed + ":lfwarp");
        this.shoreNoise = new Noise(seed + ":shore");
        Rng er = new Rng(seed + ":erosion");
        this.erosionOffsetX = er.nextDouble(-512, 512);
        this.erosionOffsetY = er.nextDouble(-512, 512);
        this.landformShaper = new LandformShaper(seed, p);
        // Cave density stack; caveFn reads the tile's surface and water distance through the bridges.
        this.caveEval = new DensityEval(seed);
        // The scale comes from the fine params.
        this.entranceNoise = DensityEval.noiseDf(caveEval.noise("minecraft:cave_entrance"),
            p.fine.caveEntranceScale, 0.5);
        // World bottom rounded to an int, captured by the aboveBottom lambda.
        int minY = (int) Math.round(p.world.heightLimits.minY);
        // Height above the world bottom: 0 at minY and rising one per block, given to the cave
        // stack alongside the surface-depth and water-distance bridges.
        DensityEval.Df aboveBottom = (x, y, z) -> y - minY;
        // The bridges are passed in while still empty; they only hold data after generate fills
        // them.
        this.caveFn = p.fine.cavesEnabled ? CaveDensity.build(
            p.fine, depthBridge, aboveBottom, waterDistBridge, caveEval) : null;
    }

    /** Evaluates the cave density function at a block position; NaN when caves are disabled. */
    public double caveProbe(double x, double y, double z) {
        // Reads the bridges as last set by generate, so results depend on which tile was generated
        // most recently.
        return caveFn != null ? caveFn.compute(x, y, z) : Double.NaN;
    }

    // bilinear grid sample at coarse-cell coordinates, clamped
    private static double sampleArr(float[] arr, int w, int h, double fx, double fy) {
        fx = fx < 0 ? 0 : fx > w - 1 ? w - 1 : fx; fy = fy < 0 ? 0 : fy > h - 1 ? h - 1 : fy;
        // Example: fx = 3.4 gives x0 = 3, x1 = 4, tx = 0.4, so each row blends 60% of cell 3 with
        // 40% of cell 4.
        int x0 = (int) fx, y0 = (int) fy;
        int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
        double tx = fx - x0, ty = fy - y0;
        double v00 = arr[y0 * w + x0], v10 = arr[y0 * w + x1];
        double v01 = arr[y1 * w + x0], v11 = arr[y1 * w + x1];
        return (v00 + (v10 - v00) * tx) * (1 - ty) + (v01 + (v11 - v01) * tx) * ty;
    }

    /** The slow erosion envelope at a given height (PseudoErosion.erosionBaseAt), in blocks. */
    private static double eBaseAt(double h, double seaI, double[] range, Params.Fine fp,
                                  Spline spline) {
        // Every water level in generate adds this to its mapped block height, as smoothTerrainF
        // does for terrain, so water and ground share one eroded datum.
        return PseudoErosion.erosionBaseAt(h, seaI, range, fp, spline);
    }

    /** Flow speed quantizer to 1..255 (shared by surface and hidden-tube paths). */
    private static byte speedByte(double s) {
        // Example: 0.5 gives round(127.5) = 128; 1.2 gives 306, clamped to 255. Values above 127
        // wrap negative in a Java byte, so readers must treat the result as unsigned. Callers pass
        // only speeds above 0.02, which already round to at least 5.
        return (byte) Math.max(1, Math.min(255, (int) Math.round(s * 255.0)));
    }

    /** Generates a tile of {@code cells}×{@code cells} coarse cells starting at (startX, startY),
     *  with caves. */
    public Tile generate(int startX, int startY, int cells) {
        // Convenience overload that always runs the cave density pass.
        return generate(startX, startY, cells, /*withCaves*/ true);
    }

    /** @param withCaves false skips the cave density pass; explicit carves (tubes, landform air)
     *  are still applied. */
    public Tile generate(int startX, int startY, int cells, boolean withCaves) {
        Params.Fine fp = p.fine;
        Params.Hydrology hp = p.hydrology;
        Params.Karst kp = p.karst;
        // Blocks per cell truncated to an int; it converts between cell and block units
        // throughout.
        int bpc = (int) p.world.blocksPerCell;
        int size = cells * bpc;
        Grid H = st.height;
        int w = H.width, hgt = H.height;
        // Sea level in coarse height units, as opposed to seaLevel below, which is in blocks.
        double seaI = st.seaLevel;
        double[] heightRange = st.heightRange;
        double loH = heightRange[0], hiH = heightRange[1];
        // Floored so the slope normalizations never divide by zero on a flat world.
        double span = Math.max(1e-3, hiH - loH);

        // ---- block-layer datum ----
        BlockMapper mapper = new BlockMapper(loH, hiH, seaI,
            p.world.heightLimits.minY, p.world.heightLimits.seaLevel, p.world.heightLimits.maxY,
            p.fine.detailHeadroom);
        // Block-space datum; every height the loop compares against water is expressed in these
        // blocks.
        int minY = mapper.minY, seaLevel = mapper.seaLevel, maxY = mapper.maxY;

        // Shore wobble: amplitude converted from blocks to height units via the land-side
        // block/height ratio at sea level, applied in a band around the waterline.
        double hPerBlockLand = 1e-4 / Math.max(1e-9, mapper.toBlockY(seaI + 1e-4) - mapper.toBlockY(seaI));
        double wobAmpH = Math.max(0, fp.shoreWobble) * hPerBlockLand;
        // Band half-width in blocks, at least 2, so a small wobble still fades smoothly around the
        // waterline.
        double wobBand = Math.max(2.0, fp.shoreWobble * 2.0);

        int[] blockY = new int[size * size];
        int[] waterY = new int[size * size];
        byte[] waterFrac = new byte[size * size];
        int[] waterfallY = new int[size * size];
        byte[] waterfallFrac = new byte[size * size];
        // Prefix offsets: entry 0 stays 0 and entry k+1 is written after column k, so column k's
        // pairs run from start[k] to start[k+1]. This needs columns processed in ascending k.
        int[] carveAirStart = new int[size * size + 1]; IntList carveAirY = new IntList();
        int[] tubeWaterStart = new int[size * size + 1]; IntList tubeWaterY = new IntList();
        byte[] materialId = new byte[size * size];
        byte[] biomeFlags = new byte[size * size];
        byte[] flowDir = new byte[size * size];
        byte[] flowSpeed = new byte[size * size];
        byte[] tubeFlowSpeed = new byte[size * size]; // hidden tube water, kept off flowSpeed
        float[] waterDistGrid = new float[size * size];
        // Starts every column far from water; later writes only lower it.
        Arrays.fill(waterDistGrid, SpanBuilder.WATER_DIST_FAR);
        // Marks columns near the shore or below sea level; only the breach fill after cave carving
        // reads it.
        byte[] coastal = new byte[size * size];   // near-shore or below-sea columns

        // Sentinel one block under the world floor; solid heights are clamped to minY, so NONE
        // never equals a real surface.
        int NONE = minY - 1;
        // The same sentinel in eighths, for comparisons against quantized water tops.
        int NONE_E = NONE * 8;
        Arrays.fill(waterfallY, NONE);
        // per-column vertical band that cave air must not cut (around tube water)
        int[] tubeGuardLo = new int[size * size];
        int[] tubeGuardHi = new int[size * size];
        Arrays.fill(tubeGuardHi, NONE);
        boolean hasTubeGuard = false;

        PseudoErosion.Opts ero = new PseudoErosion.Opts(fp);
        // Height from sea level to the top of the range, used to normalize heights for the erosion
        // splines.
        double upSpanI = Math.max(1e-6, hiH - seaI);
        // Summed octave amplitude of the erosion filter.
        double eroMagnitude = 0.0;
        { double amp = fp.erosionStrength * fp.erosionScale;
          for (int i = 0; i < (int) fp.erosionOctaves; i++) { eroMagnitude += amp; amp *= fp.erosionGain; } }
        Spline eroHeightSpline = Spline.create(fp.erosionHeightCurve);
        Spline eroStrengthSpline = Spline.create(fp.erosionStrengthCurve);
        Spline waterfallCliffSpline = Spline.create(fp.waterfallCliffProfile);
        Spline waterfallReliefSpline = Spline.create(fp.waterfallReliefProfile);

        float[] lakeLevel = st.lakeLevel;
        float[] realLake = st.realLake;
        // A zero maximum is treated as 1, and the floor keeps flowNorm's division finite.
        double riverFlowMax = Math.max(1e-6, st.riverFlowMax != 0 ? st.riverFlowMax : 1.0);
        float[] shoreDist = st.shoreDist;
        float[] lakeDist = st.lakeDist;
        Grid marginGrid = st.marginActivity;
        float[] marginActivity = marginGrid != null ? marginGrid.data : null;
        // Delta width in blocks converted to cells, kept above zero so the mouth smoothsteps have
        // a positive range.
        double deltaCells = Math.max(0.001, fp.deltaWidth / bpc);
        // Each start/end pair is reordered so start ≤ end, and the end gets at least 1e-6 more, so
        // the smoothsteps never see equal edges even when the params are swapped or equal.
        double deltaFanHeightStart = Math.min(fp.deltaFanHeightStart, fp.deltaFanHeightEnd);
        double deltaFanHeightEnd = Math.max(deltaFanHeightStart + 1e-6, Math.max(fp.deltaFanHeightStart, fp.deltaFanHeightEnd));
        double riverReliefRoughStart = Math.min(fp.riverReliefRoughStart, fp.riverReliefRoughEnd);
        double riverReliefRoughEnd = Math.max(riverReliefRoughStart + 1e-6, Math.max(fp.riverReliefRoughStart, fp.riverReliefRoughEnd));
        double riverMountainBlendStart = Math.min(fp.riverMountainBlendStart, fp.riverMountainBlendEnd);
        double riverMountainBlendEnd = Math.max(riverMountainBlendStart + 1e-6, Math.max(fp.riverMountainBlendStart, fp.riverMountainBlendEnd));
        // Only reordered, as they bound a clamp rather than feed a smoothstep.
        double waterfallCliffRunMin = Math.min(fp.waterfallCliffRunMin, fp.waterfallCliffRunMax);
        double waterfallCliffRunMax = Math.max(fp.waterfallCliffRunMin, fp.waterfallCliffRunMax);

        // Proximity (1 at the mouth, 0 beyond deltaCells) to the sea and to lakes, and coarse steepness.
        RiverField.Field2 seaMouthProx = (cx, cy) -> shoreDist != null
            ? 1.0 - MathUtil.smoothstep(0.0, deltaCells, sampleArr(shoreDist, w, hgt, cx, cy)) : 0.0;
        RiverField.Field2 lakeMouthProx = (cx, cy) -> lakeDist != null
            ? 1.0 - MathUtil.smoothstep(0.0, deltaCells, sampleArr(lakeDist, w, hgt, cx, cy)) : 0.0;
        // A mouth counts whether it opens to sea or lake; the river field uses it to shape rivers
        // at their mouths.
        RiverField.Field2 mouthProx = (cx, cy) -> Math.max(seaMouthProx.at(cx, cy), lakeMouthProx.at(cx, cy));
        // Central-difference gradient per cell, normalized by the height span and scaled by 40.
        // Example: a gradient of span/80 per cell gives 0.5; span/40 or steeper saturates at 1.
        RiverField.Field2 slopeSteep = (cx, cy) -> {
            double gx = (H.sample(cx + 1.0, cy) - H.sample(cx - 1.0, cy)) * 0.5;
            double gy = (H.sample(cx, cy + 1.0) - H.sample(cx, cy - 1.0)) * 0.5;
            return MathUtil.clamp(Math.sqrt(gx * gx + gy * gy) / span * 40.0, 0.0, 1.0);
        };
        // River paths are gathered with a margin wide enough to cover every river-driven reach.
        double widenMax = Math.max(1.0, fp.deltaWiden);
        double bankMax = (fp.riverWidth * 1.4 + fp.bankWidth) * widenMax;
        double profileReachMax = Math.max(fp.riverBandMax,
            Math.max(Math.max(fp.waterfallSideRadiusMin, fp.waterfallSideRadiusMax), fp.waterfallSideReachMax));
        // Adds every block-scale reach of a river (widened bank, curve and meander offsets,
        // profile or waterfall reach, valley or erosion fade) and converts to cells with a 2-cell
        // pad, so paths just outside the tile that still shape its columns are gathered.
        double riverMarginCells = 2.0 + (bankMax + fp.riverCurve + fp.meander + profileReachMax
            + Math.max(fp.valleyWidth * 2.25, fp.erosionRiverFade)) / bpc;
        RiverField.Options rfo = new RiverField.Options();
        rfo.bpc = bpc;
        rfo.curveBlocks = fp.riverCurve;
        rfo.curveScale = fp.riverCurveScale;
        rfo.marginCells = riverMarginCells;
        rfo.mouthAt = mouthProx;
        rfo.slopeAt = slopeSteep;
        rfo.straighten = fp.riverStraighten;
        rfo.sourceFadeCells = fp.riverSourceFade / bpc;
        rfo.mouthExtendCells = fp.riverMouthExtend / bpc;
        rfo.profileSupportCells = fp.riverProfileLookback / bpc;
        rfo.segmentBlendSoftnessBlocks = fp.riverSegmentBlendSoftness;
        rfo.waterfallSideRadiusBase = fp.waterfallSideRadiusBase;
        rfo.waterfallSideRadiusDropScale = fp.waterfallSideRadiusDropScale;
        rfo.waterfallSideRadiusMin = fp.waterfallSideRadiusMin;
        rfo.waterfallSideRadiusMax = fp.waterfallSideRadiusMax;
        rfo.waterfallSideProfile = fp.waterfallSideProfile;
        rfo.waterfallSideReachScale = fp.waterfallSideReachScale;
        rfo.waterfallSideReachMax = fp.waterfallSideReachMax;
        // Built per tile; with no river paths an empty list is used.
        RiverField riverField = new RiverField(st.riverPaths != null ? st.riverPaths : List.of(), startX, startY, cells,
            noise, rfo);
        LandformShaper.Env lfEnv = new LandformShaper.Env(mapper, H, seaLevel, bpc);
        // Point features overlapping this tile, applied per column later.
        LandformShaper.PointField pointField = landformShaper.buildPointField(st.landformPoints, startX, startY, cells,
            lfEnv);
        // Without a landform grid lfList stays null for every column and all landform branches are
        // skipped.
        boolean hasLandforms = st.landformId != null;
        // Running min and max of solid heights; the sentinels are replaced by the first column.
        int loY = Integer.MAX_VALUE;
        int hiY = Integer.MIN_VALUE;
        boolean anyColumn = false;

        // Row-major order matters: the span prefix arrays are filled by appending and writing
        // start[k+1] after column k.
        for (int by = 0; by < size; by++) {
            for (int bx = 0; bx < size; bx++) {
                int k = by * size + bx;
                // Coarse coordinate of the block column. Example: bpc 16 and bx = 8 give startX +
                // 0.5.
                double cgx = startX + (double) bx / bpc;
                double cgy = startY + (double) by / bpc;
                // Global block coordinate, used for noise so patterns line up across tile borders.
                double gbx = (double) startX * bpc + bx;
                double gby = (double) startY * bpc + by;
                // Cubic sampling gives smoother block-scale slopes than the bilinear samples used
                // for gradients.
                double coarseH = H.sampleCubic(cgx, cgy);
                double mapped = mapper.toBlockY(coarseH);
                // --- shore wobble: noise on the height, gated to a band around sea level ---
                if (wobAmpH > 0) {
                    // Distance from sea level in band widths, fed to a Gaussian gate: 1 band away
                    // gives about 0.37, and beyond about 2.15 bands the gate is under 0.01 and the
                    // noise is skipped.
                    double dSea = (mapped - seaLevel) / wobBand;
                    double wGate = StrictMath.exp(-dSea * dSea);
                    if (wGate > 0.01) {
                        // The noise is added in height units, then re-mapped so mapped stays
                        // consistent with coarseH.
                        coarseH += wGate * wobAmpH * shoreNoise.fbm(gbx * fp.shoreWobbleScale, gby * fp.shoreWobbleScale, 2);
                        mapped = mapper.toBlockY(coarseH);
                    }
                }
                // Gradient from neighbour samples a cell apart; it feeds ruggedness, the erosion
                // slope and the landform downhill direction.
                double grx = (H.sample(cgx + 1.0, cgy) - H.sample(cgx - 1.0, cgy)) * 0.5;
                double gry = (H.sample(cgx, cgy + 1.0) - H.sample(cgx, cgy - 1.0)) * 0.5;
                double rugged = MathUtil.clamp(Math.sqrt(grx * grx + gry * gry) / span * 40.0, 0, 1);
                double geoN = noise.fbm(cgx * fp.geologyScale, cgy * fp.geologyScale, 3);
                // Example: geoN 0, rugged 0.35 and shoreFlatness 0.5 give 0.5. Rougher ground and
                // a lower shoreFlatness push it towards 1.
                double cliffiness = MathUtil.clamp(0.5 + 0.5 * geoN + 0.8 * (rugged - 0.35)
                    + (0.5 - fp.shoreFlatness) * 1.5, 0, 1);
                // landform lookup at a warped position
                double lwAmp = fp.landformWarp / bpc;
                double lwx = cgx + lwAmp * lfWarpNoise.warpX(gbx * fp.landformWarpScale, gby * fp.landformWarpScale);
                double lwy = cgy + lwAmp * lfWarpNoise.warpY(gbx * fp.landformWarpScale, gby * fp.landformWarpScale);
                LandformShaper.ItemList lfList = hasLandforms
                    ? landformShaper.sampleAt(st.landformId, st.landformStrength, st.landformDir, lwx, lwy) : null;
                double marginAct = marginActivity != null ? sampleArr(marginActivity, w, hgt, cgx, cgy) : 1.0;
                // The added term vanishes when marginAct is 0 or 1 and peaks in between. Example:
                // marginAct 0.5 and cliffiness 1 give 0.5 + 0.5·2·0.5·0.5 = 0.75.
                double coastCliff = MathUtil.clamp(marginAct + (cliffiness - 0.5) * 2.0 * marginAct * (1.0 - marginAct), 0, 1);
                LandformShaper.Item cliffIt = lfList != null ? lfList.get("cliffCoast") : null;
                // A cliffCoast landform can only raise the cliff tendency.
                if (cliffIt != null) coastCliff = Math.max(coastCliff, cliffIt.s);

                // Shore distance in blocks; infinite without a shore grid. The platform branch
                // below treats negative values as seaward.
                double dShore = shoreDist != null ? sampleArr(shoreDist, w, hgt, cgx, cgy) * bpc : Double.POSITIVE_INFINITY;
                double shoreDetailMul = 1.0;
                double cliffLand = 0.0;
                if (shoreDist != null) {
                    // shore slope: beach (flat) to cliff (steep), strongest at the waterline
                    double band = dShore / fp.shoreWidth;
                    // Gaussian weight peaking at the shoreline and about 0.37 one shoreWidth away.
                    double wShore = StrictMath.exp(-band * band);
                    double cliffMix = coastCliff;
                    double cliffFront = 0, wallStr = 0, setback = 0;
                    if (cliffIt != null) {
                        double cliffS = MathUtil.clamp(cliffIt.s, 0, 1);
                        // Low-frequency noise decides headlands (h near 1, cliff at the water)
                        // versus coves (h near 0, a beach set back by up to beachWidth).
                        double headland = 0.5 + 0.5 * noise.fbm(gbx * 0.008, gby * 0.008, 2);
                        double h = MathUtil.smoothstep(0.42, 0.72, headland);
                        cliffFront = cliffS * h;
                        wallStr = cliffS;
                        setback = cliffS * (1.0 - h) * cliffIt.p.num("beachWidth");
                        // In coves the coast mode fades towards coastCliff·h, so the beach side
                        // gets the flatter slope.
                        double coastMode = MathUtil.lerp(coastCliff, coastCliff * h, cliffS);
                        cliffMix = MathUtil.clamp(Math.max(coastMode, cliffFront), 0, 1);
                        // The shore band widens by the setback so the slope still reaches a cliff
                        // set back from the water.
                        double wEff = fp.shoreWidth + setback;
                        double b2 = dShore / wEff;
                        wShore = Math.max(wShore, StrictMath.exp(-b2 * b2));
                    }
                    double slopeFactor = MathUtil.lerp(fp.shoreBeachSlope, fp.shoreCliffSlope, cliffMix);
                    if (cliffIt != null) slopeFactor += cliffIt.p.num("cliffBoost") * cliffFront;
                    // Scales the height's offset from sea level. Example: mapped = seaLevel + 4,
                    // wShore 1 and slopeFactor 0.5 give seaLevel + 2.
                    mapped = seaLevel + (mapped - seaLevel) * (1.0 + wShore * (slopeFactor - 1.0));
                    if (wallStr > 0) {
                        // cliff wall raised behind a noisy face line
                        double h = cliffFront / wallStr;
                        double hVar = 0.7 + 0.6 * (0.5 + 0.5 * noise.fbm(gbx * 0.02 + 5.0, gby * 0.02 - 3.0, 2));
                        double reach = 4.0 + 12.0 * (0.5 + 0.5 * noise.fbm(gbx * 0.015 - 2.0, gby * 0.015 + 6.0, 2));
                        double wallThick = Math.max(2.0, cliffIt.p.num("cliffHeight") * 0.25);
                        double dS = dShore + 11.0 * noise.fbm(gbx * 0.035 + 3.0, gby * 0.035 - 7.0, 3);
                        // The face line runs from the setback distance (cove) to reach blocks
                        // seaward (headland); the noise on dS makes it irregular.
                        double facePos = MathUtil.lerp(setback, -reach, h);
                        // 0 seaward of the face minus its thickness, 1 at and landward of the
                        // face, so the wall rises over wallThick blocks.
                        double shape = MathUtil.smoothstep(facePos - wallThick, facePos, dS);
                        // The wall top never lowers a column already higher than the cliff height.
                        double cliffTop = Math.max(mapped, seaLevel + cliffIt.p.num("cliffHeight") * hVar);
                        mapped = MathUtil.lerp(mapped, cliffTop, wallStr * shape);
                        // Records how much of the column is cliff wall, which exempts it from the
                        // below-sea clamp that follows.
                        cliffLand = wallStr * shape;
                    }
                    if (cliffFront > 0 && dShore < 0) {
                        // wave-cut platform in front of the cliff
                        double platform = seaLevel - cliffIt.p.num("platformDepth");
                        double platformWidth = cliffIt.p.num("platformWidth");
                        // The platform blends in from platformWidth blocks offshore to a quarter
                        // of that; it only lifts ground lying below the platform depth.
                        double pt = MathUtil.smoothstep(-platformWidth, -platformWidth * 0.25, dShore);
                        if (mapped < platform) mapped = MathUtil.lerp(mapped, platform, pt * cliffFront);
                    }
                    double shoreFade = MathUtil.smoothstep(0.0, fp.shoreWidth, dShore);
                    double retain = 0.15 + 0.6 * cliffMix;
                    // At or seaward of the shoreline detail keeps lerp(1, retain,
                    // shoreDetailFade), with more retained on cliffs; beyond shoreWidth the
                    // multiplier is 1.
                    shoreDetailMul = MathUtil.lerp(MathUtil.lerp(1.0, retain, fp.shoreDetailFade), 1.0, shoreFade);
                }
                // Coarse sea cells stay at least one block under sea level unless the cliff wall
                // dominates, so shaping cannot raise dry land in the sea.
                if (coarseH < seaI && mapped > seaLevel - 1 && cliffLand < 0.5) mapped = seaLevel - 1;

                double lakeD = lakeDist != null ? sampleArr(lakeDist, w, hgt, cgx, cgy) : Double.POSITIVE_INFINITY;
                double lakeSurfF = 0, basinW = 0; int lakeSurfI = NONE; boolean lakeOn = false; double lakeDepthU = 0;
                if (lakeLevel != null) {
                    double levelSmp = sampleArr(lakeLevel, w, hgt, cgx, cgy);
                    // Lake surface in blocks including the erosion base, matching how river
                    // surfaces are computed.
                    lakeSurfF = mapper.toBlockY(levelSmp)
                        + PseudoErosion.erosionBaseAt(levelSmp, seaI, heightRange, fp, eroHeightSpline);
                    lakeSurfI = (int) Math.floor(lakeSurfF);
                    // Lakes at or below one block above sea level are dropped, leaving the sea to
                    // supply that water.
                    if (lakeSurfI <= seaLevel + 1) { lakeSurfI = NONE; }
                    else {
                        // The shore slope and lake depth use the level without the erosion base.
                        double lakeLevelY = mapper.toBlockY(levelSmp);
                        basinW = realLake != null ? sampleArr(realLake, w, hgt, cgx, cgy) : 0;
                        // A column counts as lake either inside the basin mask or within the dam
                        // hold plus fade distance.
                        lakeOn = basinW > 0.02 || lakeD < (fp.lakeDamHold + fp.lakeDamFade);
                        // lake shore slope, like the sea shore, near the lake edge
                        double prox = 1 - MathUtil.smoothstep(2, 6, lakeD);
                        if (prox > 0) {
                            double dU = lakeLevelY - mapped;
                            // Asymmetric band: below the lake level (dU > 0) the width is an
                            // eighth of lakeShoreWidth, above it half, so the slope change stays
                            // close to the waterline on the wet side.
                            double band2 = dU / (fp.lakeShoreWidth * (dU > 0 ? 0.125 : 0.5));
                            double wBand = StrictMath.exp(-band2 * band2) * prox;
                            double slopeF = MathUtil.lerp(fp.shoreBeachSlope, fp.shoreCliffSlope, cliffiness);
                            mapped = lakeLevelY + (mapped - lakeLevelY) * (1 + wBand * (slopeF - 1)); }
                        // Positive when the ground lies below the lake level, meaning water depth
                        // in blocks.
                        lakeDepthU = lakeLevelY - mapped;
                    }
                }
                // mute fine detail at shallow lake-side columns
                double lakeMute = 1.0;
                // Near a shallow lake edge detail is cut to retain (0.15 to 0.65 by cliffiness),
                // returning to full once the ground is hBand blocks off the lake level.
                if (lakeSurfI != NONE && lakeD < 6) { double prox = 1 - MathUtil.smoothstep(2, 6, lakeD);
                    double dh = Math.abs(lakeDepthU);
                    double hBand = Math.max(1.0, fp.lakeShoreWidth * 0.25);
                    double retain = 0.15 + 0.5 * cliffiness;
                    lakeMute = MathUtil.lerp(1.0, MathUtil.lerp(retain, 1.0, MathUtil.smoothstep(0, hBand, dh)), prox); }

                double oceanMouth = seaMouthProx.at(cgx, cgy);
                double mouth = Math.max(oceanMouth, lakeMouthProx.at(cgx, cgy));
                // The lake surface used for river approach blending, only within the delta
                // distance of a lake.
                int lakeSurfNear = lakeSurfI != NONE && lakeD < deltaCells ? lakeSurfI : NONE;

                // Main-river meander: sample the river field at a warped position.
                // Straightened on rugged ground, at waterfalls and towards mouths.
                riverField.sample(cgx, cgy, rBaseSample);
                double fallStraighten = rBaseSample.fallW;
                // Meander amplitude in cells, damped towards mouths (down to 15%), on rugged
                // ground and at waterfalls. Example: meander 16, bpc 16, mouth 1, others 0 give
                // 0.15 cells.
                double mAmp = fp.meander / bpc * (1 - 0.85 * mouth) * (1 - fp.riverStraighten * rugged) * (1 - fallStraighten);
                double qx = cgx + mAmp * noise.warpX(gbx * fp.meanderScale, gby * fp.meanderScale);
                double qy = cgy + mAmp * noise.warpY(gbx * fp.meanderScale, gby * fp.meanderScale);
                RiverField.Sample s = rSample;
                riverField.sample(qx, qy, s);

                // River distance converted to blocks.
                double distBlocks = s.dist * bpc, flow = s.flow;
                // Square-root scaling: flow at a quarter of the maximum gives 0.5.
                double flowNorm = MathUtil.clamp(Math.sqrt(flow / riverFlowMax), 0, 1);
                double fallW = s.fallW, fallDropBlocks = Math.max(0, s.fallDrop), fallSide = MathUtil.clamp(s.fallSide, -1, 1);
                double fallMassW = s.fallMassW, fallMassReach = s.fallMassReach;
                double under = s.under, fUnder = s.flowUnder;
                // River strength taper, further reduced where the flow runs underground.
                double surfTaper = s.taper * (1 - fUnder);

                // Reprofiling landforms reduce the valley.
                double reprofS = 0;
                if (lfList != null) {
                    LandformShaper.Item canyonIt = lfList.get("canyon");
                    LandformShaper.Item uValleyIt = lfList.get("uValley");
                    LandformShaper.Item fjordIt = lfList.get("fjord");
                    if (canyonIt != null) reprofS += canyonIt.s;
                    if (uValleyIt != null) reprofS += uValleyIt.s;
                    if (fjordIt != null) reprofS += fjordIt.s;
                    // Canyon, U-valley and fjord strengths add but cap at 1; at 1 the river valley
                    // shrinks to 15%.
                    if (reprofS > 1) reprofS = 1;
                }
                // River heights in blocks; infinite where the sample has none.
                double routeSurfF = Double.isFinite(s.surf)
                    ? mapper.toBlockY(s.surf) + eBaseAt(s.surf, seaI, heightRange, fp, eroHeightSpline) : Double.POSITIVE_INFINITY;
                double fallTopRouteF = Double.isFinite(s.fallTop)
                    ? mapper.toBlockY(s.fallTop) + eBaseAt(s.fallTop, seaI, heightRange, fp, eroHeightSpline) : routeSurfF;
                double smoothTerrainF = mapped + eBaseAt(coarseH, seaI, heightRange, fp, eroHeightSpline);
                // How far the smoothed terrain stands above the river or sea surface, whichever is
                // higher; infinite away from rivers.
                double fanTerrainGap = Double.isFinite(routeSurfF) ? smoothTerrainF - Math.max(seaLevel, routeSurfF) : Double.POSITIVE_INFINITY;
                // Full fan only near a sea mouth on ground within deltaFanHeightStart of the
                // water, fading to none by deltaFanHeightEnd.
                double oceanFan = oceanMouth * (1 - MathUtil.smoothstep(deltaFanHeightStart, deltaFanHeightEnd, fanTerrainGap));
                // Example: deltaWiden 3 and oceanFan 0.5 give a widening of 2.
                double localWiden = 1 + (fp.deltaWiden - 1) * oceanFan;
                double fallFanGap = Double.isFinite(fallTopRouteF) ? smoothTerrainF - Math.max(seaLevel, fallTopRouteF) : Double.POSITIVE_INFINITY;
                double fallOceanFan = oceanMouth * (1 - MathUtil.smoothstep(deltaFanHeightStart, deltaFanHeightEnd, fallFanGap));
                double fallWiden = 1 + (fp.deltaWiden - 1) * Math.max(oceanFan, fallOceanFan);
                // At a waterfall the widening uses the stronger of the local and fall-top fans, so
                // a fall near the sea does not narrow the river.
                double widen = MathUtil.lerp(localWiden, fallWiden, fallW);
                // Main river begins from a normal trunk width, then widens at sea mouths.
                double bed = fp.riverWidth * (0.5 + 0.9 * flowNorm) * widen * surfTaper;
                double bank = bed + fp.bankWidth * (0.4 + 0.6 * flowNorm) * widen * surfTaper;
                // Depth shrinks by up to 55% at mouths so deltas stay shallow.
                double depth = fp.riverDepth * (0.35 + 0.65 * flowNorm) * (1 - 0.55 * mouth) * surfTaper;
                double curtainAlongBlocks = s.fallCurtainAlong * bpc;
                double curtainLateralBlocks = s.fallCurtainLateral * bpc;
                // Half the curtain's along-river extent in blocks, at least 0.75.
                double curtainHalf = Math.max(0.75, hp.waterfallStepSpan * bpc * 0.5);
                // A column is on the curtain only when the drop meets the minimum, all curtain
                // heights are finite and it lies within the curtain's along-river half-width.
                boolean fallCurtainStation = s.fallCurtainDrop >= hp.waterfallMinDrop
                    && Double.isFinite(s.fallCurtainTop) && Double.isFinite(s.fallCurtainBottom)
                    && Double.isFinite(s.fallCurtainBed)
                    && Math.abs(curtainAlongBlocks) <= curtainHalf;
                double curtainBottomF = fallCurtainStation
                    ? mapper.toBlockY(s.fallCurtainBottom) + eBaseAt(s.fallCurtainBottom, seaI, heightRange, fp, eroHeightSpline)
                    : Double.POSITIVE_INFINITY;
                double curtainBedF = fallCurtainStation
                    ? mapper.toBlockY(s.fallCurtainBed) + eBaseAt(s.fallCurtainBed, seaI, heightRange, fp, eroHeightSpline)
                    : Double.POSITIVE_INFINITY;
                // Bank exponent from flat to steep by cliffiness; at a waterfall it moves to the
                // steeper of the normal and waterfall profiles.
                double baseBankExp = MathUtil.lerp(fp.bankProfileFlat, fp.bankProfileSteep, cliffiness);
                double fallBankExp = Math.max(baseBankExp, MathUtil.lerp(fp.waterfallBankProfileFlat, fp.waterfallBankProfileSteep, cliffiness));
                double bankExp = MathUtil.lerp(baseBankExp, fallBankExp, fallW);
                double wSurfF = routeSurfF;
                // Bank support surface, falling back to the river surface; the land-side support
                // falls back to this one.
                double rawSupportSurfF = Double.isFinite(s.bankSurf)
                    ? mapper.toBlockY(s.bankSurf) + eBaseAt(s.bankSurf, seaI, heightRange, fp, eroHeightSpline)
                    : wSurfF;
                double landSupportSurfF = Double.isFinite(s.landBankSurf)
                    ? mapper.toBlockY(s.landBankSurf) + eBaseAt(s.landBankSurf, seaI, heightRange, fp, eroHeightSpline)
                    : rawSupportSurfF;
                // 0 within the bank, rising to 1 at bank plus the blend width, where the land-side
                // support takes over.
                double segmentBlendW = MathUtil.smoothstep(bank, bank + Math.max(1e-6, fp.riverSegmentBlendWidth), distBlocks);
                double supportSurfF = rawSupportSurfF;
                // Across a waterfall the support surface follows the cliff spline between fall
                // bottom and top instead of the flat river surface.
                if (fallW > 0.01 && fallDropBlocks > 0 && Double.isFinite(s.fallTop) && Double.isFinite(s.fallBottom)) {
                    // support surface follows the waterfall cliff profile across the drop
                    double fallTopF = mapper.toBlockY(s.fallTop) + eBaseAt(s.fallTop, seaI, heightRange, fp, eroHeightSpline);
                    double fallBottomF = mapper.toBlockY(s.fallBottom) + eBaseAt(s.fallBottom, seaI, heightRange, fp, eroHeightSpline);
                    double cliffRun = MathUtil.clamp(fp.waterfallCliffRunBase + fp.waterfallCliffRunDropScale * Math.sqrt(fallDropBlocks),
                        waterfallCliffRunMin, waterfallCliffRunMax);
                    double cliffN = noise.fbm(gbx * fp.waterfallCliffNoiseScale, gby * fp.waterfallCliffNoiseScale,
                        Math.max(1, (int) Math.round(fp.waterfallCliffNoiseOctaves)));
                    double cliffShift = cliffN * cliffRun * fp.waterfallCliffVariation;
                    double signedFallBlocks = fallSide * Math.max(1e-6, hp.waterfallInfluence) * bpc;
                    // Position across the cliff run, noise-shifted. Example: signed distance 0 and
                    // no shift give 0.5, the middle of the cliff profile.
                    double cliffX = MathUtil.clamp((signedFallBlocks + 0.5 * cliffRun - cliffShift) / Math.max(1e-6, cliffRun), 0, 1);
                    double cliffHeight = MathUtil.clamp(waterfallCliffSpline.eval(cliffX), 0, 1);
                    // Never below the river surface.
                    supportSurfF = Math.max(wSurfF, MathUtil.lerp(fallBottomF, fallTopF, cliffHeight));
                }
                supportSurfF = MathUtil.lerp(supportSurfF, landSupportSurfF, segmentBlendW);
                double trueBedF = Double.isFinite(s.bed)
                    ? mapper.toBlockY(s.bed) + eBaseAt(s.bed, seaI, heightRange, fp, eroHeightSpline)
                    : Double.POSITIVE_INFINITY;
                // wet width of the normal (non-curtain) channel, used to decide the curtain core
                double normalWetWidth = bed;
                if (fallCurtainStation && Double.isFinite(trueBedF) && Double.isFinite(wSurfF)) {
                    double normalWaterF = wSurfF;
                    if (lakeSurfNear != NONE && lakeDepthU <= 0 && wSurfF >= lakeSurfNear - 1) {
                        double approach = 1 - MathUtil.smoothstep(0, deltaCells, lakeD);
                        normalWaterF = normalWaterF + (lakeSurfNear - normalWaterF) * approach;
                    }
                    normalWaterF = Math.max(normalWaterF, seaLevel);
                    // Floors to eighths. Example: 63.37 becomes 63.25.
                    normalWaterF = Math.floor(normalWaterF * 8.0) / 8.0;
                    double normalBedF = trueBedF;
                    double normalShift = normalWaterF - wSurfF;
                    // When quantizing lowers the water, the bed drops by the same amount to keep
                    // the depth.
                    if (normalShift < 0) normalBedF += normalShift;
                    double normalTopF = Math.ceil(normalWaterF);
                    if (bank > bed && bankExp > 1e-6 && normalTopF > normalBedF && normalWaterF > normalBedF) {
                        // Ground must stay half a block under the last full water block; the bank
                        // profile is inverted to find where it reaches that height.
                        double wetGroundLimit = Math.floor(normalWaterF) - 0.500001;
                        if (wetGroundLimit >= normalTopF) normalWetWidth = bank;
                        else if (wetGroundLimit > normalBedF) {
                            double q = MathUtil.clamp((normalTopF - wetGroundLimit) / (normalTopF - normalBedF), 0, 1);
                            // Inverts y = top - (top - bed)·(1 - t)^exp. Example: exp 2 and q 0.25
                            // give t = 0.5, halfway across the bank.
                            normalWetWidth = bed + (bank - bed) * (1 - StrictMath.pow(q, 1.0 / bankExp));
                        }
                    }
                }
                // The curtain drives the channel only where the column lies within the normal wet
                // width plus half a block sideways.
                boolean fallCurtainCore = fallCurtainStation && curtainLateralBlocks <= normalWetWidth + 0.5;
                double channelBedF = fallCurtainCore ? curtainBedF : trueBedF;
                double channelWaterF = fallCurtainCore ? curtainBottomF : wSurfF;
                double bankWaterF = supportSurfF;
                int channelWaterE = NONE_E;
                int bankWaterE = NONE_E;
                double edgeLandY = Double.POSITIVE_INFINITY;
                double bankTopF = channelWaterF;
                double wetWidth = bed;
                // Valley width grows on gentle ground and with flow, vanishes at mouths, shrinks
                // under reprofiling landforms and fades in shallow lake water.
                double valley = fp.valleyWidth * (0.4 + 1.1 * (1 - cliffiness)) * (0.5 + flowNorm)
                    * (1 - mouth) * surfTaper * (1 - 0.85 * reprofS)
                    * (lakeOn ? MathUtil.smoothstep(1, 4, Math.abs(lakeDepthU)) : 1);
                double valReach = bank + valley;

                double carve = 0, terrainCarve = 0, chanProfile = 0; // valley depression; landform terrain cut; in-channel profile
                if (distBlocks <= bed) carve = depth;
                else if (distBlocks < bank) {
                    double tt = (distBlocks - bed) / (bank - bed);
                    // Example: halfway across the bank with exponent 2, the carve is depth·0.25.
                    carve = depth * StrictMath.pow(1 - tt, bankExp);
                }
                // Channel membership: 1 in the bed, following the bank profile across the bank, 0
                // beyond; it later suppresses fine detail in the channel.
                chanProfile = distBlocks <= bed ? 1
                    : distBlocks < bank && bank > bed ? StrictMath.pow(1 - (distBlocks - bed) / (bank - bed), bankExp)
                    : 0;
                if (valley > 0.001 && distBlocks < valReach) {
                    double vt = Math.max(distBlocks, bank) / valReach;
                    // Quadratic falloff from the bank edge to the valley reach.
                    carve += depth * fp.valleyDepth * (1 - vt) * (1 - vt);
                }
                double lfDrop = 0, fjordCarve = 0; boolean braidWet = false;
                if (lfList != null) for (int li = 0; li < lfList.n; li++) {
                    LandformShaper.Item it = lfList.items[li];
                    // Canyon slot: a noisy-width cut of slotDepth with steep walls and small
                    // sinusoidal benches, from the bank out to the slot width.
                    if ("canyon".equals(it.key) && distBlocks < bank + it.p.num("slotWidth") * 1.5) {
                        double v = noise.fbm(gbx * 0.02, gby * 0.02, 2);
                        double sw = it.p.num("slotWidth") * (0.7 + 0.6 * (0.5 + 0.5 * v));
                        double drop = it.s * it.p.num("slotDepth") * surfTaper * (1 - mouth);
                        lfDrop += drop;
                        double ct = MathUtil.clamp((distBlocks - bank) / sw, 0, 1);
                        double wall = StrictMath.pow(1 - ct, it.p.num("wallExp"));
                        double bench = 0.1 * StrictMath.sin(ct * 8 + v * 4) * (1 - ct);
                        double cc = drop * MathUtil.clamp(wall + bench, 0, 1);
                        carve += cc; terrainCarve += cc;
                    } else if ("uValley".equals(it.key) && distBlocks < it.p.num("troughWidth")) {
                        // U-valley trough: parabolic depth, full at the river line and 0 at
                        // troughWidth. Example: at half width the cut is 75% of the drop.
                        double ut = distBlocks / it.p.num("troughWidth");
                        double drop = it.s * it.p.num("troughDepth") * surfTaper * (1 - mouth);
                        lfDrop += drop;
                        double uc = drop * (1 - ut * ut); carve += uc; terrainCarve += uc;
                    } else if (("fjord".equals(it.key) || "ria".equals(it.key))
                               && distBlocks < it.p.num("drownWidth")) {
                        double ft = distBlocks / it.p.num("drownWidth");
                        double fc = it.s * it.p.num("drownDepth") * (1 - ft * ft) * surfTaper;
                        fjordCarve += fc; carve += fc; terrainCarve += fc;
                    } else if ("braidedRiver".equals(it.key) && distBlocks < it.p.num("braidWidth")) {
                        double v = noise.fbm(gbx * it.p.num("threadScale"), gby * it.p.num("threadScale"), 2);
                        // Threads occur where the noise is near zero: weight 1 at v = 0 and 0 for
                        // |v| ≥ 0.3, so several narrow channels form.
                        double thread = Math.max(0, 1 - Math.abs(v) / 0.3);
                        double edge = 1 - distBlocks / it.p.num("braidWidth");
                        double bcarve = it.s * surfTaper * it.p.num("threadDepth")
                            * StrictMath.pow(thread, 1.4) * MathUtil.smoothstep(0, 0.35, edge);
                        if (bcarve > carve) carve = bcarve;
                        if (bcarve > terrainCarve) terrainCarve = bcarve;
                        // A thread deeper than 45% of threadDepth counts as wet even outside the
                        // main channel.
                        if (bcarve > it.p.num("threadDepth") * 0.45) braidWet = true;
                    }
                }
                // fade the channel carve out with depth inside a lake basin
                if (basinW > 0.5 && lakeDepthU > 0) { double lakeCarveFade = 1 - MathUtil.smoothstep(0, fp.lakeBedFade, lakeDepthU);
                    carve *= lakeCarveFade; terrainCarve *= lakeCarveFade; }
                double outerW = bank, bandS = 1, chan = chanProfile;
                // Detail fades: sea level, steepness, distance to rivers and lakes.
                double aboveSea = mapped - seaLevel;
                double seaFade = MathUtil.smoothstep(0, Math.max(1e-6, fp.erosionSeaFade), aboveSea);
                double steepFade = 1 - fp.erosionSteepnessFade * (1 - rugged);
                double riverEroFade = fp.erosionRiverFade > 0
                    ? MathUtil.smoothstep(0, fp.erosionRiverFade, distBlocks - bank) : 1;
                double lakeEroFade = fp.erosionLakeFade > 0
                    ? MathUtil.smoothstep(0, fp.erosionLakeFade, lakeD * bpc) : 1;
                double watFade = shoreDetailMul * seaFade;
                // The calm fade also mutes lake edges and river banks; landform shapes use it too.
                double calmWatFade = watFade * lakeMute * lakeEroFade * riverEroFade;
                double detailMul = calmWatFade * steepFade;
                double hRel = (coarseH - seaI) / upSpanI;
                // Erosion height curve at the normalized height above sea, clamped to ±1.
                double fadeT = MathUtil.clamp(eroHeightSpline.eval(hRel), -1, 1);
                double heightOffset = MathUtil.lerp(fp.erosionHeightOffset, -fadeT, fp.erosionHeightOffsetFade);
                // Base erosion offset scaled by the summed octave amplitude.
                double baseRaw = (fadeT + heightOffset) * eroMagnitude;
                // detailBase is the smooth part of erosion; the filter output below adds only its
                // deviation from baseRaw.
                double detailBase = baseRaw * fp.detailBlocks * watFade * steepFade * fp.weights.erosion;
                // River roughness from cliffiness and the relief between terrain and support surface.
                double riverRelief = Double.isFinite(supportSurfF) ? Math.abs(mapped + detailBase - supportSurfF) : 0;
                double reliefRough = MathUtil.smoothstep(riverReliefRoughStart, riverReliefRoughEnd, riverRelief);
                double riverRough = MathUtil.clamp(Math.max(cliffiness, reliefRough), 0, 1);
                double bandRun = MathUtil.lerp(fp.riverBandRunFlat, fp.riverBandRunSteep, riverRough);
                double bankReach = MathUtil.lerp(fp.riverBandMax, fp.riverBandMin, riverRough);
                // Waterfall massing widens the band but never past riverBandMax.
                bankReach = Math.min(fp.riverBandMax, bankReach + fallMassReach);
                double valleyChan = depth > 1e-6 ? MathUtil.clamp(terrainCarve / depth, 0, 1) : 0;
                // Inside the channel or a landform cut chan approaches 1, which removes detail
                // there.
                chan = Math.max(chanProfile, valleyChan);
                double detail = 0;
                if (detailMul > 0) {
                    // Coarse slope passed to the erosion filter, normalized by the height span.
                    double sxE = grx / span * fp.erosionSlopeScale;
                    double syE = gry / span * fp.erosionSlopeScale;
                    erosion.filter(cgx * fp.detailScale + erosionOffsetX, cgy * fp.detailScale + erosionOffsetY
                        , sxE, syE, fadeT, ero, eroRes);
                    // Filter output with the height offset applied, in the same units as baseRaw.
                    double eRaw = eroRes.delta + heightOffset * eroRes.magnitude;
                    double eroStr = Math.max(0, eroStrengthSpline.eval(hRel));
                    detail = (eRaw - baseRaw) * fp.detailBlocks * detailMul * eroStr * fp.weights.erosion;
                }
                {
                    // Flat noise is strongest on gentle, calm ground and fades with ruggedness.
                    double flatMul = calmWatFade * (1 - fp.flatNoiseSteepFade * rugged);
                    if (fp.flatNoiseBlocks > 0 && flatMul > 0) {
                        double fn = flatNoise.fbm(cgx * fp.flatNoiseScale, cgy * fp.flatNoiseScale, (int) fp.flatNoiseOctaves);
                        detail += fn * fp.flatNoiseBlocks * flatMul * fp.weights.relief;
                    }
                }
                double lfDy = 0, lfDetailMul = 1, lfEroAmp = 1, lfWaterRel = 0, lfPoolCap = 0, lfPoolFill = 0; boolean lfHasAir = false, lfHasWaterRel = false; int lfAirLo = 0, lfAirHi = 0;
                // Landform shapes: height offset, detail scaling, pools and air pockets (first one wins).
                if (lfList != null) {
                    // Downhill unit direction from the coarse gradient; zero on flat ground so
                    // shape calls get no direction.
                    double gLen = Math.sqrt(grx * grx + gry * gry);
                    double dhx = gLen > 1e-12 ? -grx / gLen : 0, dhy = gLen > 1e-12 ? -gry / gLen : 0;
                    for (int li = 0; li < lfList.n; li++) {
                        LandformShaper.Item it = lfList.items[li];
                        // Detail amplitudes blend towards each item's detailAmp by its strength
                        // and may not go below 0.
                        lfEroAmp += it.s * (it.detailAmp - 1.0);
                        // Shapes are evaluated relative to sea level; a null result means the item
                        // does not shape this column.
                        LandformShaper.ShapeRes lfR = landformShaper.shape(it, gbx, gby, mapped - seaLevel, dhx, dhy);
                        if (lfR == null) continue;
                        lfDy += lfR.dy * calmWatFade;
                        lfDetailMul *= MathUtil.lerp(1.0, lfR.detailMul, calmWatFade);
                        // Only the first item with a pool or water level wins, and only on calm
                        // ground.
                        if ((lfR.hasWaterRel || lfR.poolFill > 0) && calmWatFade > 0.5 && !lfHasWaterRel
                            && lfPoolFill == 0) {
                            lfHasWaterRel = lfR.hasWaterRel;
                            lfWaterRel = lfR.waterRel;
                            lfPoolCap = lfR.poolCap;
                            lfPoolFill = lfR.poolFill;
                        }
                        if (lfR.hasAir && !lfHasAir && calmWatFade > 0.5) {
                            lfHasAir = true;
                            lfAirLo = lfR.airLo;
                            lfAirHi = lfR.airHi;
                        }
                    }
                    if (lfEroAmp < 0) lfEroAmp = 0;
                }
                // Cave entrances: thin the positive detail where the entrance noise is open.
                if (fp.cavesEnabled && fp.caveEntranceAmount > 0 && detail > 0) {
                    // A larger entrance amount lowers the bias, so more of the noise counts as
                    // open. Example: amount 1 gives -0.04, and detail is cut by 85% where bias
                    // plus noise is -0.2 or less.
                    double blobBias = 0.3 - 0.34 * fp.caveEntranceAmount;
                    double eN = entranceNoise.compute(gbx, mapped, gby);
                    double em = MathUtil.smoothstep(0, -0.2, blobBias + eN);
                    if (em > 0) detail *= (1 - 0.85 * em);
                }
                // Erosion, flat noise and landform shapes are suppressed in channels; the smooth
                // erosion base applies everywhere.
                double detailY = detailBase + (detail * lfDetailMul * lfEroAmp + lfDy * fp.weights.landforms) * (1 - chan);
                // Above sea, detail may not cut below sea level; detailWaterFalloff 0 = hard clamp.
                if (aboveSea > 0) {
                    double knee = fp.detailWaterFalloff;
                    // Soft knee: detail fades as the result nears sea level. Example with a hard
                    // clamp: aboveSea 3 and detailY -5 become -3.
                    if (knee > 0) detailY *= MathUtil.smoothstep(0, knee, aboveSea + detailY);
                    else if (detailY < -aboveSea) detailY = -aboveSea;
                }
                if (lakeOn) {
                    double aboveLake = mapped - lakeSurfF;
                    if (basinW > 0.25 && lakeDepthU > 0) {
                        // basin floor: detail may not lift it above the lake surface (relaxed at shallow depth)
                        double hi = -aboveLake - 1.5 + 24 * (1 - MathUtil.smoothstep(0.5, 3, lakeDepthU));
                        if (detailY > hi) detailY = hi;
                    } else {
                        // dam: keep the ground around the lake up near the lake surface
                        double beyond = Math.max(0, lakeD - fp.lakeDamHold) * bpc;
                        double floorLevel = lakeSurfF - fp.lakeDamSlope * beyond;
                        if (basinW >= 0.18 && lakeSurfF > floorLevel) floorLevel = lakeSurfF;
                        double lo = floorLevel - mapped;
                        if (detailY < lo) detailY = lo;
                    }
                }
                // In the lake only in the basin mask and below the lake level; lakeSurf is NONE
                // elsewhere.
                boolean inLake = lakeOn && basinW > 0.25 && lakeDepthU > 0;
                int lakeSurf = inLake ? lakeSurfI : NONE;
                LandformShaper.Item panIt = lfList != null ? lfList.get("saltPan") : null;
                // A strong salt pan fills the basin floor instead of holding water.
                double panS = panIt != null && inLake ? MathUtil.smoothstep(0.25, 0.6, panIt.s) : 0;
                double freeboard = 0;
                double riverSurf = NONE;
                int riverSurfE = NONE_E;
                // Channel water levels, quantized to eighths and clamped between sea level and the lake surface.
                if (Double.isFinite(channelWaterF)) {
                    double rawChannelWaterF = channelWaterF;
                    // Near a lake mouth both levels ease towards the lake surface, fully at the
                    // lake edge.
                    if (lakeSurfNear != NONE && lakeDepthU <= 0 && wSurfF >= lakeSurfNear - 1) {
                        double approach = 1 - MathUtil.smoothstep(0, deltaCells, lakeD);
                        channelWaterF = channelWaterF + (lakeSurfNear - channelWaterF) * approach;
                        bankWaterF = bankWaterF + (lakeSurfNear - bankWaterF) * approach;
                    }
                    channelWaterF = Math.max(channelWaterF, seaLevel);
                    bankWaterF = Math.max(bankWaterF, seaLevel);
                    if (lakeSurf != NONE) { channelWaterF = Math.min(channelWaterF, lakeSurf); bankWaterF = Math.min(bankWaterF, lakeSurf); }
                    // Floors to eighths and reapplies the sea and lake bounds on the integer
                    // values, so quantizing cannot break them.
                    channelWaterE = (int) Math.floor(channelWaterF * 8.0);
                    bankWaterE = (int) Math.floor(bankWaterF * 8.0);
                    channelWaterE = Math.max(channelWaterE, seaLevel * 8);
                    bankWaterE = Math.max(bankWaterE, seaLevel * 8);
                    if (lakeSurf != NONE) {
                        channelWaterE = Math.min(channelWaterE, lakeSurf * 8);
                        bankWaterE = Math.min(bankWaterE, lakeSurf * 8);
                    }
                    channelWaterF = channelWaterE / 8.0;
                    bankWaterF = bankWaterE / 8.0;
                    double waterShift = channelWaterF - rawChannelWaterF;
                    // The bed follows any lowering of the water to keep channel depth.
                    if (waterShift < 0 && Double.isFinite(channelBedF)) channelBedF += waterShift;
                    int channelEdgeY = (int) Math.ceil(channelWaterF);
                    // Edge land stands at the rounded-up water level, so banks meet the water
                    // without a gap.
                    edgeLandY = Math.max(channelEdgeY, Math.ceil(bankWaterF));
                    bankTopF = channelEdgeY;
                    if (bank > bed && bankExp > 1e-6 && bankTopF > channelBedF && channelWaterF > channelBedF) {
                        double wetGroundLimit = Math.floor(channelWaterF) - 0.500001;
                        // Wet width is where the bank profile sinks below the floored water block
                        // minus half a block, computed as in the curtain prediction.
                        if (wetGroundLimit <= channelBedF) wetWidth = bed;
                        else if (wetGroundLimit >= bankTopF) wetWidth = bank;
                        else {
                            double q = MathUtil.clamp((bankTopF - wetGroundLimit) / (bankTopF - channelBedF), 0, 1);
                            wetWidth = bed + (bank - bed) * (1 - StrictMath.pow(q, 1.0 / bankExp));
                        }
                    }
                    // The dry band starts at the wet width and runs bankReach further.
                    outerW = wetWidth + bankReach;
                    bandS = bankReach > 1e-6 ? MathUtil.smoothstep(0, 1, (distBlocks - wetWidth) / bankReach) : 1;
                }
                // Open river water needs a wet or braided column, no salt pan, surface flow mostly
                // above ground, rivers enabled and a finite surface.
                if ((distBlocks <= wetWidth || braidWet) && panS < 0.5 && fUnder < 0.5 && fp.weights.rivers > 0 && Double.isFinite(wSurfF)) {
                    double surfR = channelWaterF;
                    // Where the river runs into a karst tube, draw the surface down towards the tube water.
                    if (kp.enabled && under > 0.02 && Double.isFinite(s.tubeSurf)) {
                        // Tube water level in blocks, floored and not below sea level.
                        double tubeWaterCap = Math.max(seaLevel, Math.floor(mapper.toBlockY(s.tubeSurf) + eBaseAt(s.tubeSurf, seaI, heightRange, fp, eroHeightSpline)));
                        // At fUnder 0.5 or more the surface is fully drawn to the tube water.
                        double drawn = surfR + (tubeWaterCap - surfR) * Math.min(1, fUnder * 2);
                        if (drawn < surfR) surfR = drawn;                 // may only lower the surface
                    }
                    // Quantized to eighths and bounded by sea level below and the lake surface
                    // above.
                    riverSurfE = (int) Math.floor(surfR * 8.0);
                    riverSurfE = Math.max(riverSurfE, seaLevel * 8);      // not below sea level
                    if (lakeSurf != NONE) riverSurfE = Math.min(riverSurfE, lakeSurf * 8);
                    riverSurf = riverSurfE / 8.0;
                }

                int matId = 0; double matW = 0;
                if (lfList != null) for (int li = 0; li < lfList.n; li++) {
                    LandformShaper.Item it = lfList.items[li];
                    // The first item with a material wins, carrying its strength as weight.
                    if (it.matId != 0) { matId = it.matId; matW = it.s; break; }
                }
                double colY = mapped + detailY;
                // Point features (e.g. craters) layer over the base terrain and may bring their own water level.
                int pointWater = NONE;
                if (pointField != null) {
                    // Point features reshape the column height and may set their own water level
                    // and a stronger material.
                    LandformShaper.PointRes pr = pointField.apply(cgx, cgy, gbx, gby, colY);
                    colY = pr.y;
                    if (pr.hasWater) pointWater = (int) pr.waterY;
                    if (pr.matId != 0 && pr.matW > matW) { matId = pr.matId; matW = pr.matW; }
                }
                // Marine landform surfaces, applied in reverse list order.
                if (lfList != null) for (int li = lfList.n - 1; li >= 0; li--) {
                    LandformShaper.Item it = lfList.items[li];
                    LandformShaper.MarineRes m = landformShaper.marineSurface(it, gbx, gby, seaLevel, dShore);
                    if (m == null) continue;
                    double wgt = it.s * m.w;
                    // Mode 0 only raises the column, mode 1 pulls it towards the level, others add
                    // the value, each scaled by item strength and the returned weight.
                    if (m.mode == 0) { if (m.v > colY) colY += (m.v - colY) * wgt; }              // raise only
                    else if (m.mode == 1) { colY += (m.v - colY) * wgt; }                            // blend towards the level
                    else { colY += m.v * wgt; }                                                     // additive
                }
                // Drowned valley (fjord/ria): noisy fingers reaching inland from the shore, floored below sea level.
                if (shoreDist != null && dShore > -6 && dShore < 200 && lfList != null) {
                    LandformShaper.Item drownIt = lfList.get("fjord");
                    if (drownIt == null) drownIt = lfList.get("ria");
                    if (drownIt != null) {
                        // Central-difference gradient of shore distance, pointing inland.
                        double sgx = sampleArr(shoreDist, w, hgt, cgx + 0.5, cgy) - sampleArr(shoreDist, w, hgt, cgx - 0.5, cgy);
                        double sgy = sampleArr(shoreDist, w, hgt, cgx, cgy + 0.5) - sampleArr(shoreDist, w, hgt, cgx, cgy - 0.5);
                        double gl = Math.sqrt(sgx * sgx + sgy * sgy);
                        if (gl > 1e-4) {
                            double sdCells = dShore / bpc;
                            // Steps back along the gradient to the shoreline point, so each finger
                            // keeps one noise value all the way inland.
                            double sx = (cgx - sdCells * sgx / gl) * bpc, sy = (cgy - sdCells * sgy / gl) * bpc;
                            double finger = noise.fbm(sx * 0.02, sy * 0.02, 2);
                            // Fingers reach up to drownWidth where the noise is high and not at
                            // all where it is under 0.15.
                            double reach = drownIt.p.num("drownWidth") * drownIt.s * MathUtil.smoothstep(0.15, 0.55, finger);
                            if (dShore < reach) {
                                double t = MathUtil.clamp(Math.max(0, dShore) / Math.max(1, reach), 0, 1);
                                // Floor one block under sea level, dropping by drownDepth at the
                                // shoreline; the column is capped at it.
                                double floor = seaLevel - 1 - drownIt.p.num("drownDepth") * (1 - t) * drownIt.s;
                                if (colY > floor) colY = floor;
                            }
                        }
                    }
                }

                double preCarveY = colY;
                // The landform cut is applied here, scaled by river weight.
                double terrainY = preCarveY - terrainCarve * fp.weights.rivers;
                double target = terrainY;
                // Same lake-depth fade as the carve, applied to the river profile's influence.
                double profileLakeFade = basinW > 0.5 && lakeDepthU > 0
                    ? 1 - MathUtil.smoothstep(0, fp.lakeBedFade, lakeDepthU) : 1;
                double lakeBankFade = lakeOn
                    ? MathUtil.smoothstep(fp.lakeDamHold, fp.lakeDamHold + fp.lakeDamFade, lakeD) : 1;
                // No profile where the river has tapered out.
                double riverBlend = surfTaper > 1e-6
                    ? MathUtil.clamp(profileLakeFade * fp.weights.rivers, 0, 1)
                    : 0;
                // River cross-section: bed, wet bank, then a dry band easing back into the terrain.
                if (riverBlend > 0 && Double.isFinite(channelBedF) && Double.isFinite(wSurfF)
                    && (distBlocks < outerW || fallMassW > 0.0001)) {
                    double influence = riverBlend;
                    // Under sea or lake water the bed profile applies only inside the wet width
                    // and never raises the ground.
                    boolean standingWaterBed = dShore <= 0 || inLake;
                    double profileY;
                    if (distBlocks <= bed) profileY = channelBedF;
                    else if (distBlocks <= wetWidth && bank > bed) {
                        double tt = (distBlocks - bed) / (bank - bed);
                        // Bank profile from the bed up to the water edge, with positive fine
                        // detail added back on top.
                        double innerY = bankTopF - (bankTopF - channelBedF) * StrictMath.pow(1 - tt, bankExp);
                        double fineRise = Math.max(0, detailY - detailBase);
                        profileY = innerY + fineRise;
                    } else {
                        double dryRun = Math.max(0, distBlocks - wetWidth);
                        double outerT = MathUtil.clamp(dryRun / Math.max(1e-6, bankReach), 0, 1);
                        double outerEase = MathUtil.smoothstep(0, 1, outerT);
                        double flatY = MathUtil.lerp(edgeLandY, terrainY, outerEase);
                        // Slope the river dictates: one block up per bandRun blocks from the edge.
                        // Example: bandRun 2 rises 3 blocks over 6.
                        double dictatedY = edgeLandY + dryRun / Math.max(1e-6, bandRun);
                        // On flat ground the band eases into terrain; on mountains it keeps the
                        // higher of terrain and the dictated slope.
                        double mountainOnly = MathUtil.smoothstep(riverMountainBlendStart, riverMountainBlendEnd, riverRough);
                        double mountainY = MathUtil.lerp(Math.max(terrainY, dictatedY), terrainY, outerEase);
                        profileY = MathUtil.lerp(flatY, mountainY, mountainOnly);
                        if (fallMassW > 0) {
                            double reliefKeep = fp.waterfallReliefRetention
                                * MathUtil.clamp(waterfallReliefSpline.eval(outerT), 0, 1);
                            // Waterfall massing keeps terrain relief by the spline's retention at
                            // this band position.
                            double massY = MathUtil.lerp(edgeLandY, terrainY, reliefKeep);
                            profileY = MathUtil.lerp(profileY, massY, fallMassW);
                        }
                        // Near lakes the dry band fades out so the dam shaping governs.
                        influence *= lakeBankFade;
                    }
                    if (standingWaterBed && distBlocks > wetWidth) influence = 0;
                    if (standingWaterBed && profileY > terrainY) profileY = terrainY;
                    target = MathUtil.lerp(terrainY, profileY, influence);
                    // keep the bank at edgeLandY where the column would otherwise sit just under the water line
                    if (!standingWaterBed && distBlocks > bed) {
                        int maxWetSolid = (int) Math.floor(channelWaterF) - 1;
                        if (distBlocks <= wetWidth) {
                            if (Math.round(target) > maxWetSolid && target < edgeLandY) target = edgeLandY;
                        } else if (distBlocks - wetWidth <= Math.sqrt(2.0) + 1e-6
                            && target < edgeLandY) target = edgeLandY;
                    }
                }
                if (inLake && panS < 0.5 && riverSurf != NONE) {
                    // a river inside the lake keeps its bed below both surfaces
                    int connectorFloor = (int) Math.floor(Math.min(lakeSurf, riverSurf)) - 1;
                    if (target > connectorFloor) target = connectorFloor;
                }
                // Beyond the bank, ground is not carved below one block above sea level, less any
                // fjord cut.
                double dryFloor = seaLevel + 1 - fjordCarve;
                if (distBlocks > bank && target < dryFloor) target = Math.min(preCarveY, dryFloor);

                // Hidden karst tube: a vaulted air passage over an underground water plane.
                double tubeFlowCand = 0;
                if (kp.enabled && under > 0.02 && !Double.isInfinite(s.tubeSurf)
                    && !Double.isNaN(s.tubeSurf) && panS < 0.5) {
                    double hallN = 0.5 + 0.5 * noise.fbm(gbx * 0.022 + 31, gby * 0.022 - 17, 2);
                    // Hall factor from 0.6 to 6.2, so the tube alternates between narrow passages
                    // and wide halls.
                    double hall = 0.6 + 5.6 * hallN * hallN;
                    double tubeR = kp.tubeRadius * (s.tubeW != 0 ? s.tubeW : 1.0) * hall;
                    if (distBlocks < tubeR * 1.25) {
                        double wob = noise.fbm(gbx * 0.09 - 7, gby * 0.09 + 23, 2);
                        // Noisy distance so tube walls are irregular; never negative.
                        double dEff = Math.max(0, distBlocks + 0.22 * tubeR * wob);
                        // Air extent uses the full radius, water extent 60% of it.
                        double relA = dEff / tubeR, relW = dEff / (tubeR * 0.6);
                        double tubeWaterF = mapper.toBlockY(s.tubeSurf) + PseudoErosion.erosionBaseAt(s.tubeSurf, seaI, heightRange, fp, eroHeightSpline) - freeboard;
                        int waterPlane = (int) Math.floor(tubeWaterF);
                        int waterTop = Math.max(waterPlane, seaLevel);
                        double cosW = relW < 1.0 ? Math.sqrt(1.0 - relW * relW) : 0.0;
                        // Inside the water width the floor dips to waterDepth + 2 below the plane
                        // with a rounded profile; outside it rises up to 2 blocks towards the air
                        // edge.
                        int floorY = relW < 1.0
                            ? waterPlane + 2 - (int) Math.round((kp.waterDepth + 2.0) * Math.min(1.0, cosW * 1.7))
                            : waterPlane + 2 + (int) Math.round(2.0 * MathUtil.smoothstep(0.55, 1.0, relA));
                        // Vault profile: full height at the centre, zero at the air edge.
                        double vault = StrictMath.pow(Math.max(0.0, 1.0 - relA * relA), 0.35);
                        double roofN = 0.7 + 0.5 * (0.5 + 0.5 * noise.fbm(gbx * 0.05 + 9.0, gby * 0.05 - 4.0, 3));
                        // The ceiling stands at least 2 blocks above the water plane.
                        int ceil = waterPlane
                            + (int) Math.max(2L, Math.round(kp.tubeHeight * roofN * (0.45 + 0.75 * hall) * vault));
                        // guard band around the tube water that cave air may not cut
                        if (relW < 1.3 && waterPlane - kp.waterDepth - 3 >= minY) {
                            int gLo = (int) (waterPlane - kp.waterDepth - 3);
                            if (tubeGuardHi[k] == NONE) { tubeGuardLo[k] = gLo; tubeGuardHi[k] = waterTop; }
                            else { if (gLo < tubeGuardLo[k]) tubeGuardLo[k] = gLo; if (waterTop > tubeGuardHi[k]) tubeGuardHi[k] = waterTop; }
                            hasTubeGuard = true;
                        }
                        double openSurfY = !Double.isInfinite(s.surf) && !Double.isNaN(s.surf)
                            ? mapper.toBlockY(s.surf) + PseudoErosion.erosionBaseAt(s.surf, seaI, heightRange, fp, eroHeightSpline)
                            : tubeWaterF + freeboard;
                        // the open river surface is at or just above the tube water
                        boolean converged = openSurfY <= tubeWaterF + freeboard + 3;
                        if (relA < 1.0 && floorY >= minY && ceil > floorY + 1) {
                            // If the ceiling reaches within 3 blocks of the ground and the river
                            // is converged or already open, the tube opens as a trough; otherwise
                            // it is carved as a buried passage.
                            if (ceil >= target - 3 && (converged || riverSurf != NONE)) {
                                // tube reaches the surface: cut the ground down into an open trough
                                double preCut = target;
                                double sh = MathUtil.smoothstep(0.45, 1.0, relA);
                                // The cap rises quadratically towards the tube edge, so the trough
                                // walls slope up.
                                double capY = Math.max(floorY, waterPlane - kp.waterDepth + Math.round((kp.waterDepth + kp.tubeHeight + 4.0) * sh * sh));
                                if (target > capY) target = capY;
                                // Inside the river bank a trough may hold water up to 4 blocks
                                // over the pre-cut ground, elsewhere 1; then the tube water
                                // becomes the surface.
                                int contain = (distBlocks <= bank && surfTaper >= 0.25 ? 4 : 1);
                                if (riverSurf == NONE && waterPlane <= Math.floor(preCut) + contain) {
                                    riverSurf = waterTop; riverSurfE = waterTop * 8;
                                }
                            } else {
                                // buried tube: carve air above the floor and fill the tube water below
                                int a1 = Math.min(ceil, (int) Math.floor(target) - 3);
                                if (a1 > floorY) {
                                    carveAirY.add(floorY + 1, a1);
                                    if (floorY < waterTop) {
                                        // Tube water fills from the floor up to the water top or
                                        // the air top, whichever is lower.
                                        tubeWaterY.add(floorY, Math.min(waterTop, a1));
                                        tubeFlowCand = (0.45 + 0.55 * flowNorm) * (1 - 0.5 * relA);
                                    }
                                }
                            }
                        }
                    }
                }
                // salt pan: flatten the basin floor towards one block below the lake surface
                if (panS > 0) target = MathUtil.lerp(target, lakeSurf - 1, panS);
                // Where the river fully owns a wet bed column, the bed height overrides all other
                // shaping.
                if (riverSurf != NONE && distBlocks <= bed && riverBlend > 0.999 && Double.isFinite(channelBedF))
                    target = channelBedF;

                // Rounded and clamped into the world range; this is the column's single solid
                // ceiling.
                int solidY = (int) Math.round(MathUtil.clamp(target, minY, maxY));
                blockY[k] = solidY;
                // landform air pocket below the surface, kept at least one block under it
                if (lfHasAir) {
                    // Pocket offsets are relative to the solid top, capped at two blocks under it
                    // and kept above minY.
                    int a0 = solidY + lfAirLo + 1, a1 = Math.min(solidY + lfAirHi, solidY - 2);
                    if (a1 >= a0 && a0 > minY) carveAirY.add(a0, a1);
                }
                // Pair counts written after this column's appends, closing its span range.
                carveAirStart[k + 1] = carveAirY.n >> 1; tubeWaterStart[k + 1] = tubeWaterY.n >> 1;
                if (solidY < loY)
                    loY = solidY;
                if (solidY > hiY)
                    hiY = solidY;
                anyColumn = true;

                // Water surface in eighths of a block: sea, river, lake, landform pools, point features.
                int wtopE = NONE_E;
                if (solidY < seaLevel)
                    wtopE = seaLevel * 8;
                if (riverSurfE > wtopE)
                    wtopE = riverSurfE;
                if (inLake && panS < 0.5 && lakeSurf * 8 > wtopE)
                    wtopE = lakeSurf * 8;
                if (lfPoolFill > 0) {
                    // Pool fill is relative to the solid top.
                    int pSurf = solidY + (int) lfPoolFill;
                    if (pSurf * 8 > wtopE)
                        wtopE = pSurf * 8;
                } else if (lfHasWaterRel) {
                    // A landform water level is relative to the smoothed surface and applies only
                    // if its depth over the solid ground fits the pool cap.
                    int pSurf = (int) Math.round(mapped + detailBase) + (int) lfWaterRel;
                    if (pSurf * 8 > wtopE && pSurf - solidY <= lfPoolCap)
                        wtopE = pSurf * 8;
                }
                if (pointWater != NONE && pointWater * 8 > wtopE)
                    wtopE = pointWater * 8;
                // Wet only if the water top reaches at least the top of the solid block.
                boolean wetColumn = wtopE >= (solidY + 1) * 8;
                if (wetColumn) {
                    // floorDiv keeps the split correct for negative heights. Example: -13 gives -2
                    // with frac 3.
                    int baseW = Math.floorDiv(wtopE, 8);
                    waterY[k] = baseW;
                    waterFrac[k] = (byte) (wtopE - baseW * 8);
                    // Waterfall curtain: record the curtain top when it stands above the local water.
                    if (riverSurf != NONE && fallCurtainCore) {
                        // The curtain top gets the same lake approach and sea and lake bounds as
                        // the channel water.
                        double curtainTopF = mapper.toBlockY(s.fallCurtainTop) + eBaseAt(s.fallCurtainTop, seaI, heightRange, fp, eroHeightSpline);
                        if (lakeSurfNear != NONE && lakeDepthU <= 0 && curtainTopF >= lakeSurfNear - 1) {
                            double approach = 1 - MathUtil.smoothstep(0, deltaCells, lakeD);
                            curtainTopF = curtainTopF + (lakeSurfNear - curtainTopF) * approach;
                        }
                        curtainTopF = Math.max(curtainTopF, seaLevel);
                        if (lakeSurf != NONE) curtainTopF = Math.min(curtainTopF, lakeSurf);
                        int curtainTopE = (int) Math.floor(curtainTopF * 8.0);
                        int curtainBase = Math.floorDiv(curtainTopE, 8);
                        int curtainFrac = curtainTopE - curtainBase * 8;
                        // Counts partly filled blocks. Example: curtainTopE 517 gives base 64,
                        // frac 5 and top block 65.
                        int curtainTopBlock = curtainBase + (curtainFrac == 0 ? 0 : 1);
                        int localTopBlock = baseW + (Byte.toUnsignedInt(waterFrac[k]) == 0 ? 0 : 1);
                        // Recorded only when the curtain rises above the local water's top block.
                        if (curtainTopBlock > localTopBlock) {
                            waterfallY[k] = curtainBase;
                            waterfallFrac[k] = (byte) curtainFrac;
                        }
                    }
                } else {
                    waterY[k] = NONE;
                    waterFrac[k] = 0;
                }
                // Flow: surface speed only where the river sets the water surface outside lakes.
                double fSpd = 0;
                if (riverSurf != NONE && wtopE == riverSurfE && !inLake) {
                    // Cross-section factor: 1 in the bed, 1 to 0.3 across the bank, 0.45 beyond.
                    double cross = distBlocks <= bed ? 1 : distBlocks <= bank
                        ? 1 - 0.7 * (distBlocks - bed) / Math.max(1e-9, bank - bed) : 0.45;
                    // Only columns whose surface is set by the river and not a lake get surface
                    // flow.
                    fSpd = (0.3 + 0.7 * flowNorm) * cross * surfTaper * (1 - 0.5 * mouth);
                }
                double fMax = Math.max(fSpd, tubeFlowCand);
                if (fMax > 0.02) {
                    double dl = Math.sqrt(s.dirX * s.dirX + s.dirY * s.dirY);
                    if (dl > 1e-6) {
                        double ang = Math.atan2(s.dirY, s.dirX);
                        // Maps -π..π to -128..128; 128 wraps to -128 in a byte, which is the same
                        // heading.
                        flowDir[k] = (byte) Math.round(ang * (256.0 / (2 * Math.PI)));
                        if (fSpd > 0.02) flowSpeed[k] = speedByte(fSpd);
                        if (tubeFlowCand > 0.02) tubeFlowSpeed[k] = speedByte(tubeFlowCand);
                    }
                }

                // Weak landform materials leave the column unset.
                materialId[k] = (byte)(matW > 0.4 ? matId : 0);

                int bf = 0;
                // The channel flag covers the full bank width, not only wet columns.
                if (distBlocks <= bank)
                    bf |= Tile.FLAG_CHANNEL;
                if (inLake)
                    bf |= Tile.FLAG_IN_LAKE;
                biomeFlags[k] = (byte) bf;

                // Distance to water: 0 in river water, else water depth minus 2 for wet columns,
                // distance past the river bed for dry columns next to a real channel.
                if (wetColumn) {
                    if (riverSurf != NONE) {
                        waterDistGrid[k] = 0;
                    } else {
                        // Standing water reports depth minus 2, floored at 0. Example: water top
                        // 70 over solid 65 gives 3.
                        double dw = (wtopE / 8.0) - solidY - 2.0;
                        double dv = Math.max(dw, 0.0);
                        if (dv < waterDistGrid[k])
                            waterDistGrid[k] = (float) dv;
                    }
                } else if (surfTaper > 0.05 && depth > 0.75) {
                    // Dry columns beside a real channel report distance past the bed edge, 0
                    // inside it.
                    double dEdge = distBlocks - bed;
                    if (dEdge < waterDistGrid[k]) waterDistGrid[k] = (float) (dEdge > 0 ? dEdge : 0);
                }
                // coastal: near the shore or below sea level
                coastal[k] = ((dShore < 24) || solidY < seaLevel) ? (byte) 1 : 0;
            }
        }

        // With no columns the height range falls back to the world floor and sea level.
        if (!anyColumn || loY == Integer.MAX_VALUE) {
            loY = minY; hiY = seaLevel;
        }
        // Runs after every column is written, as it works over the whole grid; cave carving below
        // reads the result through the water-distance bridge.
        SpanBuilder.chamferDist(waterDistGrid, size);
        // --- Cave system post-pass: cave air plus explicit carves, then span build ---
        SpanBuilder.Air air = null;
        // Tube passages and landform air pockets count as explicit carves and apply even without
        // the cave pass.
        boolean hasCarve = carveAirY.n > 0;
        boolean runCaveFn = caveFn != null && withCaves;
        if (runCaveFn || hasCarve) {
            int n = size * size;
            int startBX = startX * bpc, startBZ = startY * bpc;
            // Filled by buildSpans to mark columns whose solid ground was breached by air.
            byte[] breachedOut = new byte[n];
            if (runCaveFn) {
                caveEval.resetCaches();
                // The bridges must hold this tile's surface and water distance before carving, as
                // the cave function reads them.
                depthBridge.blockY = blockY; depthBridge.size = size; depthBridge.startBX = startBX; depthBridge.startBZ = startBZ;
                waterDistBridge.dist = waterDistGrid; waterDistBridge.size = size;
                waterDistBridge.startBX = startBX; waterDistBridge.startBZ = startBZ;
                air = SpanBuilder.carveAirIntervals(caveFn, startBX, startBZ, size, minY, blockY);
                // Removes cave air from the tube guard bands so caves do not cut open the tube
                // water.
                if (hasTubeGuard) air = SpanBuilder.clipAirBand(air, tubeGuardLo, tubeGuardHi, NONE, n);
            }
            if (hasCarve) {
                SpanBuilder.Air loopAir = new SpanBuilder.Air(carveAirStart, carveAirY.toArray());
                // Without cave air the loop carves are merged with an empty set, so both paths
                // return the same merged form.
                air = air != null ? SpanBuilder.mergeAir(air, loopAir, n) : SpanBuilder.mergeAir(loopAir, new SpanBuilder.Air(new int[n + 1], new int[0]), n);
            }
            SpanBuilder.buildSpans(blockY, minY, air, breachedOut);
            // breached dry coastal columns below sea level fill with sea water
            for (int k = 0; k < n; k++) {
                // A breached, dry coastal column whose ground is below sea level fills to sea
                // level, and loY follows its floor.
                if (breachedOut[k] != 0 && coastal[k] != 0 && waterY[k] == NONE && blockY[k] < seaLevel) {
                    waterY[k] = seaLevel;
                    waterFrac[k] = 0;
                    if (blockY[k] < loY) loY = blockY[k];
                }
            }
        }

        Tile tile = new Tile();
        tile.size = size;
        tile.startX = startX;
        tile.startY = startY;
        tile.minY = minY;
        tile.seaLevel = seaLevel;
        tile.maxY = maxY;
        tile.noneWater = NONE;
        tile.blockY = blockY;
        tile.waterY = waterY;
        tile.waterFrac = waterFrac;
        tile.waterfallY = waterfallY;
        tile.waterfallFrac = waterfallFrac;
        tile.materialId = materialId;
        tile.biomeFlags = biomeFlags;
        // The merged span set replaces the raw loop carves when any post-pass ran.
        if (air != null) {
            tile.airStart = air.airStart; tile.airY = air.airY;
        } else {
            tile.airStart = carveAirStart; tile.airY = carveAirY.toArray();
        }
        // Tube water spans never pass through the cave merge.
        tile.tubeWaterStart = tubeWaterStart; tile.tubeWaterY = tubeWaterY.toArray();
        tile.loY = loY;
        tile.hiY = hiY;
        tile.waterDist = waterDistGrid;
        tile.flowDir = flowDir;
        tile.flowSpeed = flowSpeed;
        tile.tubeFlowSpeed = tubeFlowSpeed;
        return tile;
    }
}
