package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.RiverProfiles;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Distance;
import dev.selnora.core.util.Grid;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Deltas.</b> Where rivers meet the sea, a low fan-shaped apron lifts the
 * coastal plain to just above sea level, widening and then feathering out
 * seaward from each mouth.
 *
 * <p>After raising the coast the hydrology is recomputed at full detail with
 * the river profile and published. Finally the distance-to-ocean and shoreline
 * fields and the land mask are rebuilt for the new coastline.
 */
public final class DeltaStage implements Stage {

    public String id() { return "delta"; }
    public String label() { return "Deltas"; }

    public void run(GenContext ctx) {
        final int width = ctx.width, height = ctx.height;
        final Params.Fine fp = ctx.params.fine;
        final double bpc = ctx.params.world.blocksPerCell;
        final double sea = ctx.state.seaLevel;
        final Grid heightGrid = ctx.state.height;
        final Params.Hydrology hp = ctx.params.hydrology;
        final Grid rain = ctx.state.rainfall;
        final int N = width * height;

        // The full river-thread profile, now that the whole height range is known.
        final RiverProfiles.Options profile = RiverProfiles.options(ctx.params, ctx.state.heightRange, sea);

        // Start from the pre-delta height (snapshotting it on the first run) and
        // find the river mouths with a light hydrology pass.
        if (ctx.state.heightPreDelta != null) heightGrid.copyFrom(ctx.state.heightPreDelta);
        else ctx.state.heightPreDelta = heightGrid.copy();
        // The light pass only locates mouths and their discharge. It runs on the restored height,
        // so repeated runs find the same mouths and do not stack deltas.
        HydrologyStage.Result base = HydrologyStage.computeHydrology(width, height, heightGrid, sea, rain,
                hp, HydrologyStage.Options.light());

        // Deltas: the configured width is converted to cells; too narrow a reach
        // or no widening disables them.
        final double reachCells = fp.deltaWidth / bpc;
        // The fan needs a reach of at least a quarter cell and a widening factor above 1;
        // otherwise the coast keeps the restored pre-delta height unchanged.
        if (reachCells > 0.25 && fp.deltaWiden > 1.0) {
            final double hiH = ctx.state.heightRange[1];
            final double seaBlk = ctx.params.world.heightLimits.seaLevel;
            final double maxY = ctx.params.world.heightLimits.maxY;
            // Height units per block above sea level, mapping the highest terrain to maxY. With a
            // span of 100 units over 200 blocks, one block is 0.5 units, so plainLift is 0.75.
            final double perBlockUp = (hiH - sea) / Math.max(1e-6, maxY - seaBlk);
            // A delta is a low apron built up only 1.5 blocks above sea level.
            final double plainLift = 1.5 * perBlockUp;
            final double spread = 0.12 * fp.deltaWiden;     // shallow, wide fan
            buildDeltas(heightGrid, width, height, sea, base.flowDir(), base.flowAcc(), base.riverMask(),
                    reachCells, spread, plainLift);
        }

        // The full, detailed hydrology on the final coast, with the river profile.
        HydrologyStage.Result r = HydrologyStage.computeHydrology(width, height, heightGrid, sea, rain, hp,
                new HydrologyStage.Options(true, profile, ctx.rng.seed ^ 0x52495652));
        HydrologyStage.publish(ctx, r);

        // Rebuild the distance-to-ocean and signed shoreline distance fields for
        // the final sea outline.
        float[] distToOcean = Distance.chamferDistance(width, height, idx -> heightGrid.data[idx] < sea);
        // Land cells get a distance to the sea and sea cells a distance to land. The difference
        // gives a signed shoreline distance, positive inland and negative offshore.
        float[] distToLand = Distance.chamferDistance(width, height, idx -> heightGrid.data[idx] >= sea);
        float[] shoreDist = new float[N];
        for (int i = 0; i < N; i++) shoreDist[i] = distToOcean[i] - distToLand[i];
        ctx.state.distToOcean = distToOcean;
        ctx.state.shoreDist = shoreDist;
        // The mask is only refreshed when it already exists. It uses the same sea comparison as
        // the distance fields so the two agree.
        if (ctx.state.landMask != null) {
            for (int i = 0; i < N; i++) ctx.state.landMask[i] = (byte) (heightGrid.data[i] >= sea ? 1 : 0);
        }

        // Snapshot the final base height for mushroom mode.
        ctx.state.heightPreMushroom = heightGrid.copy();
    }

