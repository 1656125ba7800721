/*
 * Builds a wind vector field (U, V) for every cell. Each row gets zonal and meridional components
 * from its latitude, with fbm noise added to both. Land cells are then pushed against the height
 * gradient, and both components are box-blurred a set number of times. The stage reads
 * state.height and state.seaLevel, so those must be set before it runs, and it writes airU and
 * airV.
 */
package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.Noise;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

/**
 * Idealized winds: latitude-band zonal circulation plus a small noise
 * perturbation, deflected by terrain slope on land and then smoothed.
 */
public final class AirCurrentsStage implements Stage {
    @Override public String id() { return "airCurrents"; }
    @Override public String label() { return "Air currents"; }

    @Override
    public void run(GenContext ctx) {
        int width = ctx.width;
        int height = ctx.height;
        Params.Air ap = ctx.params.air;
        Noise noise = new Noise(ctx.params.world.seed + ":air");
        Grid H = ctx.state.height;

        Grid U = new Grid(width, height);
        Grid V = new Grid(width, height);
        for (int y = 0; y < height; y++) {
            double lat = (double) y / (height - 1) * 2.0 - 1.0; // -1 .. +1
            // bands sets how many sign changes the zonal wind has: with bands 6 the argument runs
            // from -3π to 3π, giving zeros at lat = 0, ±1/3, ±2/3, ±1, which makes six alternating
            // bands.
            double zonal = StrictMath.sin(lat * Math.PI * (ap.bands / 2.0)) * ap.baseStrength;
            // Zero at the equator because signum(0) is 0. The cosine makes the component reverse
            // sign at lat ±0.5, and the signum mirrors it between the hemispheres.
            double meridional = 0.25 * ap.baseStrength * Math.signum(lat) * StrictMath.cos(Math.PI * lat);
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // Noise coordinates span 0..4 across the map at any resolution; the +11 and +7
                // offsets used for V keep its noise from matching U's.
                double fx = (double) x / width * 4.0;
                double fy = (double) y / height * 4.0;
                double px = noise.fbm(fx, fy, 3) * ap.noisePerturb;
                double py = noise.fbm(fx + 11.0, fy + 7.0, 3) * ap.noisePerturb;
                U.data[i] = (float) (zonal + px);
                V.data[i] = (float) (meridional + py);
            }
        }

        // orographic deflection: push wind down the terrain gradient (land only)
        double[] g = new double[2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // Ocean cells keep the undeflected wind.
                if (H.data[i] < ctx.state.seaLevel) continue;
                H.gradient(x, y, g);
                // Subtracting the gradient turns the wind toward lower terrain, with
                // terrainDeflect scaled by 8.
                U.data[i] = (float) (U.data[i] - g[0] * ap.terrainDeflect * 8.0);
                V.data[i] = (float) (V.data[i] - g[1] * ap.terrainDeflect * 8.0);
            }
        }
        // The iteration count is truncated, so values below 1 skip the blur entirely.
        int iters = (int) ap.iterations;
        for (int it = 0; it < iters; it++) {
            U.blur(1);
            V.blur(1);
        }

        ctx.state.airU = U;
        ctx.state.airV = V;
    }
}
