package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.RiverProfiles;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IndexSort;

/**
 * <b>Stream-power erosion.</b> Starting from the pristine height field, each pass
 * <em>incises</em> channels downhill, <em>deposits</em> sediment where the flow can no
 * longer carry its load, and applies a thermal (talus) pass to the steepest flanks.
 * Hydrology is recomputed and published after every pass, with full detail and the
 * river profile on the last one.
 */
public final class ErosionStage implements Stage {

    public String id() { return "erosion"; }
    public String label() { return "Erosion"; }

    @Override
    public void run(GenContext ctx) {
        final int width = ctx.width, height = ctx.height;
        final Params.Erosion ep = ctx.params.erosion;
        final Params.Hydrology hp = ctx.params.hydrology;
        final double sea = ctx.state.seaLevel;

        final Grid heightGrid = ctx.state.height;
        final Grid rain = ctx.state.rainfall;
        final int N = width * height;
        // The full river-thread profile, now that the whole height range is known.
        // Used on the final pass's river carve.
        final RiverProfiles.Options profile = RiverProfiles.options(ctx.params, ctx.state.heightRange, sea);
        // This uses the same seed mix as the delta stage so that river warping matches between the
        // two stages.
        final int riverWarpSeed = ctx.rng.seed ^ 0x52495652;

        // ── Start from the pristine height, if one was saved ──
        if (ctx.state.heightPristine != null) heightGrid.copyFrom(ctx.state.heightPristine);

        // Initial light hydrology (no detail) to drive the first pass.
        HydrologyStage.Result r = HydrologyStage.computeHydrology(width, height, heightGrid, sea, rain, hp,
                HydrologyStage.Options.light());
        HydrologyStage.publish(ctx, r);

        // ── The stream-power incise/deposit loop ───────────────────────────
        // sRef is the typical height drop per cell (height span over the grid size),
        // aRef the discharge treated as the reference for the stream-power term.
        final double loH = ctx.state.heightRange[0], hiH = ctx.state.heightRange[1];
        final double span = Math.max(1e-6, hiH - loH);
        final double sRef = span / Math.max(width, height);
        final double aRef = Math.max(1.0, hp.riverThreshold);
        // The pass count is truncated to an integer. With zero passes the loop is skipped and the
        // detailed pass further down still runs.
        final int passes = (int) ep.passes;
        final int ditherSeed = ctx.rng.seed ^ 0x45524f44;

        for (int pass = 0; pass < passes; pass++) {
            // Cells sorted by filled height, ascending: outlets first.
            int[] ascOrder = IndexSort.byKey(ctx.state.filled.data, true);
            // One receiver per cell: the major flow direction, or, with dithering,
            // a per-cell random pick between the two D-infinity neighbours.
            final byte[] receivers = pickReceivers(N, r.dinfN0(), r.dinfN1(), r.dinfW0(),
                    r.flowDir(), ep.receiverDither, ditherSeed, pass);
            float[] eroded = incisePass(heightGrid, width, height, sea, receivers, ctx.state.flowAcc, ep, sRef, aRef, ascOrder);
            // The incision amounts are only needed as sediment load. With depositPass skipped, the
            // eroded material is simply removed.
            if (ep.depositRate > 0.0)
                depositPass(heightGrid, width, height, sea, receivers, ctx.state.flowAcc, eroded, ep, sRef, aRef, ascOrder);
            thermalErode(heightGrid, width, height, sea, ep.thermalTalus, ep.thermalRate);
            // Recompute hydrology on the carved field; detail and the full profile
            // only on the final pass.
            boolean finalPass = pass == passes - 1;
            r = HydrologyStage.computeHydrology(width, height, heightGrid, sea, rain, hp,
                    new HydrologyStage.Options(finalPass, finalPass ? profile : null, riverWarpSeed));
            HydrologyStage.publish(ctx, r);
        }
        // Ensure the published report is a detailed one carrying the river paths,
        // whatever the pass count.
        if (r.riverPaths() == null) {
            r = HydrologyStage.computeHydrology(width, height, heightGrid, sea, rain, hp,
                    new HydrologyStage.Options(true, profile, riverWarpSeed));
            HydrologyStage.publish(ctx, r);
        }
        // Snapshot for the delta stage to restore from.
        ctx.state.heightPreDelta = heightGrid.copy();
    }

