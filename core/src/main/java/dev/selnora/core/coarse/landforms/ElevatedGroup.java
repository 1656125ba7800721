/*
 * Builds the "elevated" group: plateaus, terraces, mesas, badland ridges, hoodoos and tepuis. Each
 * score is multiplied by the 0/1 land byte, so ocean cells always score zero. The rest of each
 * score is soft ramps over normalised height hN and smoothed slope slopeS. Four of the six entries
 * also require the climate filter from hotDry. Only badlandsRidges supplies a direction, computed
 * from the raw height grid's gradient at the cell.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Group 1 — elevated surfaces: plateaus, terraces, mesas & badlands. */
final class ElevatedGroup {
    private ElevatedGroup() {}

    /**
     * Hot-and-dry weight shared by mesa, badlandsRidges and hoodoos. Temperature ramps up across
     * 13..23 and humidity ramps down across 0.4..0.6. For example, temp 25 with humidity 0.3 gives
     * 1.0.
     */
    private static double hotDry(Fields f, int i) {
        return Fields.above(f.temp[i], 18, 5) * Fields.below(f.hum[i], 0.5, 0.1);
    }

    static Landform.Group create() {
        return new Landform.Group("elevated", List.of(
            Landform.zone("plateau", (f, p, i, x, y) ->
                f.land[i] * Fields.band(f.hN[i], 0.25, 0.9, 0.1) * Fields.below(f.slopeS[i], 0.12, 0.08)),
            Landform.zone("terraces", (f, p, i, x, y) ->
                f.land[i] * Fields.band(f.hN[i], 0.12, 0.7, 0.1) * Fields.band(f.slopeS[i], 0.08, 0.3, 0.05)),
            new Landform("mesa", false, "strata", 0.5, (f, p, i, x, y) ->
                f.land[i] * hotDry(f, i) * Fields.band(f.hN[i], 0.10, 0.6, 0.1)
                    * Fields.below(f.slopeS[i], 0.2, 0.1), null),
            new Landform("badlandsRidges", false, "strata", 1.0,
                (f, p, i, x, y) -> f.land[i] * hotDry(f, i)
                    * Fields.band(f.hN[i], 0.05, 0.5, 0.1) * Fields.band(f.slopeS[i], 0.05, 0.35, 0.05),
                (f, p, i, x, y) -> {
                    // The gradient is read from heightGrid at integer cell x/y, not from a Fields
                    // array.
                    double[] g = new double[2];
                    f.heightGrid.gradient(x, y, g);
                    // atan2(gy, gx) gives the uphill direction in radians. Adding π/2 turns it a
                    // quarter turn, so the orientation runs along the contour lines.
                    return StrictMath.atan2(g[1], g[0]) + Math.PI / 2.0; // ridges parallel to contours
                }),
            new Landform("hoodoos", false, "strata", 0.7, (f, p, i, x, y) ->
                f.land[i] * hotDry(f, i) * Fields.above(f.hN[i], 0.15, 0.05)
                    * Fields.above(f.slopeS[i], 0.18, 0.06), null),
            new Landform("tepui", false, null, 0.4, (f, p, i, x, y) ->
                f.land[i] * Fields.above(f.temp[i], 18, 4) * Fields.above(f.hum[i], 0.4, 0.1)
                    * Fields.above(Math.abs(f.upN[i]), 0.15, 0.1), null)
        ));
    }
}
