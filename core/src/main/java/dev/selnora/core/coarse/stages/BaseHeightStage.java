package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Noise;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

import java.util.Arrays;

/**
 * Base height. Heightmap = plate base elevation + uplift;
 * warped fbm land noise plus relief; ridge noise on uplifted cells;
 * smoothing; sea-level selection to the target land fraction; map-edge
 * falloff; and shore reshaping by uplift activity. A pristine copy of the
 * result is stored alongside it.
 */
public final class BaseHeightStage implements Stage {
    @Override public String id() { return "baseHeight"; }
    @Override public String label() { return "Base height"; }

    @Override
    public void run(GenContext ctx) {
        int width = ctx.width;
        int height = ctx.height;
        Params.Height hp = ctx.params.height;
        Noise noise = new Noise(ctx.params.world.seed + ":height");
        Grid uplift = ctx.state.uplift;
        Grid baseElev = ctx.state.plateBaseElev;

        Grid H = new Grid(width, height);
        double invW = hp.noiseScale / width;
        double invH = hp.noiseScale / height;
        double rInvW = hp.reliefScale / width;
        double rInvH = hp.reliefScale / height;
        int octaves = (int) hp.octaves;

        // pass 1: H = base + uplift; keep the land noise for the shore fade in pass 2
        float[] noiseSum = new float[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                double fx = x * invW;
                double fy = y * invH;
                double baseN = noise.warpedFbm(fx, fy, octaves, hp.warpAmp, 0.6);
                double relief = noise.fbm(x * rInvW, y * rInvH, 4);
                double u = uplift.data[i];
                double n = hp.noiseAmp * baseN + hp.reliefAmp * relief;
                if (u > 0.0) {
                    double ridge = noise.ridged(fx * 1.7, fy * 1.7, octaves, 1.0, 2.0, 0.5);
                    n += hp.ridgeMix * u * (0.45 + 0.55 * ridge);
                }
                H.data[i] = (float) (baseElev.data[i] + u);
                noiseSum[i] = (float) n;
            }
        }

        // land noise fades in near the preliminary sea level and reaches full
        // strength away from it
        if (hp.noiseSeaFade > 0.0) {
            // preliminary sea level from the base field (final level is set after)
            float[] sortedB = H.data.clone();
            Arrays.sort(sortedB);
            double landFrac0 = MathUtil.clamp(ctx.params.world.seaLevelTarget, 0.01, 0.99);
            // This is a quantile: with landFrac 0.3 the index lands at 70% of the sorted heights,
            // so about 30% of cells sit at or above it.
            double seaLevel0 = sortedB[(int) Math.floor((1.0 - landFrac0) * (sortedB.length - 1))];
            double[] mm = H.minMax();
            // The floor keeps the smoothstep range from being zero on a flat map.
            double fadeBand = Math.max(1e-6, hp.noiseSeaFade * (mm[1] - mm[0]));
            for (int i = 0; i < H.data.length; i++) {
                double d = Math.abs(H.data[i] - seaLevel0);
                H.data[i] = (float) (H.data[i]
                    + MathUtil.smoothstep(0.0, fadeBand, d) * noiseSum[i]);
            }
        } else {
            for (int i = 0; i < H.data.length; i++) H.data[i] += noiseSum[i];
        }

        if (hp.smooth > 0.0) H.blur((int) hp.smooth);