    private record Mouth(int x, int y, int ux, int uy, double flow) {}

    /**
     * Raise the coastal plain toward {@code sea + plainLift} in a tapered fan
     * seaward of each river mouth (a river cell flowing into a sea cell). The fan
     * widens along its axis and feathers out near its far end and at its sides.
     * Each mouth's reach and width scale with its discharge. Land is never
     * lowered. Mutates {@code heightGrid}.
     */
    private static void buildDeltas(Grid heightGrid, int width, int height, double sea,
                                    byte[] flowDir, Grid flowAcc, byte[] riverMask,
                                    double reachCells, double spread, double plainLift) {
        float[] acc = flowAcc.data;
        float[] heights = heightGrid.data;
        final int N = width * height;

        List<Mouth> mouths = new ArrayList<>();
        // Starting above zero keeps the division in flowNorm finite when every mouth has zero
        // accumulation.
        double accMax = 1e-6;
        for (int i = 0; i < N; i++) {
            if (riverMask[i] == 0) continue;
            int d = flowDir[i];
            if (d < 0) continue;
            int x = i % width, y = i / width;
            int nx = x + Grid.D8[d][0], ny = y + Grid.D8[d][1];
            // A mouth whose receiver lies off the grid is skipped, so edge rivers get no fan.
            if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
            if (heights[ny * width + nx] >= sea) continue;           // mouth = cell flowing into water
            mouths.add(new Mouth(x, y, Grid.D8[d][0], Grid.D8[d][1], acc[i]));
            if (acc[i] > accMax) accMax = acc[i];
        }

        for (Mouth m : mouths) {
            // The square root boosts smaller rivers. A mouth with a quarter of the largest flow
            // gets flowNorm 0.5, giving R = 0.675 times reachCells.
            double flowNorm = MathUtil.clamp(Math.sqrt(m.flow / accMax), 0.0, 1.0);   // 0=stream, 1=main trunk
            double R = reachCells * (0.35 + 0.65 * flowNorm);                          // fan reach (cells)
            if (R < 0.5) continue;                                                     // too minor to merit a delta
            double maxHalf = R * spread * (0.5 + 0.5 * flowNorm);                      // fan half-width (cells)

            double ux = m.ux, uy = m.uy, ul = Math.sqrt(ux * ux + uy * uy);
            // This guards against a zero direction vector; a D8 step is never zero, so it is a
            // no-op in practice.
            if (ul == 0) ul = 1;
            ux /= ul; uy /= ul;
            double px = -uy, py = ux;

            // The box must cover the full reach along the axis plus the widest half-width and one
            // cell of slack. It is clipped to the grid.
            int bound = (int) Math.ceil(R + maxHalf + 1);
            int x0 = Math.max(0, m.x - bound), x1 = Math.min(width - 1, m.x + bound);
            int y0 = Math.max(0, m.y - bound), y1 = Math.min(height - 1, m.y + bound);
            for (int yy = y0; yy <= y1; yy++) {
                for (int xx = x0; xx <= x1; xx++) {
                    double dx = xx - m.x, dy = yy - m.y;
                    double a = dx * ux + dy * uy;
                    if (a < 0.0 || a > R) continue;
                    double t = a / R;
                    // Along the axis the width follows sin(pi*t), so it is zero at both ends. The
                    // added 0.5 keeps at least a one-cell ribbon at the mouth and the tip.
                    double halfW = maxHalf * StrictMath.pow(StrictMath.sin(Math.PI * t), 0.6) + 0.5;
                    double q = Math.abs(dx * px + dy * py);
                    if (q > halfW) continue;
                    double side = 1.0 - MathUtil.smoothstep(0.0, 1.0, q / halfW);   // smooth lateral edge
                    double front = 1.0 - MathUtil.smoothstep(0.7, 1.0, t);          // feather out at the far end
                    double wgt = side * front;
                    if (wgt <= 0.0) continue;
                    int i = yy * width + xx;
                    // Lift toward sea + plainLift; never lower land.
                    double target = sea + plainLift;
                    // Fans from neighbouring mouths overlap and each pulls toward the same target.
                    // The result depends on mouth order but never overshoots the target.
                    if (target > heights[i]) heights[i] += (target - heights[i]) * wgt;
                }
            }
        }
    }
}
