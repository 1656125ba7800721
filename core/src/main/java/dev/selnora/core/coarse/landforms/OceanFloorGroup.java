/*
 * Builds the "oceanFloor" group from three merged-mask zones and two scattered landforms. Every
 * score begins with (land != 0 ? 0 : 1), so only cells whose land value is exactly zero can score
 * at all. The rest of each product is built from threshold and band factors of depth, uplift and
 * shore fields.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Ocean Floor group. {@code midOceanRidge}/{@code seamounts} are scatter forms. */
final class OceanFloorGroup {
    private OceanFloorGroup() {}

    /**
     * The shore cut-offs separate the forms along the shore field: shelfBreak uses the band
     * -30..-8, midOceanRidge falls off below -18, and abyssalHills falls off below -35.
     */
    static Landform.Group create() {
        return new Landform.Group("oceanFloor", List.of(
            // zone (merged mask)
            Landform.zone("trench", (F, p, i, x, y) ->
                (F.land[i] != 0 ? 0 : 1)
                * Fields.above(-F.upN[i], 0.25, 0.10)
                * Fields.above(F.dN[i], 0.30, 0.10)),
            new Landform("midOceanRidge", false, "basalt", 1.0, (F, p, i, x, y) ->
                (F.land[i] != 0 ? 0 : 1)
                * F.oceanic[i]
                * Fields.above(F.upN[i], 0.10, 0.07)
                * Fields.below(F.shore[i], -18, 6), null),
            new Landform("seamounts", true, "basalt", 1.0, (F, p, i, x, y) ->
                (F.land[i] != 0 ? 0 : 1) * F.oceanic[i] * Fields.above(F.dN[i], 0.40, 0.10), null),
            // zone: continental-slope belt along the coast
            Landform.zone("shelfBreak", (F, p, i, x, y) ->
                (F.land[i] != 0 ? 0 : 1)
                * Fields.band(F.shore[i], -30, -8, 4)
                * Fields.band(F.dN[i], 0.15, 0.50, 0.10)),
            Landform.zone("abyssalHills", (F, p, i, x, y) ->
                (F.land[i] != 0 ? 0 : 1)
                * Fields.above(F.dN[i], 0.55, 0.10)
                * Fields.below(F.shore[i], -35, 8))
        ));
    }
}
