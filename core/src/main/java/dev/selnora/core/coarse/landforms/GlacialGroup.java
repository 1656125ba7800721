/*
 * Builds the "glacial" group of seven cold-climate landforms. Each score is restricted to land and
 * built from temperature ramps, the glacial weight, freshwater distance, height and slope.
 * iceSheet is the only entry whose threshold comes from parameters. No entry supplies a direction.
 */
package dev.selnora.core.coarse.landforms;

import java.util.List;

/** Group 6 — glacial & sub-zero: ice sheets, glacial relief, permafrost. */
final class GlacialGroup {
    private GlacialGroup() {}

    /**
     * iceSheet reads its cutoff from p.num("maxTemp"), fading out over ±4 around it. Permafrost
     * has full weight from -15 to -7, and glacialChasm has full weight below -17.
     */
    static Landform.Group create() {
        return new Landform.Group("glacial", List.of(
            new Landform("iceSheet", false, "ice", 0.15, (f, p, i, x, y) ->
                f.land[i] * Fields.below(f.temp[i], p.num("maxTemp"), 4), null),
            new Landform("uValley", false, null, 0.6, (f, p, i, x, y) ->
                f.land[i] * f.glacial[i] * Fields.below(f.freshD[i], 4, 2)
                    * Fields.above(f.slopeS[i], 0.15, 0.08) * Fields.above(f.hN[i], 0.25, 0.1), null),
            new Landform("glacialChasm", false, "ice", 0.4, (f, p, i, x, y) ->
                f.land[i] * Fields.below(f.temp[i], -14, 3), null),
            new Landform("iceSpikes", false, "ice", 0.3, (f, p, i, x, y) ->
                f.land[i] * Fields.below(f.temp[i], -12, 3) * Fields.below(f.hum[i], 0.3, 0.1)
                    * Fields.below(f.slopeS[i], 0.08, 0.04), null),
            new Landform("kettleLakes", false, null, 0.4, (f, p, i, x, y) ->
                f.land[i] * f.glacial[i] * Fields.below(f.hN[i], 0.25, 0.08)
                    * Fields.below(f.slopeS[i], 0.08, 0.04), null),
            new Landform("permafrost", false, null, 0.5, (f, p, i, x, y) ->
                f.land[i] * Fields.band(f.temp[i], -18, -4, 3)
                    * Fields.below(f.slopeS[i], 0.08, 0.04), null),
            new Landform("eskers", false, "gravel", 0.4, (f, p, i, x, y) ->
                f.land[i] * f.glacial[i] * Fields.below(f.hN[i], 0.3, 0.08)
                    * Fields.below(f.slopeS[i], 0.1, 0.05), null)
        ));
    }
}
