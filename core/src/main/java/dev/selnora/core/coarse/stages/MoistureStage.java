package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Distance;
import dev.selnora.core.util.Grid;

import java.util.Arrays;

/**
 * MoistureStage — runs after rivers and lakes: exports the freshwater and lake distance
 * fields, the river flow field, lake levels and the real-lake mask, and adds a small
 * freshwater bonus to humidity.
 */
public final class MoistureStage implements Stage {

    @Override public String id() { return "moisture"; }
    @Override public String label() { return "Moisture"; }

    @Override
    public void run(GenContext ctx) {
        int w = ctx.width, h = ctx.height;
        Params.Moisture mp = ctx.params.moisture;
        byte[] river = ctx.state.riverMask;
        byte[] lake = ctx.state.lakeMask;

        int N = w * h;
        float[] freshDist = Distance.chamferDistance(w, h, idx -> river[idx] == 1 || lake[idx] == 1);
        ctx.state.freshwaterDist = freshDist;
        ctx.state.lakeDist = Distance.chamferDistance(w, h, idx -> lake[idx] == 1);

        // River flow spread outward from the river cells.
        byte[] riverSeed = new byte[N];
        for (int i = 0; i < N; i++) riverSeed[i] = (byte) (river[i] != 0 ? 1 : 0);
        // The stored river seed takes priority over flow accumulation; with neither, every river
        // cell seeds zero flow.
        float[] seedFlow = ctx.state.riverFlowSeed != null ? ctx.state.riverFlowSeed
                : ctx.state.flowAcc != null ? ctx.state.flowAcc.data : new float[N];
        Distance.Feature rf = Distance.chamferFeature(w, h, riverSeed, seedFlow);
        float[] riverFlow = rf.val();
        double riverFlowMax = ctx.state.riverFlowMax;
        // Written as a negation so that a NaN stored maximum is also recomputed.
        if (!(riverFlowMax > 1e-6)) {
            riverFlowMax = 1e-6;
            // The floor of 1e-6 stays if every flow is zero, so later divisions by this maximum
            // stay finite.
            for (float v : riverFlow) if (v > riverFlowMax) riverFlowMax = v;  // no stored maximum: derive it
        }
        ctx.state.riverFlow = riverFlow;
        ctx.state.riverFlowMax = riverFlowMax;
        // Lake level: each 8-connected lake body takes the lowest filled height among its cells,
        // then that level is spread outward.
        float[] filledData = ctx.state.filled0.data;
        int[] comp = new int[N];
        Arrays.fill(comp, -1);
        byte[] levelSeed = new byte[N];
        float[] levelVal = new float[N];
        int[] stack = new int[N];
        int[] cells = new int[N];
        for (int s = 0; s < N; s++) {
            if (lake[s] == 0 || comp[s] != -1) continue;
            double minF = Double.POSITIVE_INFINITY;
            int sp = 0, cp = 0;
            // comp is set when a cell is pushed, so a cell belongs to only one body and is stacked
            // only once.
            comp[s] = s; stack[sp++] = s;
            while (sp > 0) {
                int c = stack[--sp]; cells[cp++] = c;
                if (filledData[c] < minF) minF = filledData[c];
                int cx = c % w, cy = c / w;
                for (int d = 0; d < 8; d++) {
                    int nx = cx + Grid.D8[d][0], ny = cy + Grid.D8[d][1];
                    if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
                    int ni = ny * w + nx;
                    if (lake[ni] == 0 || comp[ni] != -1) continue;
                    comp[ni] = s; stack[sp++] = ni;
                }
            }
            // Using the lowest filled height means a body whose filled surface varies takes its
            // lowest level.
            for (int k = 0; k < cp; k++) { levelSeed[cells[k]] = 1; levelVal[cells[k]] = (float) minF; }
        }
        ctx.state.lakeLevel = Distance.chamferFeature(w, h, levelSeed, levelVal).val();
        float[] terrainData = ctx.state.height.data;

        // ===== REAL LAKE =====
        // Every 8-connected region where the filled surface lies above the terrain is marked,
        // provided it contains at least one lake cell.
        float[] realLake = new float[N];
        int[] basinComp = new int[N];
        Arrays.fill(basinComp, -1);
        for (int s = 0; s < N; s++) {
            // The cast to double makes the subtraction exact, so only a filled surface strictly
            // above the terrain counts as wet.
            if (((double) filledData[s] - terrainData[s]) > 0 && basinComp[s] == -1) {  // wet basin, new component
                boolean hasLake = false;
                int sp = 0, cp = 0;
                basinComp[s] = s; stack[sp++] = s;
                while (sp > 0) {
                    int c = stack[--sp]; cells[cp++] = c;
                    if (lake[c] != 0) hasLake = true;
                    int cx = c % w, cy = c / w;
                    for (int d = 0; d < 8; d++) {
                        int nx = cx + Grid.D8[d][0], ny = cy + Grid.D8[d][1];
                        if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
                        int ni = ny * w + nx;
                        if (((double) filledData[ni] - terrainData[ni]) > 0 && basinComp[ni] == -1) { basinComp[ni] = s; stack[sp++] = ni; }
                    }
                }
                // Wet basins without a lake cell stay 0, and the whole basin is marked, including
                // cells outside the lake mask.
                if (hasLake) for (int k = 0; k < cp; k++) realLake[cells[k]] = 1f;
            }
        }
        ctx.state.realLake = realLake;

        // Freshwater bonus: a humidity bump that decays exponentially with distance to rivers and lakes.
        Grid humidity = ctx.state.humidity.copy();
        for (int i = 0; i < humidity.data.length; i++) {
            // At distance 0 the full riverBonus applies; one falloff away it is about 37 percent
            // of the bonus.
            double bonus = mp.riverBonus * StrictMath.exp(-freshDist[i] / mp.falloff);
            humidity.data[i] = (float) MathUtil.clamp(humidity.data[i] + bonus, 0, 1);
        }

        ctx.state.humidity = humidity;
    }


}
