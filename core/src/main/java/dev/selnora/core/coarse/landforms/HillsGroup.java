/*
 * Builds the "hills" group of five landforms. Scores are restricted to land and built from ramps
 * over temperature, humidity, height, slope and freshwater distance. duneFields reads its humidity
 * limit from p.num("maxHumidity"). The three dune-type or glacial entries also supply an
 * orientation angle. Dunes use the wind direction, and drumlins use the downhill direction of the
 * smoothed signed height.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Group 2 — rolling relief, dunes & plains: hills, dunes, loess. */
final class HillsGroup {
    private HillsGroup() {}

    static Landform.Group create() {
        return new Landform.Group("hills", List.of(
            new Landform("rollingHills", false, null, 0.7, (f, p, i, x, y) ->
                f.land[i] * Fields.band(f.temp[i], 2, 20, 4) * Fields.band(f.hN[i], 0.03, 0.45, 0.05)
                    * Fields.below(f.slopeS[i], 0.15, 0.07) * Fields.above(f.freshD[i], 3, 3), null),
            new Landform("duneFields", false, "sand", 0.1, (f, p, i, x, y) ->
                f.land[i] * Fields.above(f.temp[i], 18, 5) * Fields.below(f.hum[i], p.num("maxHumidity"), 0.07)
                    * Fields.below(f.slopeS[i], 0.08, 0.05) * Fields.above(f.freshD[i], 12, 6),
                (f, p, i, x, y) -> f.windDir[i]),
            new Landform("coastalDunes", false, "sand", 0.1, (f, p, i, x, y) -> {
                // Early exits skip the gradient work on ocean cells and outside the near-shore
                // band.
                if (f.land[i] == 0) return 0;
                double near = Fields.band(f.shore[i], 0.5, 7, 1.5) * Fields.below(f.slopeS[i], 0.1, 0.05);
                if (near <= 0) return 0;
                double[] gr = new double[2];
                // The gradient of shore distance points along increasing shore value, which the
                // wind is compared against.
                f.shoreGrid.gradient(x, y, gr);
                double gLen = Math.sqrt(gr[0] * gr[0] + gr[1] * gr[1]);
                // A zero-length vector is given length 1 so the division stays finite. The dot
                // product is then 0, which gives onshore 0 and a weight of about 0.26.
                if (gLen == 0) gLen = 1;
                double wLen = Math.sqrt((double) f.U[i] * f.U[i] + (double) f.V[i] * f.V[i]);
                if (wLen == 0) wLen = 1;
                // onshore is the cosine of the angle between the wind and the shore-distance
                // gradient, in -1..1.
                double onshore = (f.U[i] * gr[0] + f.V[i] * gr[1]) / (gLen * wLen);
                // The ramp spans -0.2..0.4, so winds more than about 66 degrees off the gradient
                // score near zero.
                return near * Fields.above(onshore, 0.1, 0.3);
            }, (f, p, i, x, y) -> f.windDir[i]),
            new Landform("drumlins", false, null, 0.4, (f, p, i, x, y) ->
                f.land[i] * f.glacial[i] * Fields.band(f.hN[i], 0.02, 0.35, 0.05)
                    * Fields.below(f.slopeS[i], 0.12, 0.06),
                (f, p, i, x, y) -> {
                    double[] g = new double[2];
                    f.hSGrid.gradient(x, y, g);
                    // Negating the gradient of the smoothed signed height points downhill.
                    return StrictMath.atan2(-g[1], -g[0]); // elongate downslope
                }),
            Landform.zone("loess", (f, p, i, x, y) ->
                f.land[i] * Fields.band(f.hum[i], 0.12, 0.35, 0.07) * Fields.band(f.temp[i], 0, 22, 4)
                    * Fields.below(f.slopeS[i], 0.15, 0.07))
        ));
    }
}