    /**
     * One receiver (D8 direction byte) per cell. Without dithering, a clone of the
     * major flow directions. With dithering, each cell picks its secondary neighbour
     * {@code n1} when a hash in [0,1) reaches its primary weight {@code w0}, otherwise
     * the primary {@code n0}. Deterministic per {@code (seed, cell, pass)}.
     */
    private static byte[] pickReceivers(int n, byte[] n0, byte[] n1, float[] w0, byte[] major,
                                        boolean dither, int seed, int pass) {
        // The array is cloned because the passes must not alias the published flow directions.
        if (!dither) return major.clone();
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            int d1 = n1[i];
            // When the cell has no secondary neighbour (a negative d1), it always takes the
            // primary one. A weight w0 of 1 never picks the secondary.
            out[i] = (byte) (d1 >= 0 && Rng.hash01(seed, i, pass) >= w0[i] ? d1 : n0[i]);
        }
        return out;
    }

    /**
     * Stream-power incision: each land cell above its receiver is lowered toward it
     * with an implicit step {@code hNew = (h + k·hd) / (1 + k)}, where {@code k} follows
     * {@code K·A^m·S^(n-1)/dist}. Returns the eroded amount per cell, the load the
     * deposit pass routes downstream. Sea cells are left untouched.
     */
    private static float[] incisePass(Grid heightGrid, int width, int height, double sea, byte[] flowDir,
            Grid flowAcc, Params.Erosion ep, double sRef, double aRef, int[] ascOrder) {
        final int N = width * height;
        float[] eroded = new float[N];
        float[] h = heightGrid.data;
        float[] acc = flowAcc.data;
        for (int oi = 0; oi < N; oi++) {   // outlets first, so heads see the carved mouth
            int i = ascOrder[oi];
            if (h[i] < sea) continue;
            int d = flowDir[i];
            if (d < 0) continue;                                  // no receiver
            int x = i % width, y = i / width;
            int ni = (y + Grid.D8[d][1]) * width + (x + Grid.D8[d][0]);
            double hd = h[ni];
            if (h[i] <= hd) continue;                            // no drop to erode along
            double dist = Grid.D8_DIST[d];
            // The discharge is normalised by aRef so that erodeRate is independent of the river
            // threshold. At aRef the factor is 1.
            double a = StrictMath.pow(acc[i] / aRef, ep.streamPowerM);
            double sN = (h[i] - hd) / (dist * sRef);
            double k = ep.erodeRate * a * StrictMath.pow(sN, ep.streamPowerN - 1.0) / dist;
            // This implicit form is unconditionally stable: for any k >= 0, hNew lies between hd
            // and h, so it never cuts below the receiver. For example, with k = 1, hNew is the
            // midpoint.
            double hNew = (h[i] + k * hd) / (1.0 + k);
            eroded[i] = (float) (h[i] - hNew);
            h[i] = (float) hNew;                                  // in place: upstream cells see the new bed
        }
        return eroded;
    }

    /**
     * Deposition: walking from heads to outlets, a cell whose load exceeds its
     * carrying capacity (zero under the sea, otherwise falling with slope) drops a
     * share of the excess, capped at half the rise to its lowest upstream neighbour;
     * the rest is passed on to its receiver.
     */
    private static void depositPass(Grid heightGrid, int width, int height, double sea, byte[] flowDir,
            Grid flowAcc, float[] sed, Params.Erosion ep, double sRef, double aRef, int[] ascOrder) {
        final int N = width * height;
        float[] h = heightGrid.data;
        float[] acc = flowAcc.data;
        // Processing in descending filled height means all upstream load has arrived in sed[i]
        // before i is handled. This relies on receivers being lower in filled height.
        for (int oi = N - 1; oi >= 0; oi--) {   // heads first, so load flows mouth-ward
            int i = ascOrder[oi];
            double s0 = sed[i];
            if (s0 <= 0.0) continue;
            int d = flowDir[i];
            if (d < 0) continue;
            int x = i % width, y = i / width;
            int ni = (y + Grid.D8[d][1]) * width + (x + Grid.D8[d][0]);
            double s = s0;
            double dist = Grid.D8_DIST[d];
            double slope = Math.max(0.0, ((double) h[i] - h[ni]) / (dist * sRef));
            double cap = h[i] < sea ? 0.0 : ep.capacity * StrictMath.pow(acc[i] / aRef, ep.streamPowerM) * slope;
            if (s > cap) {
                double dep = ep.depositRate * (s - cap);
                // Never raise the cell more than half way to the lowest neighbour
                // that drains into it; with no such neighbour nothing is deposited.
                double minUp = Double.POSITIVE_INFINITY;
                for (int dd = 0; dd < 8; dd++) {
                    int nx = x + Grid.D8[dd][0], ny = y + Grid.D8[dd][1];
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                    int nb = ny * width + nx;
                    // A neighbour counts as feeding i when its direction points back at i;
                    // (dd+4)&7 is the opposite D8 direction.
                    if (flowDir[nb] == ((dd + 4) & 7) && h[nb] < minUp) minUp = h[nb]; // feeds i
                }
                double room = minUp == Double.POSITIVE_INFINITY ? 0.0 : Math.max(0.0, (minUp - h[i]) * 0.5);
                if (dep > room) dep = room;
                h[i] += dep;
                s -= dep;
            }
            // The receiver is not bounds-checked, so this assumes flowDir never points off the
            // grid. Sediment reaching the sea is still carried on, with zero capacity there.
            sed[ni] += s;   // carried on to the receiver
        }
    }

    /**
     * Thermal erosion: each land cell whose steepest downhill slope exceeds the
     * talus angle moves material to that neighbour. Changes are accumulated in a
     * separate delta array and applied after the sweep.
     */
    private static void thermalErode(Grid heightGrid, int width, int height, double sea,
                                     double talus, double rate) {
        // The deltas are accumulated and applied afterwards, so the sweep order does not bias the
        // result and mass is conserved.
        float[] delta = new float[heightGrid.data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (heightGrid.data[i] < sea) continue;
                // Find the steepest downhill neighbour beyond the talus slope.
                int best = -1;
                double bestSlope = talus;
                for (int d = 0; d < 8; d++) {
                    int nx = x + Grid.D8[d][0], ny = y + Grid.D8[d][1];
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
                    int ni = ny * width + nx;
                    double slope = ((double) heightGrid.data[i] - heightGrid.data[ni]) / Grid.D8_DIST[d];
                    if (slope > bestSlope) { bestSlope = slope; best = d; }
                }
                if (best < 0) continue;
                int ni = (y + Grid.D8[best][1]) * width + (x + Grid.D8[best][0]);
                // Half the excess slope is moved. Because the donor drops and the receiver rises
                // by the same amount, the gap narrows by twice the move.
                double move = rate * (bestSlope - talus) * 0.5;
                delta[i] -= move;
                delta[ni] += move;
            }
        }
        for (int i = 0; i < heightGrid.data.length; i++) heightGrid.data[i] = (float) ((double) heightGrid.data[i] + delta[i]);
    }
}
