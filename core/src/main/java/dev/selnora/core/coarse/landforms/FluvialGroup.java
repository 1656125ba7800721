/*
 * Builds the "fluvial" group of seven river and lake landforms, scored mainly on freshwater
 * distance, normalised river flow, slope and low height. saltPan is gated by the realLake weight
 * instead of the land byte. The other entries use the land byte, or rely on hN, which is 0 at sea.
 * No entry supplies a direction.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Group 5 — fluvial & lacustrine: river valleys, wetlands, evaporite basins. */
final class FluvialGroup {
    private FluvialGroup() {}

    /**
     * Canyon has no land factor, but above(hN, 0.25, 0.1) is 0 wherever hN is 0, which covers
     * every ocean cell. rivFlowN is square-root scaled, so a threshold of 0.15 already corresponds
     * to a raw flow ratio of about 0.02.
     */
    static Landform.Group create() {
        return new Landform.Group("fluvial", List.of(
            Landform.zone("canyon", (f, p, i, x, y) ->
                Fields.below(f.freshD[i], 3, 2) * Fields.above(f.rivFlowN[i], 0.15, 0.1)
                    * Fields.above(f.hN[i], 0.25, 0.1)),
            new Landform("braidedRiver", false, "gravel", 0.3, (f, p, i, x, y) ->
                Fields.below(f.freshD[i], 2, 1.5) * Fields.above(f.rivFlowN[i], 0.25, 0.15)
                    * Fields.below(f.slopeS[i], 0.06, 0.03) * Fields.below(f.hN[i], 0.3, 0.1), null),
            new Landform("oxbows", false, null, 0.5, (f, p, i, x, y) ->
                f.land[i] * Fields.band(f.freshD[i], 1, 5, 1.5)
                    * Fields.above(f.rivFlowN[i], 0.15, 0.1) * Fields.below(f.slopeS[i], 0.04, 0.02)
                    * Fields.below(f.hN[i], 0.2, 0.08), null),
            new Landform("wetlands", false, null, 0.25, (f, p, i, x, y) ->
                f.land[i] * Fields.above(f.hum[i], 0.6, 0.1) * Fields.below(f.slopeS[i], 0.06, 0.03)
                    * Fields.below(f.freshD[i], 8, 4) * Fields.below(f.hN[i], 0.12, 0.06), null),
            new Landform("saltPan", false, "saltCrust", 0.1, (f, p, i, x, y) ->
                f.realLake[i] * Fields.below(f.hum[i], 0.22, 0.08) * Fields.above(f.temp[i], 8, 5), null),
            new Landform("oasis", false, null, 0.4, (f, p, i, x, y) ->
                f.land[i] * Fields.above(f.temp[i], 18, 5) * Fields.below(f.hum[i], 0.2, 0.07)
                    * Fields.below(f.freshD[i], 4, 2), null),
            new Landform("alluvialFan", false, "gravel", 0.3, (f, p, i, x, y) ->
                f.land[i] * Fields.below(f.slopeS[i], 0.1, 0.05) * Fields.above(f.slopeWide[i], 0.2, 0.08)
                    * Fields.above(f.rivFlowN[i], 0.05, 0.05), null)
        ));
    }
}