        // map-edge falloff: a rounded-rectangle SDF mask pulls the perimeter down
        if (hp.edgeFalloff > 0.0) {
            double[] mm = H.minMax();
            // The target is below the lowest point by edgeDeep times the height range, so the
            // edges always become ocean.
            double deepTarget = mm[0] - hp.edgeDeep * (mm[1] - mm[0]);
            double halfBox = MathUtil.clamp(hp.edgeRadius, 0.0, 1.0); // box half-size, 1 = full map
            double round = MathUtil.clamp(hp.edgeRound, 0.0, 1.0) * halfBox; // corner radius
            double band = Math.max(0.001, hp.edgeWidth);
            double invMaxX = 2.0 / Math.max(1, width - 1);
            double invMaxY = 2.0 / Math.max(1, height - 1);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i = y * width + x;
                    double px = Math.abs(x * invMaxX - 1.0); // 0 centre .. 1 edge
                    double py = Math.abs(y * invMaxY - 1.0);
                    double qx = px - halfBox + round;
                    double qy = py - halfBox + round;
                    double ox = Math.max(qx, 0.0);
                    double oy = Math.max(qy, 0.0);
                    // This is the signed distance to a rounded box: negative inside, so the
                    // falloff starts only outside the box, within band.
                    double d = Math.sqrt(ox * ox + oy * oy) + Math.min(Math.max(qx, qy), 0.0) - round;
                    double t = hp.edgeFalloff * MathUtil.smoothstep(0.0, band, d);
                    H.data[i] = (float) (H.data[i] + t * (deepTarget - H.data[i]));
                }
            }
        }

        // SEA LEVEL: H >= seaLevel is land (against the final post-smoothing heightmap)
        float[] sorted = H.data.clone();
        Arrays.sort(sorted);
        double landFrac = MathUtil.clamp(ctx.params.world.seaLevelTarget, 0.01, 0.99);
        // The sea level is chosen only after smoothing and the edge falloff, so the land fraction
        // matches the final map; the shore reshaping after this keeps the sign of height minus
        // seaLevel and so keeps the fraction.
        double seaLevel = sorted[(int) Math.floor((1.0 - landFrac) * (sorted.length - 1))];

        // normalize |uplift| into raw activity, then bias it by shoreActiveBias
        // (bias=0.5 keeps raw)
        float[] upliftData = uplift.data;
        // Starting at 1e-6 avoids dividing by zero when there is no uplift at all.
        double uMax = 1e-6;
        for (float v : upliftData) {
            double a = Math.abs(v);
            if (a > uMax) uMax = a;
        }
        double bias = MathUtil.clamp(hp.shoreActiveBias, 0.0, 1.0);
        Grid marginActivity = new Grid(width, height);
        for (int i = 0; i < upliftData.length; i++) {
            double actT = MathUtil.smoothstep(0.08, 0.5, Math.abs(upliftData[i]) / uMax);
            // Bias 0.5 leaves activity unchanged, bias 1 pushes it all to 1, and bias 0 pushes it
            // all to 0.
            marginActivity.data[i] = (float) (bias >= 0.5
                ? actT + (1.0 - actT) * (bias - 0.5) * 2.0
                : actT * (bias * 2.0));
        }
        ctx.state.marginActivity = marginActivity;

        // shore band reshaping: flatten calm shores, steepen active ones into cliffs
        if (hp.shoreSmooth > 0.0 || hp.shoreCliffs > 0.0) {
            double[] mm = H.minMax();
            double band = Math.max(1.0e-4, hp.shoreBand * (mm[1] - mm[0]));
            for (int i = 0; i < H.data.length; i++) {
                double d = H.data[i] - seaLevel;
                double act = marginActivity.data[i];
                double k = 1.0 - hp.shoreSmooth * (1.0 - act) + hp.shoreCliffs * act;
                k = MathUtil.clamp(k, 0.1, 2.2);
                double bnd = d / band;
                // The factor g is k at sea level and reaches 1 a few band widths away; k below 1
                // flattens the shore and above 1 steepens it, and the floor of 0.1 keeps it
                // positive so no cell changes side.
                double g = 1.0 - (1.0 - k) * StrictMath.exp(-bnd * bnd);
                H.data[i] = (float) (seaLevel + d * g);
            }
        }

        // This is taken after the reshaping, so the range is of the final height field.
        double[] mm = H.minMax();
        byte[] landMask = new byte[H.data.length];
        for (int i = 0; i < H.data.length; i++) {
            if (H.data[i] >= seaLevel) landMask[i] = 1;
        }
        ctx.state.height = H;
        ctx.state.heightPristine = H.copy();
        ctx.state.seaLevel = seaLevel;
        ctx.state.landMask = landMask;
        ctx.state.heightRange = mm;
    }
}
