/*
 * Builds the "exotic" group of three landforms, all restricted to land by the land byte. Monolith
 * and meteorCrater are point landforms. Yardangs is oriented by the per-cell wind direction angle
 * taken straight from Fields.windDir.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Group 8 — exotic land: monoliths, yardangs and impact craters. */
final class ExoticGroup {
    private ExoticGroup() {}

    /**
     * windSpd is normalised to the map's strongest wind, so above(windSpd, 0.5, 0.2) favours cells
     * within the top part of that range (fully on from 0.7).
     */
    static Landform.Group create() {
        return new Landform.Group("exotic", List.of(
            new Landform("monolith", true, "redRock", 1.0, (f, p, i, x, y) ->
                f.land[i] * Fields.above(f.temp[i], 15, 5) * Fields.below(f.hum[i], 0.25, 0.08)
                    * Fields.below(f.slopeS[i], 0.1, 0.05), null),
            new Landform("yardangs", false, "redRock", 0.3, (f, p, i, x, y) ->
                f.land[i] * Fields.below(f.hum[i], 0.18, 0.07) * Fields.above(f.windSpd[i], 0.5, 0.2),
                (f, p, i, x, y) -> f.windDir[i]),
            new Landform("meteorCrater", true, null, 1.0, (f, p, i, x, y) ->
                f.land[i] * Fields.below(f.slopeS[i], 0.1, 0.05), null)
        ));
    }
}
