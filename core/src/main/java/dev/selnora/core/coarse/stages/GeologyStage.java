package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Noise;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

/**
 * <b>Geology: the rock substrate.</b> Classifies each cell's lithology (sediment,
 * carbonate, volcanic or crystalline) from elevation, plate type, margin activity,
 * uplift and noise, and derives continuous carbonate and glacial fractions from
 * temperature, shallowness and noise. Every threshold comes from {@link Params.Geology}.
 */
public final class GeologyStage implements Stage {

    public String id() { return "geology"; }
    public String label() { return "Geology"; }

    /** 1 where {@code v} clears {@code edge} by more than the soft band {@code s}. */
    private static double above(double v, double edge, double s) {
        return MathUtil.smoothstep(edge - s, edge + s, v);
    }

    /** The mirror: 1 where {@code v} falls below {@code edge} by more than {@code s}. */
    private static double below(double v, double edge, double s) {
        return 1.0 - MathUtil.smoothstep(edge - s, edge + s, v);
    }

    @Override
    public void run(GenContext ctx) {
        final int width = ctx.width, height = ctx.height;
        final Params.Geology gp = ctx.params.geology;
        final int N = width * height;
        final double sea = ctx.state.seaLevel;
        final Grid heightGrid = ctx.state.height;

        // Elevation normalisers, one on each side of sea level.
        final double[] minMax = heightGrid.minMax();
        // The floor of 1e-6 avoids division by zero when the grid lies entirely on one side of sea
        // level.
        final double upSpan = Math.max(1e-6, minMax[1] - sea);
        final double downSpan = Math.max(1e-6, sea - minMax[0]);

        final float[] temperature = ctx.state.temperature.data;
        final float[] margin = ctx.state.marginActivity.data;
        final float[] uplift = ctx.state.uplift.data;
        double uMax = 1e-6;
        // The absolute uplift is used, so subsidence counts as activity the same way uplift does.
        // uMax starts above zero so upA is finite on a flat uplift field.
        for (float v : uplift) {
            double a = Math.abs(v);
            if (a > uMax) uMax = a;
        }

        // Low-frequency noise breaks up the class boundaries.
        final Noise noise = new Noise(ctx.params.world.seed + ":geology");
        // The frequency is scaled by the larger grid side so noiseScale means features per map,
        // independent of resolution.
        final double nf = gp.noiseScale / Math.max(width, height);

        final byte[] lith = new byte[N];
        final float[] carbonate = new float[N];
        final float[] glacial = new float[N];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int i = y * width + x;
                final double h = heightGrid.data[i];
                final boolean land = h >= sea;
                final double hN = land ? (h - sea) / upSpan : 0.0;
                final double dN = land ? 0.0 : (sea - h) / downSpan;

                final boolean oceanic = ctx.state.plates[ctx.state.plateGrid.data[i]].oceanic;
                final double upA = Math.abs(uplift[i]) / uMax;
                final double nS = noise.fbm(x * nf, y * nf, 3);            // sediment figure
                final double nC = noise.fbm(x * nf + 31.7, y * nf - 12.3, 3);
                final double nK = noise.fbm(x * nf - 47.1, y * nf + 23.9, 3);

                // Volcanic score: active margins, land on oceanic crust, deep sea floor.
                double v = above(margin[i], gp.volcanicMargin, 0.15);
                // Land on oceanic crust is at least 0.7 volcanic, which beats the sediment score
                // unless noise lifts that score.
                if (land && oceanic) v = Math.max(v, 0.7);
                if (!land) v = Math.max(v, above(dN, 0.45, 0.15) * (oceanic ? 1.0 : 0.4));
                // Noise can shift the score by up to about plus or minus 0.2, which wobbles class
                // boundaries.
                v += 0.2 * nC;
                // Crystalline score: raised continental land with little uplift.
                double cr = (land && !oceanic)
                        ? below(upA, gp.crystallineUplift, 0.1)
                        * above(hN, 0.12, 0.08) * (0.75 + 0.5 * nC) : 0.0;
                // Sediment score: low land and shallow shelf.
                double s = 0.3 + (land ? below(hN, gp.sedimentHeight, 0.15)
                        : below(dN, 0.35, 0.12)) * (0.6 + 0.4 * nS);

                // ── Carbonate fraction: warm and shallow ──
                double warm = above(temperature[i], gp.carbonateWarm, 5.0);
                double shelfish = land ? below(hN, 0.35, 0.12) : below(dN, 0.30, 0.10);
                double k = warm * shelfish * above(0.5 + 0.5 * nK,
                        1.0 - gp.carbonateCover, 0.15) * 1.15;
                carbonate[i] = (float) MathUtil.clamp(k, 0, 1);

                // Lithology codes: 0 sediment, 1 carbonate, 2 volcanic, 3 crystalline.
                int type = 0;
                // Sediment is the default; volcanic and then crystalline must strictly exceed the
                // current best to win.
                double best = s;
                if (v > best) { type = 2; best = v; }
                if (cr > best) { type = 3; best = cr; }
                // Carbonate only overrides sediment, never volcanic or crystalline. It uses the
                // unclamped k, though the threshold of 0.5 lies within the clamped range anyway.
                if (type == 0 && k >= 0.5) type = 1;

                lith[i] = (byte) type;
                // Glacial fraction from temperature lowered by the ice-age cooling.
                glacial[i] = (float) below(temperature[i] - gp.iceAgeCooling, gp.glacialTemp, 6.0);
            }
        }

        ctx.state.lithology = lith;
        ctx.state.carbonate = carbonate;
        ctx.state.glacial = glacial;
    }
}
