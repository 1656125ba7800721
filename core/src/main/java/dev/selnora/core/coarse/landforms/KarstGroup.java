/*
 * Builds the "karst" group of four landforms on soluble rock. Every score multiplies the land byte
 * by the carbonate weight, so cells without carbonate never qualify. Tower and cockpit karst share
 * the hotWet climate filter and are separated by height: tower karst below about 0.25, cockpit
 * karst between 0.2 and 0.6.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Group 7 — karst & soluble landscapes: tower karst, cockpit, sinkholes, stone forests. */
final class KarstGroup {
    private KarstGroup() {}

    /**
     * Temperature ramps up across 14..22 and humidity across 0.45..0.65. For example, temp 20 with
     * humidity 0.7 gives 1.0.
     */
    private static double hotWet(Fields f, int i) {
        return Fields.above(f.temp[i], 18, 4) * Fields.above(f.hum[i], 0.55, 0.1);
    }

    static Landform.Group create() {
        return new Landform.Group("karst", List.of(
            new Landform("towerKarst", false, "limestone", 0.5, (f, p, i, x, y) ->
                f.land[i] * f.carbonate[i] * hotWet(f, i) * Fields.below(f.hN[i], 0.25, 0.08)
                    * Fields.below(f.slopeS[i], 0.12, 0.06), null),
            new Landform("cockpitKarst", false, "limestone", 0.5, (f, p, i, x, y) ->
                f.land[i] * f.carbonate[i] * hotWet(f, i) * Fields.band(f.hN[i], 0.2, 0.6, 0.08), null),
            new Landform("sinkholes", false, null, 1.0, (f, p, i, x, y) ->
                f.land[i] * f.carbonate[i] * Fields.above(f.hum[i], 0.45, 0.1)
                    * Fields.below(f.slopeS[i], 0.15, 0.07), null),
            new Landform("stoneForest", false, "limestone", 0.4, (f, p, i, x, y) ->
                f.land[i] * f.carbonate[i] * Fields.band(f.hum[i], 0.2, 0.5, 0.1), null)
        ));
    }
}
