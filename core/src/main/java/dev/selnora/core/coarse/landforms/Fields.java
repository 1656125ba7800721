/*
 * Derives the per-cell arrays that every landform score reads, built once from the coarse
 * generation state in the constructor. Elevation is split at sea level into land height hN and
 * ocean depth dN, both 0..1. Slope is measured from the height gradient and blurred at two scales.
 * Wind, uplift and river flow are normalised to map-wide maxima. The remaining climate, hydrology
 * and geology arrays are referenced directly from the state rather than recomputed. The static
 * above/below/band helpers are the soft thresholds that all the group factories multiply together.
 */
package dev.selnora.core.coarse.landforms;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.util.Grid;

/** Shared precomputed field pack derived from the coarse state, used by landform scores. */
public final class Fields {
    public final int width, height, N;
    public final double sea;

    public final Grid heightGrid;
    public final byte[] land;
    /**
     * hN stays 0 on ocean cells and dN stays 0 on land cells, because new float arrays start
     * zeroed and each loop iteration fills only one of the two.
     */
    public final float[] hN;    // land elevation above sea, 0..1
    public final float[] dN;    // ocean depth, 0..1
    public final float[] slope, slopeS, slopeWide;

    public final Grid hSGrid;
    public final float[] hS;    // signed elevation, land>0 / ocean<0 (smoothed)

    public final float[] temp, hum, rain;
    public final Grid shoreGrid;
    public final float[] shore;
    public final float[] coastD, freshD, lakeD;
    public final byte[] riv, lakeMask;
    public final float[] realLake;

    public final float[] flowN, rivFlowN;
    public final float[] U, V, windDir, windSpd;
    public final float[] upN;
    public final float[] margin;
    public final byte[] oceanic;
    public final float[] glacial, carbonate;

    /**
     * Smoothstep ramp across edge-soft..edge+soft: 0 below it, 1 above it, 0.5 at the edge itself.
     */
    public static double above(double v, double edge, double soft) {
        return MathUtil.smoothstep(edge - soft, edge + soft, v);
    }

    public static double below(double v, double edge, double soft) {
        return 1.0 - MathUtil.smoothstep(edge - soft, edge + soft, v);
    }

    /**
     * Product of a rising and a falling ramp. For example, band(v, 0.25, 0.9, 0.1) is 1 for v from
     * 0.35 to 0.8 and fades to 0 at 0.15 and 1.0.
     */
    public static double band(double v, double lo, double hi, double soft) {
        return above(v, lo, soft) * below(v, hi, soft);
    }

    public Fields(GenContext ctx) {
        this.width = ctx.width;
        this.height = ctx.height;
        this.N = width * height;
        this.sea = ctx.state.seaLevel;
        this.heightGrid = ctx.state.height;
        Grid H = heightGrid;
        double lfSlopeNorm = ctx.params.landforms.slopeNorm;

        double[] mm = H.minMax();
        // The 1e-6 floors avoid division by zero when the map has no land, no ocean or a flat
        // height range. For example, with sea 0.4 and max 1.0, a height of 0.7 gives hN 0.5.
        double upSpan = Math.max(1e-6, mm[1] - sea);
        double downSpan = Math.max(1e-6, sea - mm[0]);
        double span = Math.max(1e-6, mm[1] - mm[0]);
        hN = new float[N];
        dN = new float[N];
        land = new byte[N];
        for (int i = 0; i < N; i++) {
            double h = H.data[i];
            if (h >= sea) {
                land[i] = 1;
                hN[i] = (float) ((h - sea) / upSpan);
            } else {
                dN[i] = (float) ((sea - h) / downSpan);
            }
        }

        Grid slopeG = new Grid(width, height);
        double[] g = new double[2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                H.gradient(x, y, g);
                // Gradient magnitude is divided by the map's full height span, scaled by the
                // configured slopeNorm, and clamped to 0..1.
                slopeG.data[y * width + x] = (float) MathUtil.clamp(
                    Math.sqrt(g[0] * g[0] + g[1] * g[1]) / span * lfSlopeNorm, 0, 1);
            }
        }
        // slopeS (blur 3) is the local steepness used by most scores; slopeWide (blur 10) is the
        // regional steepness used by alluvialFan.
        Grid slopeSG = slopeG.copy().blur(3);
        Grid slopeWideG = slopeG.copy().blur(10);
        this.slope = slopeG.data;
        this.slopeS = slopeSG.data;
        this.slopeWide = slopeWideG.data;

