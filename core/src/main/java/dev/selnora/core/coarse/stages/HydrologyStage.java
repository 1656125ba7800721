package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.RiverProfiles;
import dev.selnora.core.coarse.Rivers;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.coarse.Streamlines;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IndexSort;
import dev.selnora.core.util.MinHeap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Coarse hydrology. Builds a depression-filled surface, a Dinf multi-flow network (see
 * {@link #computeDinf}), accumulated flow (optionally rainfall-weighted), a lake mask, a river
 * mask, and waterway features (mouths / junctions / waterfalls).
 *
 * <p>The hydrology logic lives in static methods so it can be computed outside the stage and
 * published to the generation state afterwards. Two entry points:
 * {@link #computeHydrology(int, int, Grid, double, Grid, Params.Hydrology)} runs the light
 * variant (no river paths or profiles), and
 * {@link #computeHydrology(int, int, Grid, double, Grid, Params.Hydrology, Options)} takes
 * explicit options.
 */
public final class HydrologyStage implements Stage {

    @Override public String id() { return "hydrology"; }
    @Override public String label() { return "Hydrology"; }

    /** Waterway features as flat cell indices, with the drop of each waterfall. */
    public record Waterways(int[] mouths, int[] junctions, int[] waterfalls, double[] waterfallDrops) {}

    /**
     * Output of the hydrology chain: fill depressions → flow network → accumulation → lake and
     * river masks → waterways. River paths and their flow seed are only present when paths
     * were requested.
     */
    public record Result(Grid filled, Grid filled0, byte[] flowDir, Grid flowAcc, byte[] riverMask,
                         byte[] lakeMask, Waterways waterways,
                         byte[] dinfN0, byte[] dinfN1, float[] dinfW0, float[] flowVX, float[] flowVY,
                         List<Rivers.RiverPath> riverPaths, float[] riverFlowSeed, double riverFlowMax) {}

    /** Options for {@link #computeHydrology(int, int, Grid, double, Grid, Params.Hydrology, Options)}. */
    public record Options(boolean paths, RiverProfiles.Options profile, int warpSeed) {
        public static Options light() { return new Options(false, null, 0); }
    }

    /** Dinf flow split per cell: two receiving neighbours, the share of the first, a flow vector, and the dominant direction. */
    public record Dinf(byte[] n0, byte[] n1, float[] w0, float[] vx, float[] vy, byte[] flowDir) {}

    @Override
    public void run(GenContext ctx) {
        RiverProfiles.Options profile = RiverProfiles.options(ctx.params, ctx.state.heightRange, ctx.state.seaLevel);
        // The seed is XORed with a fixed constant so river warping gets its own random stream,
        // distinct from other stages that use ctx.rng.seed.
        Result r = computeHydrology(ctx.width, ctx.height, ctx.state.height, ctx.state.seaLevel,
                ctx.state.rainfall, ctx.params.hydrology,
                new Options(true, profile, ctx.rng.seed ^ 0x52495652));
        publish(ctx, r);
    }

    static void publish(GenContext ctx, Result r) {
        ctx.state.filled = r.filled();
        ctx.state.filled0 = r.filled0();
        ctx.state.flowDir = r.flowDir();
        ctx.state.flowAcc = r.flowAcc();
        ctx.state.riverMask = r.riverMask();
        ctx.state.lakeMask = r.lakeMask();
        ctx.state.waterways = r.waterways();
        ctx.state.dinfN0 = r.dinfN0();
        ctx.state.dinfN1 = r.dinfN1();
        ctx.state.dinfW0 = r.dinfW0();
        ctx.state.flowVX = r.flowVX();
        ctx.state.flowVY = r.flowVY();
        // The light variant leaves the river path state untouched. Values from an earlier full run
        // stay published.
        if (r.riverPaths() != null) {
            ctx.state.riverPaths = r.riverPaths();
            ctx.state.riverFlowSeed = r.riverFlowSeed();
            ctx.state.riverFlowMax = r.riverFlowMax();
        }
    }

    /** Full hydrology + waterways from a base height (skips profiles/paths). */
    public static Result computeHydrology(int width, int height, Grid H, double sea, Grid rain, Params.Hydrology hp) {
        return computeHydrology(width, height, H, sea, rain, hp, Options.light());
    }

    /**
     * Full hydrology + waterways from a base height.
     *
     * @param rain the rainfall grid, nullable. When non-null it scales accumulation: each cell
     *   starts with {@code (max(0.01, rain) / mean) ^ hp.rainWeight} of flow rather than 1.0,
     *   where the mean is taken over cells at or above {@code sea - 0.1}. Normalizing by the
     *   mean makes rainfall redistribute flow rather than change its overall level.
     */
    public static Result computeHydrology(int width, int height, Grid H, double sea, Grid rain,
                                          Params.Hydrology hp, Options options) {
        double riverEndLevel = sea - 0.1;
        int N = width * height;

        // Submerge tiny enclosed sub-sea basins up to sea level. No-op when seaMinArea <= 1.
        fillSmallSeas(width, height, H, sea, (int) hp.seaMinArea);

        Grid filled = priorityFill(width, height, H, sea, hp.lakeFillEpsilon);

        // Second fill without the drain epsilon, so lake depths are not inflated by the
        // gradient that is only needed for flow routing.
        Grid filled0 = priorityFill(width, height, H, sea, 0.0);

        // Lake cells: land whose epsilon-free fill lies more than lakeMinDepth above the terrain.
        byte[] lakeMask = new byte[N];
        double minDepth = hp.lakeMinDepth;
        for (int i = 0; i < N; i++) {
            if (H.data[i] >= sea && ((double) filled0.data[i] - H.data[i]) > minDepth) lakeMask[i] = 1;
        }
        // Drop lake components smaller than lakeMinArea cells.
        filterLakesByArea(width, height, lakeMask, (int) hp.lakeMinArea);

        // Dinf routing on the filled surface; flowDir is the dominant single neighbour.
        Dinf dinf = computeDinf(width, height, filled);
        byte[] flowDir = dinf.flowDir;
        // The false flag is taken to mean descending order of filled height. The accumulation loop
        // below needs exactly that order.
        int[] orderArr = IndexSort.byKey(filled.data, false);

        // Accumulation, high -> low, seeded with rainfall-weighted initial flow when rain is given.
        Grid flowAcc = new Grid(width, height);
        if (rain != null) {
            double sum = 0.0;
            int n = 0;
            for (int i = 0; i < N; i++) {
                if (H.data[i] >= riverEndLevel) {
                    sum += Math.max(0.01, rain.data[i]);
                    n++;
                }
            }
            // If no cell is at or above riverEndLevel, the mean falls back to 1.0, so raw rainfall
            // is used unnormalized. The floor of 0.01 keeps pow well defined for zero or negative
            // rain.
            double meanRain = n > 0 ? sum / n : 1.0;
            for (int i = 0; i < N; i++)
                flowAcc.data[i] = (float) StrictMath.pow(Math.max(0.01, rain.data[i]) / meanRain, hp.rainWeight);
        } else {
            flowAcc.fill(1.0);
        }
        // Cells are visited in descending filled height, so every upstream contributor has already
        // pushed its flow before a cell passes its own total on. Processing in any other order
        // would drop flow. This relies on Dinf receivers always being strictly lower on the filled
        // surface.
        for (int oi = 0; oi < N; oi++) {
            int i = orderArr[oi];
            int d0 = dinf.n0[i];
            if (d0 < 0) continue;
            int x = i % width, y = i / width;
            double a = flowAcc.data[i];
            double w0 = dinf.w0[i];
            int i0 = (y + Grid.D8[d0][1]) * width + (x + Grid.D8[d0][0]);
            // An n0 below zero means the cell has no outflow: it is a sink or ocean cell, and its
            // flow ends there.
            flowAcc.data[i0] += a * w0;
            int d1 = dinf.n1[i];
            if (d1 >= 0) {
                int i1 = (y + Grid.D8[d1][1]) * width + (x + Grid.D8[d1][0]);
                flowAcc.data[i1] += a * (1 - w0);
            }
        }

        // River-eligible cells = accumulation above threshold (on land, not submerged).
        byte[] eligible = new byte[N];
        for (int i = 0; i < N; i++)
            if (H.data[i] >= riverEndLevel && flowAcc.data[i] >= hp.riverThreshold) eligible[i] = 1;
        // Streamline mode traces and rasterizes river paths; otherwise the eligible mask is
        // used directly after pruning short stubs.
        boolean full = options != null && options.paths;
        List<Rivers.RiverPath> riverPaths = null;
        float[] riverFlowSeed = null;
        // The small positive default keeps later division by riverFlowMax away from zero when no
        // paths are traced.
        double riverFlowMax = 1e-6;
        byte[] riverMask;
        if (full) {
            riverPaths = Streamlines.buildNetwork(width, height, H, riverEndLevel, filled, flowAcc, eligible,
                    dinf.n0, dinf.n1, dinf.vx, dinf.vy, flowDir, hp, options.warpSeed);
            Streamlines.Raster raster = Streamlines.rasterize(riverPaths, width, height, H, riverEndLevel);
            riverMask = raster.riverMask();
            riverFlowSeed = raster.riverFlowSeed();
            riverFlowMax = raster.riverFlowMax();
        } else {
            riverMask = eligible;
            pruneShortRivers(width, height, riverMask, flowDir, hp.riverMinLength);
        }
        // --- Promote river-carved pits to ponds ---
        pondRiverPits(width, height, H, filled0, riverMask, lakeMask, hp.lakeMinDepth);
        RiverProfiles.Result profileResult = null;
        // Profiles need traced paths, so they are only built in full mode, and then only when
        // profile options were supplied.
        if (full && options.profile != null) {
            profileResult = RiverProfiles.build(riverPaths, width, height, sea, lakeMask, filled0,
                    riverFlowMax, hp, options.profile);
        }

        Waterways waterways = full
                ? Streamlines.buildPathWaterways(riverPaths, width, height, hp)
                : buildWaterways(width, height, H, riverEndLevel, flowDir, flowAcc, riverMask, filled, hp);
        if (profileResult != null) {
            // The profile falls replace the waterfalls of the path-based waterways. Mouths and
            // junctions are kept.
            waterways = waterwaysWithFalls(waterways, profileResult.falls(), width, height);
        }
        return new Result(filled, filled0, flowDir, flowAcc, riverMask, lakeMask, waterways,
                dinf.n0, dinf.n1, dinf.w0, dinf.vx, dinf.vy, riverPaths, riverFlowSeed, riverFlowMax);
    }

    private static Waterways waterwaysWithFalls(Waterways base, List<RiverProfiles.Fall> falls, int width, int height) {
        int[] cells = new int[falls.size()];
        double[] drops = new double[falls.size()];
        for (int i = 0; i < falls.size(); i++) {
            RiverProfiles.Fall f = falls.get(i);
            // Fall positions are continuous coordinates. They are rounded and clamped into the
            // grid so every produced cell index is valid.
            int x = Math.max(0, Math.min(width - 1, (int) Math.round(f.x())));
            int y = Math.max(0, Math.min(height - 1, (int) Math.round(f.y())));
            cells[i] = y * width + x;
            drops[i] = f.dropBlocks();
        }
        return new Waterways(base.mouths(), base.junctions(), cells, drops);
    }

    // --- Dinf multi-flow ---

    /** Triangular facets as {edge direction, diagonal direction} pairs in D8 index space. */
    private static final int[][] FACETS = {
            {0,1},{2,1},{2,3},{4,3},{4,5},{6,5},{6,7},{0,7}
    };
    private static final double QUARTER_PI = Math.PI / 4;

    /**
     * Dinf flow directions: for each facet compute the slope and the angle
     * {@code r = atan2(e1-e2, e0-e1)} clamped to [0, pi/4]; pick the facet with the steepest
     * slope. Flow is split between the edge and diagonal neighbour with
     * {@code w0 = 1 - r/(pi/4)}; at either end of the range a single neighbour gets all of it.
     * Ties keep the earliest facet in {@link #FACETS} order. Cells with no downslope facet
     * have no outflow.
     */
    public static Dinf computeDinf(int width, int height, Grid filled) {
        int n = width * height;
        byte[] n0 = new byte[n];
        byte[] n1 = new byte[n];
        byte[] flowDir = new byte[n];
        Arrays.fill(n0, (byte) -1);
        Arrays.fill(n1, (byte) -1);
        Arrays.fill(flowDir, (byte) -1);
        float[] w0 = new float[n];
        float[] vx = new float[n];
        float[] vy = new float[n];
        final double diag = Math.sqrt(2.0);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                double e0 = filled.data[i];
                double bestS = 0;
                double bestR = 0;
                int bestK = -1;
                for (int k = 0; k < FACETS.length; k++) {
                    int cd = FACETS[k][0], dg = FACETS[k][1];
                    int cx = x + Grid.D8[cd][0], cy = y + Grid.D8[cd][1];
                    if (cx < 0 || cy < 0 || cx >= width || cy >= height) continue;
                    double e1 = filled.data[cy * width + cx];
                    double s1 = e0 - e1;   // drop toward the edge neighbour
                    int dx = x + Grid.D8[dg][0], dy = y + Grid.D8[dg][1];
                    double r, s;
                    if (dx < 0 || dy < 0 || dx >= width || dy >= height) {
                        // diagonal neighbour off-map: use the edge slope only
                        r = 0; s = s1;
                    } else {
                        double e2 = filled.data[dy * width + dx];
                        double s2 = e1 - e2;  // drop from the edge neighbour to the diagonal neighbour
                        // s1 is the drop along the edge and s2 the drop across the facet. A
                        // negative r means the edge neighbour sits below the diagonal line, so all
                        // flow goes to the edge neighbour. An r above pi/4 means the diagonal is
                        // steeper, so all flow goes to the diagonal and the slope is taken along
                        // the diagonal distance.
                        r = Math.atan2(s2, s1);
                        if (r < 0) { r = 0; s = s1; }
                        else if (r > QUARTER_PI) { r = QUARTER_PI; s = (e0 - e2) / diag; }
                        else s = Math.sqrt(s1 * s1 + s2 * s2);
                    }
                    // The comparison is strict and bestS starts at 0, so flat or uphill facets
                    // never win. An earlier facet also keeps a tie.
                    if (s > bestS) { bestS = s; bestR = r; bestK = k; }
                }
                if (bestK < 0) continue; // no downslope facet: no outflow
                int cd = FACETS[bestK][0], dg = FACETS[bestK][1];
                // Worked example: r = pi/8 gives wDiag = 0.5. Then n0 is the edge direction with
                // w0 = 0.5 and n1 is the diagonal.
                double wDiag = bestR / QUARTER_PI;
                if (wDiag <= 0) { n0[i] = (byte) cd; w0[i] = 1f; }
                else if (wDiag >= 1) { n0[i] = (byte) dg; w0[i] = 1f; }
                else { n0[i] = (byte) cd; n1[i] = (byte) dg; w0[i] = (float) (1 - wDiag); }
                // Flow vector: the edge direction rotated toward the diagonal by the facet angle.
                double cos = Math.cos(bestR), sin = Math.sin(bestR);
                // For an edge direction (1,0) and a diagonal (1,1), the offset is (0,1). At r =
                // pi/4 the vector becomes (cos, cos+sin), about (0.71, 1.41).
                int upx = Grid.D8[dg][0] - Grid.D8[cd][0];   // offset from edge to diagonal neighbour
                int upy = Grid.D8[dg][1] - Grid.D8[cd][1];
                vx[i] = (float) (Grid.D8[cd][0] * cos + upx * sin);
                vy[i] = (float) (Grid.D8[cd][1] * cos + upy * sin);
                // The diagonal is dominant only when its share is strictly above half. At an exact
                // 0.5 split the edge neighbour wins.
                flowDir[i] = (n1[i] >= 0 && w0[i] < 0.5f) ? n1[i] : n0[i]; // dominant neighbour
            }
        }
        return new Dinf(n0, n1, w0, vx, vy, flowDir);
    }

    // --- Priority-Flood depression fill. Returns a grid whose every cell has a path to the
    // border or the ocean that never rises (rising by at least eps per step when eps > 0),
    // raising land interiors until they spill. ---
    private static Grid priorityFill(int width, int height, Grid H, double sea, double eps) {
        int N = width * height;
        Grid filled = new Grid(width, height).copyFrom(H);
        byte[] closed = new byte[N];
        MinHeap heap = new MinHeap();

        // Seed the border ring so every basin can spill off-map.
        for (int x = 0; x < width; x++) { seed(x, filled, closed, heap); seed((height - 1) * width + x, filled, closed, heap); }
        for (int y = 0; y < height; y++) { seed(y * width, filled, closed, heap); seed(y * width + width - 1, filled, closed, heap); }
        // Also seed all ocean cells (below sea level): they drain directly.
        for (int i = 0; i < N; i++) if (H.data[i] < sea) seed(i, filled, closed, heap);

        // Cells come out of the heap lowest first. Each neighbour is therefore closed at the
        // lowest spill level reachable from an outlet, which makes the fill height of each
        // depression its pour point.
        while (!heap.isEmpty()) {
            int c = (int) heap.pop();
            int cx = c % width, cy = c / width;
            double cf = filled.data[c];
            for (int d = 0; d < 8; d++) {
                int nx = cx + Grid.D8[d][0], ny = cy + Grid.D8[d][1];
                if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                int ni = ny * width + nx;
                if (closed[ni] != 0) continue;
                closed[ni] = 1;
                // Each neighbour is lifted to at least its spill cell plus eps. With eps > 0,
                // every filled cell then has a strictly falling path to the border or ocean, so
                // Dinf finds a downslope facet and flow never stalls in a flat.
                if (filled.data[ni] < cf + eps) filled.data[ni] = (float) (cf + eps);
                heap.push(filled.data[ni], ni);
            }
        }
        return filled;
    }

    private static void seed(int i, Grid filled, byte[] closed, MinHeap heap) {
        if (closed[i] != 0) return;
        closed[i] = 1;
        heap.push(filled.data[i], i);
    }

    /**
     * Fill small enclosed sub-sea basins up to sea level. A basin is an 8-connected component
     * of cells below {@code sea} that does NOT touch the image border (so it isn't part of the
     * open ocean); if it is smaller than {@code minArea} cells it is raised to {@code sea}.
     * No-op when {@code minArea <= 1}. Mutates {@code H}.
     */
    private static void fillSmallSeas(int width, int height, Grid H, double sea, int minArea) {
        if (minArea <= 1) return;
        int N = width * height;
        float[] h = H.data;
        byte[] seen = new byte[N];
        // Every cell is pushed at most once, because it is marked seen before the push. A stack
        // and blob of N entries therefore cannot overflow.
        int[] stack = new int[N];
        int[] blob = new int[N];
        for (int start = 0; start < N; start++) {
            if (h[start] >= sea || seen[start] != 0) continue;
            // Flood one connected below-sea component, tracking size and border contact.
            int sp = 0, bp = 0;
            boolean touchesBorder = false;
            stack[sp++] = start;
            seen[start] = 1;
            while (sp > 0) {
                int c = stack[--sp];
                blob[bp++] = c;
                int cx = c % width, cy = c / width;
                // Any single cell on the outer ring marks the whole component as open ocean, and
                // that component is never filled, however small it is.
                if (cx == 0 || cy == 0 || cx == width - 1 || cy == height - 1) touchesBorder = true;
                for (int d = 0; d < 8; d++) {
                    int nx = cx + Grid.D8[d][0], ny = cy + Grid.D8[d][1];
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                    int ni = ny * width + nx;
                    if (h[ni] < sea && seen[ni] == 0) { seen[ni] = 1; stack[sp++] = ni; }
                }
            }
            // An enclosed basin smaller than the threshold gets filled to sea level.
            if (!touchesBorder && bp < minArea)
                for (int k = 0; k < bp; k++) h[blob[k]] = (float) sea;
        }
    }

    /**
     * Mark river-crossed depressions as ponds. A depression is an 8-connected component of
     * cells where {@code filled0} lies above {@code H}; it becomes lake only when
     * <ul>
     *   <li>a river cell lies inside it,</li>
     *   <li>it doesn't already contain a lake cell, and</li>
     *   <li>its maximum depth ({@code filled0 - H}) exceeds 0.3 × {@code lakeMinDepth}.</li>
     * </ul>
     * Mutates {@code lakeMask}.
     */
    private static void pondRiverPits(int width, int height, Grid H, Grid filled0, byte[] riverMask,
                                      byte[] lakeMask, double lakeMinDepth) {
        int N = width * height;
        float[] h = H.data;
        float[] f = filled0.data;
        // Ponds use a lower depth bar than basin lakes.
        double minPond = lakeMinDepth * 0.3;
        byte[] seen = new byte[N];
        int[] stack = new int[N];
        int[] blob = new int[N];
        for (int start = 0; start < N; start++) {
            // Only cells with positive depth in the epsilon-free fill belong to a depression. Flat
            // cells separate neighbouring pits.
            if (seen[start] != 0 || ((double) f[start] - h[start]) <= 0) continue;
            int sp = 0, bp = 0;
            boolean hasRiver = false, hasLake = false;
            double maxDepth = 0;
            stack[sp++] = start; seen[start] = 1;
            while (sp > 0) {
                int c = stack[--sp];
                blob[bp++] = c;
                if (riverMask[c] != 0) hasRiver = true;
                if (lakeMask[c] != 0) hasLake = true;
                double d0 = (double) f[c] - h[c];
                if (d0 > maxDepth) maxDepth = d0;
                int cx = c % width, cy = c / width;
                for (int d = 0; d < 8; d++) {
                    int nx = cx + Grid.D8[d][0], ny = cy + Grid.D8[d][1];
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                    int ni = ny * width + nx;
                    if (seen[ni] != 0 || ((double) f[ni] - h[ni]) <= 0) continue;
                    seen[ni] = 1; stack[sp++] = ni;
                }
            }
            // Only a river-crossed pit without an existing lake and with real depth becomes a pond.
            if (hasRiver && !hasLake && maxDepth > minPond)
                for (int k = 0; k < bp; k++) lakeMask[blob[k]] = 1;
        }
    }

    /**
     * Erase lake components smaller than {@code minArea} cells. No-op when
     * {@code minArea <= 1}. Mutates {@code lakeMask}.
     */
    private static void filterLakesByArea(int width, int height, byte[] lakeMask, int minArea) {
        if (minArea <= 1) return;
        int N = width * height;
        byte[] seen = new byte[N];
        int[] stack = new int[N];
        int[] blob = new int[N];
        for (int start = 0; start < N; start++) {
            if (lakeMask[start] == 0 || seen[start] != 0) continue;
            int sp = 0, bp = 0;
            stack[sp++] = start; seen[start] = 1;
            while (sp > 0) {
                int c = stack[--sp];
                blob[bp++] = c;
                int cx = c % width, cy = c / width;
                for (int d = 0; d < 8; d++) {
                    int nx = cx + Grid.D8[d][0], ny = cy + Grid.D8[d][1];
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                    int ni = ny * width + nx;
                    if (lakeMask[ni] != 0 && seen[ni] == 0) { seen[ni] = 1; stack[sp++] = ni; }
                }
            }
            if (bp < minArea)
                for (int k = 0; k < bp; k++) lakeMask[blob[k]] = 0;
        }
    }


    /**
     * Remove short river stubs from {@code riverMask}. Starting at every source cell (mask cell
     * with no upstream mask cell), follow {@code flowDir} downstream until leaving the mask,
     * reaching a junction or the end of the flow graph; chains whose length is under
     * {@code minLen} are erased. Repeats until nothing changes. Mutates {@code riverMask}.
     */
    private static void pruneShortRivers(int width, int height, byte[] riverMask, byte[] flowDir, double minLen) {
        if (minLen <= 0) return;
        int N = width * height;
        int[] inDeg = new int[N];
        List<Integer> chain = new ArrayList<>();
        boolean changed = true;
        while (changed) {
            changed = false;
            Arrays.fill(inDeg, 0);
            for (int i = 0; i < N; i++) {
                // Cells are tested against == 1 rather than != 0 to follow the river mask. Only
                // cells with value 1 count as river here.
                if (riverMask[i] != 1) continue;
                int ni = downstream(i, flowDir, width);
                if (ni >= 0 && riverMask[ni] == 1) inDeg[ni]++;
            }
            for (int s = 0; s < N; s++) {
                if (riverMask[s] != 1 || inDeg[s] != 0) continue;
                chain.clear();
                chain.add(s);
                double len = 0;
                int cur = s;
                for (;;) {
                    int ni = downstream(cur, flowDir, width);
                    if (ni < 0) break;
                    // Length includes the step out of the chain. A stub ending at a junction or
                    // the mask edge is measured up to the cell it flows into.
                    len += Grid.D8_DIST[flowDir[cur]];
                    // A cell with two or more inflows is a junction. The chain stops before it so
                    // that pruning one tributary never erases the shared trunk.
                    if (riverMask[ni] != 1 || inDeg[ni] >= 2) break;
                    chain.add(ni);
                    cur = ni;
                }
                // Removing a stub can drop the in-degree of a junction below 2. That turns the
                // junction into a plain chain cell, which is why the outer loop repeats until
                // nothing changes.
                if (len >= minLen) continue;
                for (int c : chain) riverMask[c] = 0;
                changed = true;
            }
        }
    }

    private static Waterways buildWaterways(int width, int height, Grid H, double riverEndLevel,
                                            byte[] flowDir, Grid flowAcc, byte[] riverMask, Grid filled,
                                            Params.Hydrology hp) {
        int N = width * height;
        int[] inDeg = new int[N];
        for (int i = 0; i < N; i++) {
            if (riverMask[i] == 0) continue;
            int ni = downstream(i, flowDir, width);
            // Counts are capped at 255. Only the test inDeg >= 2 uses them.
            if (ni >= 0 && inDeg[ni] < 255) inDeg[ni]++;
        }

        List<Integer> mouths = new ArrayList<>(), junctions = new ArrayList<>(), waterfalls = new ArrayList<>();
        List<Double> drops = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            if (riverMask[i] == 0) continue;
            int d = flowDir[i];
            if (d >= 0) {
                int x = i % width, y = i / width;
                int ni = (y + Grid.D8[d][1]) * width + (x + Grid.D8[d][0]);
                // riverEndLevel is sea - 0.1, not the true sea level.
                if (H.data[ni] < riverEndLevel) mouths.add(i); // mouth: flows into the ocean
                // The drop is a slope: the filled height difference divided by the step length. It
                // is 1 for edge steps and D8_DIST for diagonals.
                double drop = ((double) filled.data[i] - filled.data[ni]) / Grid.D8_DIST[d];
                if (drop > hp.waterfallSlope) { waterfalls.add(i); drops.add(drop); } // steep drop along flow
            }
            if (inDeg[i] >= 2) junctions.add(i);               // confluence
        }
        return new Waterways(toInts(mouths), toInts(junctions), toInts(waterfalls),
                drops.stream().mapToDouble(Double::doubleValue).toArray());
    }

    /**
     * Returns -1 when the cell has no outflow. The index is not bounds-checked, because flowDir
     * only names in-grid neighbours.
     */
    private static int downstream(int i, byte[] flowDir, int width) {
        int d = flowDir[i];
        if (d < 0) return -1;
        int x = i % width, y = i / width;
        return (y + Grid.D8[d][1]) * width + (x + Grid.D8[d][0]);
    }

    private static int[] toInts(List<Integer> l) {
        int[] out = new int[l.size()];
        for (int i = 0; i < out.length; i++) out[i] = l.get(i);
        return out;
    }
}
