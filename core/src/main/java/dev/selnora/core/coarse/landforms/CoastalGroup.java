/*
 * Builds the "coastal" landform group of nine entries. Each entry scores a cell as a product of
 * soft ramps over the Fields arrays, chiefly shore distance, margin activity, ocean depth and
 * temperature. Because the factors multiply, any factor at zero rules the landform out at that
 * cell. Entries made with Landform.zone take the default material and detail amplitude. The others
 * set their own point flag, material key and detail amplitude. No entry here supplies a direction
 * function.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Group 4 — coastal: sea-level and margin-proximity landforms. */
final class CoastalGroup {
    private CoastalGroup() {}

    /**
     * Each lambda receives the Fields pack, a params node, the flat index i and the cell's x/y.
     * For cliffCoast, band(shore, -3, 5, 1.5) rises across -4.5..-1.5 and falls across 3.5..6.5,
     * so it has full weight for shore between -1.5 and 3.5.
     */
    static Landform.Group create() {
        // Of these entries, only seaStacks and atoll set point to true. The atoll score starts
        // with (land != 0 ? 0 : 1), which zeroes it on every land cell, and multiplies by the 0/1
        // oceanic plate mask.
        return new Landform.Group("coastal", List.of(
            Landform.zone("cliffCoast", (f, p, i, x, y) ->
                Fields.band(f.shore[i], -3, 5, 1.5) * Fields.above(f.margin[i], 0.4, 0.25)),
            new Landform("seaStacks", true, "rock", 1.0, (f, p, i, x, y) ->
                Fields.band(f.shore[i], -5, -0.5, 1.0) * Fields.above(f.margin[i], 0.5, 0.2)
                    * Fields.below(f.dN[i], 0.15, 0.05), null),
            Landform.zone("fjord", (f, p, i, x, y) ->
                Fields.band(f.shore[i], -6, 10, 2.0) * f.glacial[i] * Fields.above(f.hS[i], 0.22, 0.1)),
            Landform.zone("ria", (f, p, i, x, y) ->
                Fields.band(f.shore[i], -4, 6, 2.0) * Fields.band(f.temp[i], 4, 20, 4.0)
                    * Fields.below(Math.abs(f.upN[i]), 0.2, 0.1) * Fields.below(f.freshD[i], 5, 3.0)),
            new Landform("barrierIsland", false, "sand", 1.0, (f, p, i, x, y) ->
                Fields.band(f.shore[i], -14, -3, 2.0) * Fields.below(f.margin[i], 0.35, 0.15)
                    * Fields.below(f.dN[i], 0.12, 0.05), null),
            new Landform("tidalFlats", false, null, 0.2, (f, p, i, x, y) ->
                Fields.band(f.shore[i], -3, 3, 1.5) * Fields.below(f.margin[i], 0.35, 0.15)
                    * Fields.below(f.slopeS[i], 0.05, 0.03), null),
            new Landform("atoll", true, "sand", 1.0, (f, p, i, x, y) ->
                (f.land[i] != 0 ? 0.0 : 1.0) * Fields.above(f.temp[i], 22, 3) * f.oceanic[i]
                    * Fields.band(f.dN[i], 0.08, 0.45, 0.08) * Fields.below(f.shore[i], -15, 8), null),
            new Landform("skerries", false, "rock", 1.0, (f, p, i, x, y) ->
                Fields.band(f.shore[i], -10, 0, 2.0) * Fields.below(f.temp[i], 5, 4)
                    * Fields.below(f.margin[i], 0.4, 0.15) * Fields.below(f.dN[i], 0.12, 0.05), null),
            Landform.zone("raisedTerraces", (f, p, i, x, y) ->
                Fields.band(f.shore[i], 1, 8, 1.5) * Fields.above(f.margin[i], 0.55, 0.15))
        ));
    }
}