        // Signed elevation (land positive, ocean negative), smoothed.
        this.hSGrid = new Grid(width, height);
        // This loop must run after land, hN and dN are filled. It is then blurred in place, giving
        // hS a signed value near -1..1 that is smooth across the coastline.
        for (int i = 0; i < N; i++) {
            hSGrid.data[i] = land[i] != 0 ? hN[i] : -dN[i];
        }
        hSGrid.blur(6);
        this.hS = hSGrid.data;

        this.shoreGrid = new Grid(width, height);
        // Copying shoreDist into a Grid lets the coastalDunes score take its gradient through
        // shoreGrid.
        System.arraycopy(ctx.state.shoreDist, 0, shoreGrid.data, 0, N);
        this.shore = shoreGrid.data;

        this.U = ctx.state.airU.data;
        this.V = ctx.state.airV.data;
        this.windDir = new float[N];
        this.windSpd = new float[N];
        // wMax starts at 1e-6, so a calm map leaves every speed at 0 instead of dividing by zero.
        // windDir is stored in radians from atan2(V, U), in -π..π.
        double wMax = 1e-6;
        for (int i = 0; i < N; i++) {
            double s = Math.sqrt((double) U[i] * U[i] + (double) V[i] * V[i]);
            windSpd[i] = (float) s;
            if (s > wMax) wMax = s;
            windDir[i] = (float) StrictMath.atan2(V[i], U[i]);
        }
        for (int i = 0; i < N; i++) windSpd[i] = (float) (windSpd[i] / wMax);

        float[] uplift = ctx.state.uplift.data;
        double uMax = 1e-6;
        for (int i = 0; i < N; i++) {
            double a = Math.abs(uplift[i]);
            if (a > uMax) uMax = a;
        }
        this.upN = new float[N];
        // Dividing by the largest absolute uplift keeps the sign, so upN lies in -1..1.
        for (int i = 0; i < N; i++) upN[i] = (float) (uplift[i] / uMax);

        this.oceanic = new byte[N];
        for (int i = 0; i < N; i++) {
            if (ctx.state.plates[ctx.state.plateGrid.data[i]].oceanic) oceanic[i] = 1;
        }

        this.temp = ctx.state.temperature.data;
        this.glacial = ctx.state.glacial;
        this.carbonate = ctx.state.carbonate;
        this.margin = ctx.state.marginActivity.data;
        this.hum = ctx.state.humidity.data;
        this.rain = ctx.state.rainfall.data;
        this.coastD = ctx.state.distToOcean;
        this.freshD = ctx.state.freshwaterDist;
        this.lakeD = ctx.state.lakeDist;
        this.riv = ctx.state.riverMask;
        this.lakeMask = ctx.state.lakeMask;
        this.realLake = ctx.state.realLake;

        this.flowN = new float[N];
        double thr = Math.max(1e-6, ctx.params.hydrology.riverThreshold);
        float[] flowAcc = ctx.state.flowAcc.data;
        // flowN equals 1 exactly at the river threshold.
        for (int i = 0; i < N; i++) flowN[i] = (float) (flowAcc[i] / thr);

        this.rivFlowN = new float[N];
        // A zero riverFlowMax falls back to 1.0. The square root lifts small flows, for example a
        // ratio of 0.25 becomes 0.5.
        double rMax = Math.max(1e-6, ctx.state.riverFlowMax != 0 ? ctx.state.riverFlowMax : 1.0);
        float[] riverFlow = ctx.state.riverFlow;
        for (int i = 0; i < N; i++) {
            rivFlowN[i] = (float) Math.sqrt(MathUtil.clamp(riverFlow[i] / rMax, 0, 1));
        }
    }
}
