/*
 * Builds the "mountains" landform group from one merged-mask zone and five further landforms. Each
 * score is a per-cell lambda that multiplies the land field by threshold or band factors of
 * normalized height, slope and uplift fields, so any factor at zero zeroes the score. Three
 * entries (volcanicField, caldera, geothermal) share the volcanicZone helper, and shieldVolcano
 * instead uses the oceanic field.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/**
 * Mountain Peaks group.
 * {@code jaggedPeaks} is a merged-mask zone; the volcanic forms and ridges
 * are scattered as points.
 */
final class MountainsGroup {
    private MountainsGroup() {}

    /**
     * Product of a margin factor and an uplift factor, so it is zero wherever either one is zero;
     * volcanicField, caldera and geothermal all call it, so changing it moves all three.
     */
    private static double volcanicZone(Fields F, int i) {
        double geo = Fields.above(F.margin[i], 0.60, 0.15);
        return geo * Fields.above(F.upN[i], 0.15, 0.10);
    }

    /**
     * Each call builds a new group; List.of gives an immutable list, so entries cannot be added to
     * the returned group's list afterwards.
     */
    static Landform.Group create() {
        return new Landform.Group("mountains", List.of(
            // zone (merged mask)
            Landform.zone("jaggedPeaks", (F, p, i, x, y) ->
                F.land[i]
                * Fields.above(F.hN[i], 0.55, 0.10)
                * Fields.above(F.slopeS[i], 0.25, 0.10)
                * Fields.above(Math.abs(F.upN[i]), 0.30, 0.15)),
            new Landform("weatheredRidges", false, null, 0.6, (F, p, i, x, y) ->
                F.land[i]
                * Fields.band(F.hN[i], 0.30, 0.80, 0.10)
                * Fields.band(F.slopeS[i], 0.12, 0.45, 0.08)
                * Fields.below(Math.abs(F.upN[i]), 0.25, 0.10), null),
            new Landform("volcanicField", true, "basalt", 1.0,
                (F, p, i, x, y) -> F.land[i] * volcanicZone(F, i), null),
            // caldera uses the same score as a volcanic field
            new Landform("caldera", true, "basalt", 1.0,
                (F, p, i, x, y) -> F.land[i] * volcanicZone(F, i), null),
            new Landform("shieldVolcano", false, "basalt", 1.0,
                (F, p, i, x, y) -> F.land[i] * F.oceanic[i] * Fields.band(F.hN[i], 0.05, 0.60, 0.10), null),
            new Landform("geothermal", false, "travertine", 0.3,
                (F, p, i, x, y) -> F.land[i] * volcanicZone(F, i) * Fields.below(F.freshD[i], 6.0, 3.0), null)
        ));
    }
}
