/*
 * Builds one cave-carving density function out of noise-driven nodes, controlled by the flags and
 * numbers in Params.Fine. The static block fills NOISES with octave settings under the same ids
 * that the builders later pass to ev.noise. build first combines the enabled cheese, spaghetti,
 * chasm and megacave branches with min. It then raises the result where pillars stand (max) and
 * rescales it with depth. Next come noodle, lava-tunnel and entrance terms (min), then additive
 * terms for the water margin and the surface offset.
 */
package dev.selnora.core.fine;

import dev.selnora.core.math.NormalNoise;
import dev.selnora.core.params.Params;

import java.util.HashMap;
import java.util.Map;

/**
 * Cave-carving density: the cave noise definitions (the {@code minecraft:*}
 * cave noises plus the {@code selnora:*} extras) and the combined
 * cheese / spaghetti / chasm / megacave / pillar / noodle / lava-tunnel /
 * entrance density built from {@link Params.Fine}.
 */
public final class CaveDensity {
    /**
     * Never instantiated: every member is static.
     */
    private CaveDensity() {}

    /** Noise parameters used by the cave density, keyed by noise id. */
    public static final Map<String, NormalNoise.Parameters> NOISES = new HashMap<>();

    /** Registers {@code id} with its first octave and per-octave amplitudes. */
    private static void n(String id, int firstOctave, double... amplitudes) {
        // put replaces the entry if an id is registered twice, so a later registration of the same
        // id wins.
        NOISES.put(id, new NormalNoise.Parameters(firstOctave, amplitudes));
    }
    static {
        // ---- cave section noises ----
        n("minecraft:cave_cheese", -8, 0.5, 1.0, 2.0, 1.0, 2.0, 1.0, 0.0, 2.0, 0.0);
        n("minecraft:cave_entrance", -7, 0.4, 0.5, 1.0);
        n("minecraft:cave_layer", -8, 1.0);
        n("minecraft:noodle", -8, 1.0);
        n("minecraft:noodle_ridge_a", -7, 1.0);
        n("minecraft:noodle_ridge_b", -7, 1.0);
        n("minecraft:noodle_thickness", -8, 1.0);
        // Four amplitude slots starting at octave -3; the last slot has amplitude 0.0.
        n("minecraft:offset", -3, 1.0, 1.0, 1.0, 0.0);
        n("minecraft:pillar", -7, 1.0, 1.0);
        n("minecraft:pillar_rareness", -8, 1.0);
        n("minecraft:pillar_thickness", -8, 1.0);
        n("minecraft:spaghetti_2d", -7, 1.0);
        n("minecraft:spaghetti_2d_elevation", -8, 1.0);
        n("minecraft:spaghetti_2d_modulator", -11, 1.0);
        n("minecraft:spaghetti_2d_thickness", -11, 1.0);
        n("minecraft:spaghetti_3d_1", -7, 1.0);
        n("minecraft:spaghetti_3d_2", -7, 1.0);
        n("minecraft:spaghetti_3d_rarity", -11, 1.0);
        n("minecraft:spaghetti_3d_thickness", -8, 1.0);
        n("minecraft:spaghetti_roughness", -5, 1.0);
        n("minecraft:spaghetti_roughness_modulator", -8, 1.0);
        // ---- selnora extras ----
        n("selnora:chasms", -8, 0.5, 1.0, 4.0, 4.0, 2.0, 2.0, 1.0);
        n("selnora:chasms_b", -4, 1.0, 1.0, 1.0);
        n("selnora:megacave", -10, 0.5, 1.0, 2.0, 1.0, 2.0, 1.0, 0.5, 2.0, 2.0, 3.0);
        n("selnora:megacave_mask", -10, 1.0, 1.0);
        // The offset noise is read twice in the lava-tunnel term, with horizontal factors 1.0 and
        // 4.0, so one definition serves both.
        n("selnora:lava_tunnel/offset", -8, 1.0, 1.0, 1.0);
        n("selnora:lava_tunnel/ridges", -9, 1.0, 1.0);
        n("selnora:lava_tunnel/shift_x", -4, 1.0, 1.0);
        n("selnora:lava_tunnel/shift_z", -4, 1.0, 1.0);
    }

    /**
     * Looks up the registered noise by id and wraps it in a Df, passing the two factors through
     * unchanged; at the call sites the first is horizontal and the second vertical.
     */
    private static DensityEval.Df noise(DensityEval ev, String id, double xz, double y) {
        return DensityEval.noiseDf(ev.noise(id), xz, y);
    }

    // ---------------------------------------------------------------------
    // Spaghetti roughness: modulated wall roughness shared by the cheese
    // entrances and the 2D spaghetti branch.
    // ---------------------------------------------------------------------
    private static DensityEval.Df spaghettiRoughnessFunction(DensityEval ev) {
        // Result is (-0.05 - 0.05*modulator) * (-0.4 + |roughness|); with both noises 0 this gives
        // (-0.05)*(-0.4) = 0.02, and with modulator 1 and |roughness| 1 it gives (-0.1)*(0.6) =
        // -0.06.
        return DensityEval.mul(
            DensityEval.add(DensityEval.constant(-0.05),
                DensityEval.mul(DensityEval.constant(-0.05),
                    noise(ev, "minecraft:spaghetti_roughness_modulator", 1.0, 1.0))),
            DensityEval.add(DensityEval.constant(-0.4),
                DensityEval.abs(noise(ev, "minecraft:spaghetti_roughness", 1.0, 1.0))));
    }

    // ---------------------------------------------------------------------
    // Entrances: cave-entrance noise combined with 3D spaghetti tunnels.
    // ---------------------------------------------------------------------
    private static DensityEval.Df entrances(DensityEval ev, DensityEval.Df entranceNoise, DensityEval.Df roughness) {
        // Cached once because both weird-scaled samplers below read the same rarity value.
        DensityEval.Df rarity = ev.cacheOnce(noise(ev, "minecraft:spaghetti_3d_rarity", 2.0, 1.0));
        DensityEval.Df wss1 = DensityEval.weirdScaledSampler(rarity, true, ev.noise("minecraft:spaghetti_3d_1"));
        DensityEval.Df wss2 = DensityEval.weirdScaledSampler(rarity, true, ev.noise("minecraft:spaghetti_3d_2"));
        // The first arm is 0.37 + entrance noise + a y gradient set by -10, 30, 0.3 and 0.0. The
        // second arm clamps max(wss1, wss2) - 0.0765 - 0.0115*thickness to [-1, 1], e.g. thickness
        // 1 gives an offset of about -0.088. roughness is added after the clamp, so that arm can
        // leave [-1, 1].
        return DensityEval.min(
            DensityEval.add(DensityEval.add(DensityEval.constant(0.37), entranceNoise),
                DensityEval.yClampedGradient(-10.0, 30.0, 0.3, 0.0)),
            DensityEval.add(roughness,
                DensityEval.clamp(
                    DensityEval.add(DensityEval.max(wss1, wss2),
                        DensityEval.add(DensityEval.constant(-0.0765),
                            DensityEval.mul(DensityEval.constant(-0.011499999999999996),
                                noise(ev, "minecraft:spaghetti_3d_thickness", 1.0, 1.0)))),
                    -1.0, 1.0)));
    }

    // ---------------------------------------------------------------------
    // 2D spaghetti: flat winding tunnels at a noise-driven elevation.
    // Only used by the caveSpaghetti branch.
    // ---------------------------------------------------------------------
    private static DensityEval.Df spaghetti2dThicknessModulator(DensityEval ev) {
        // Equals -0.95 - 0.35*noise: noise 1 gives -1.3, noise 0 gives -0.95, noise -1 gives -0.6.
        return DensityEval.add(DensityEval.constant(-0.95),
            DensityEval.mul(DensityEval.constant(-0.35000000000000003),
                noise(ev, "minecraft:spaghetti_2d_thickness", 2.0, 1.0)));
    }

    private static DensityEval.Df spaghetti2d(DensityEval ev) {
        // Cached once because thickness feeds both arms of the max below.
        DensityEval.Df thickness = ev.cacheOnce(spaghetti2dThicknessModulator(ev));
        // Takes the max of (weird-scaled spaghetti_2d + 0.083*thickness) and cube(|8*elevation + y
        // gradient| + thickness), clamped to [-1, 1]. With thickness -0.95 and the absolute term
        // 0, the cube arm is about -0.857. The elevation term is built with vertical factor 0.0
        // and wrapped in cache2d.
        return DensityEval.clamp(
            DensityEval.max(
                DensityEval.add(
                    DensityEval.weirdScaledSampler(
                        noise(ev, "minecraft:spaghetti_2d_modulator", 2.0, 1.0),
                        false,
                        ev.noise("minecraft:spaghetti_2d")),
                    DensityEval.mul(DensityEval.constant(0.083), thickness)),
                DensityEval.cube(
                    DensityEval.add(
                        DensityEval.abs(
                            DensityEval.add(
                                ev.cache2d(
                                    DensityEval.add(DensityEval.constant(0.0),
                                        DensityEval.mul(DensityEval.constant(8.0),
                                            noise(ev, "minecraft:spaghetti_2d_elevation", 1.0, 0.0)))),
                                DensityEval.yClampedGradient(-64.0, 320.0, 8.0, -40.0))),
                        thickness))),
            -1.0, 1.0);
    }

    // ---------------------------------------------------------------------
    // Stone pillars left standing inside carved caves.
    // ---------------------------------------------------------------------
    private static DensityEval.Df pillars(DensityEval ev) {
        // Value is (2*pillar - 1 - rareness) * (0.55 + 0.55*thickness)^3. Pillar 1, rareness -1
        // and thickness 1 give 2 * 1.331 = 2.662; pillar 0.5 and rareness 0 give 0 whatever the
        // thickness.
        return DensityEval.mul(
            DensityEval.add(
                DensityEval.mul(DensityEval.constant(2.0), noise(ev, "minecraft:pillar", 25.0, 0.3)),
                DensityEval.add(DensityEval.constant(-1.0),
                    DensityEval.mul(DensityEval.constant(-1.0), noise(ev, "minecraft:pillar_rareness", 1.0, 1.0)))),
            DensityEval.cube(
                DensityEval.add(DensityEval.constant(0.55),
                    DensityEval.mul(DensityEval.constant(0.55), noise(ev, "minecraft:pillar_thickness", 1.0, 1.0)))));
    }

    /**
     * @param depth         depth density driving the depth envelopes.
     * @param aboveBottom   height above the world bottom, used by the noodle
     *                      ranges and the lava tunnels.
     * @param waterDist     distance to the water-margin boundary; only
     *                      consulted when {@code fp.caveWaterMargin} is positive.
     */
    public static DensityEval.Df build(Params.Fine fp, DensityEval.Df depth, DensityEval.Df aboveBottom, DensityEval.Df waterDist, DensityEval ev) {
        double depthCutoffStart = fp.caveDepthStart;
        double depthCutoffSize = fp.caveDepthCutoffSize;
        // Fades carving in with depth so caves don't dig just below the surface.
        final DensityEval.Df depthCutoff = ev.cacheOnce(
            new DensityEval.Spline(depth)
                .addPoint(depthCutoffStart, 0.0)
                .addPoint(depthCutoffStart + depthCutoffSize, 1.0)
                .asDf());
        // Goes from 10 at depthCutoffStart to 1 at start + size and multiplies the whole carve at
        // 241, so the result is scaled up most where depthCutoff is 0.
        final DensityEval.Df surfBoost = new DensityEval.Spline(depth)
            .addPoint(depthCutoffStart, 10.0)
            .addPoint(depthCutoffStart + depthCutoffSize, 1.0)
            .asDf();
        // Used only by the cheese branch, where clamp(1.5 - 0.64*sloped, 0, 0.5) falls from 0.5 to
        // 0 as depth goes from about 0.26 to 0.39.
        final DensityEval.Df sloped = DensityEval.mul(DensityEval.constant(6.0), depth);

        // roughness is shared by the cheese entrances and the spaghetti branch; entranceNoise at
        // 166 is used only in the cheese entrances, and the entrance term at 317 builds its own
        // noise node.
        final DensityEval.Df roughness = ev.cacheOnce(spaghettiRoughnessFunction(ev));
        final DensityEval.Df entranceNoise = ev.cacheOnce(noise(ev, "minecraft:cave_entrance", 0.75, 0.5));

        // Stays null until the first enabled branch; each branch then joins with min, and 234
        // supplies a default if none is enabled.
        DensityEval.Df carve = null;
        // Each enabled branch is combined with the others by `min`.
        if (fp.caveCheese) {
            // Cheese arm: 4*layer^2 + clamp(additive + cheese, -1, 1) + the depth clamp from
            // sloped. The min with the entrance term lets either one lower the value.
            DensityEval.Df branch = DensityEval.min(
                DensityEval.add(
                    DensityEval.mul(DensityEval.constant(4.0),
                        DensityEval.square(noise(ev, "minecraft:cave_layer", 1.0, 8.0))),
                    DensityEval.add(
                        DensityEval.clamp(
                            DensityEval.add(
                                DensityEval.constant(fp.caveCheeseAdditive),
                                noise(ev, "minecraft:cave_cheese", 1.0, 0.6666666666666666)),
                            -1.0, 1.0),
                        DensityEval.clamp(
                            DensityEval.add(
                                DensityEval.constant(1.5),
                                DensityEval.mul(DensityEval.constant(-0.64), sloped)),
                            0.0, 0.5))),
                entrances(ev, entranceNoise, roughness));
            carve = carve == null ? branch : DensityEval.min(carve, branch);
        }
        if (fp.caveSpaghetti) {
            // spaghetti2d plus roughness plus a depth spline of 0.9 at depth 0.06 and 0.0 at 0.22;
            // the noodle term at 261 adds the same spline.
            DensityEval.Df branch = DensityEval.add(
                DensityEval.add(spaghetti2d(ev), roughness),
                new DensityEval.Spline(depth).addPoint(0.06, 0.9).addPoint(0.22, 0.0).asDf());
            carve = carve == null ? branch : DensityEval.min(carve, branch);
        }
        if (fp.caveChasms) {
            // With `caveEntranceRavines` the chasms may open up near the surface;
            // otherwise they are sealed off towards the surface.
            final DensityEval.Df chasmSeal = fp.caveEntranceRavines
                ? new DensityEval.Spline(depth).addPoint(0.0, 0.0).addPoint(0.02, 0.4).addPoint(0.14, 0.0).asDf()
                : new DensityEval.Spline(depth).addPoint(0.06, 1.5).addPoint(0.18, 0.0).asDf();
            // The second arm is -3*(| |b| - 2/3 | - 1/3): |b| = 2/3 gives 1, and |b| = 0 or 1
            // gives -1. The max with 0.91 + chasms then gets chasmSeal added.
            final DensityEval.Df branch = DensityEval.add(
                DensityEval.max(
                    DensityEval.add(
                        DensityEval.constant(0.91),
                        noise(ev, "selnora:chasms", 0.48, 0.22)),
                    DensityEval.mul(DensityEval.constant(-3.0),
                        DensityEval.add(
                            DensityEval.constant(-0.3333333333333333),
                            DensityEval.abs(
                                DensityEval.add(
                                    DensityEval.constant(-0.6666666666666666),
                                    DensityEval.abs(noise(ev, "selnora:chasms_b", 0.19, 0.36))))))),
                chasmSeal);
            carve = carve == null ? branch : DensityEval.min(carve, branch);
        }
        if (fp.caveMegacaves) {
            // Large caves: clamped megacave noise, sealed where the 2D mask is below
            // `caveMegacaveMask` and above `caveMegacaveDepth`.
            final DensityEval.Df branch = DensityEval.add(
                DensityEval.add(
                    DensityEval.clamp(
                        DensityEval.add(
                            DensityEval.constant(fp.caveMegacaveAdditive),
                            noise(ev, "selnora:megacave", 1.5, 1.725)),
                        -1.0, 1.0),
                    ev.cache2d(
                        new DensityEval.Spline(noise(ev, "selnora:megacave_mask", 1.0, 0.0))
                            .addPoint(fp.caveMegacaveMask - 0.15, 3.0)
                            .addPoint(fp.caveMegacaveMask, 0.0)
                            .asDf())),
                new DensityEval.Spline(depth).addPoint(fp.caveMegacaveDepth - 0.12, 2.0).addPoint(fp.caveMegacaveDepth, 0.0).asDf());
            // The mask spline adds 3 at caveMegacaveMask - 0.15 and 0 at the mask value. The depth
            // spline adds 2 at caveMegacaveDepth - 0.12 and 0 at that depth.
            carve = carve == null ? branch : DensityEval.min(carve, branch);
        }
        // Constant 1.0 keeps the later max, mul and min steps well-defined when every branch flag
        // is false.
        if (carve == null) carve = DensityEval.constant(1.0);

        // Pillars only count where their value exceeds 0.03.
        final DensityEval.Df pillars = ev.cacheOnce(pillars(ev));
        // Pillar values from -1000000 to 0.03 are replaced by -1000000, which never wins the max.
        // Above that range the pillar value wins wherever it is larger, e.g. carve -0.3 and
        // pillars 0.5 give 0.5.
        carve = DensityEval.max(carve,
            DensityEval.rangeChoice(pillars, -1000000.0, 0.03, DensityEval.constant(-1000000.0), pillars));

        // Computes surfBoost * (0.2 + depthCutoff*(carve - 0.2)). Where depthCutoff is 0 and
        // surfBoost 10 this is 2.0 whatever carve is; at start + size it leaves carve unchanged.
        carve = DensityEval.mul(surfBoost, DensityEval.add(DensityEval.constant(0.2),
            DensityEval.mul(depthCutoff, DensityEval.add(DensityEval.constant(-0.2), carve))));

        // If the height-gated noodle value falls in [-1000000, 0] the term is 64. Outside 4..4064
        // the gated value is -1, so the term is also 64. Otherwise it is the gated thickness term
        // plus 1.5 times the larger ridge term.
        if (fp.caveNoodle) {
            // Noodle caves: thin tunnels gated to 4..4064 blocks above the bottom.
            final DensityEval.Df noodleCarve = DensityEval.rangeChoice(
                DensityEval.rangeChoice(aboveBottom, 4.0, 4064.0,
                    noise(ev, "minecraft:noodle", 1.0, 1.0),
                    DensityEval.constant(-1.0)),
                -1000000.0, 0.0, DensityEval.constant(64.0),
                DensityEval.add(
                    DensityEval.rangeChoice(aboveBottom, 4.0, 4064.0,
                        DensityEval.add(DensityEval.constant(fp.caveNoodleAdditive),
                            DensityEval.mul(DensityEval.constant(-0.025),
                                noise(ev, "minecraft:noodle_thickness", 1.0, 1.0))),
                        DensityEval.constant(0.0)),
                    DensityEval.mul(DensityEval.constant(1.5),
                        DensityEval.max(
                            noodleRidge(ev, "minecraft:noodle_ridge_a", depthCutoff, aboveBottom),
                            noodleRidge(ev, "minecraft:noodle_ridge_b", depthCutoff, aboveBottom)))));
            // The inner sum 0.2 + 1.0*(-0.2 + noodleCarve) equals noodleCarve; the depth spline
            // from the spaghetti branch is then added before the min.
            carve = DensityEval.min(carve, DensityEval.add(DensityEval.add(DensityEval.constant(0.2),
                DensityEval.mul(DensityEval.constant(1.0),
                    DensityEval.add(DensityEval.constant(-0.2), noodleCarve))),
                new DensityEval.Spline(depth).addPoint(0.06, 0.9).addPoint(0.22, 0.0).asDf()));
        }

        // ====================================================================
        // Lava tunnels: low ridge-noise tunnels carved in the band 6..24
        // blocks above the bottom, warped by 2D shift noises.
        // ====================================================================
        if (fp.caveLavaTunnels) {
            // Sum of three parts: -0.3 + 0.5*offset at horizontal factor 1.0; a height spline
            // times 0.8 + offset at factor 4.0; and caveLavaTunnelWidth * |ridges noise|, sampled
            // at positions shifted by 24*shift_x and 24*shift_z. Cached once because the tunnel
            // spline reads it twice.
            final DensityEval.Df ridges = ev.cacheOnce(
                DensityEval.add(
                    ev.cache2d(
                        DensityEval.add(DensityEval.constant(-0.3),
                            DensityEval.mul(DensityEval.constant(0.5),
                                noise(ev, "selnora:lava_tunnel/offset", 1.0, 0.0)))),
                    DensityEval.add(
                        DensityEval.mul(
                            new DensityEval.Spline(aboveBottom)
                                .addPoint(4.0, 0.5).addPoint(4.0, 0.5, -0.044)
                                .addPoint(16.0, 0.0, -0.044).addPoint(16.0, 0.0) // zero beyond 16 blocks above the bottom
                                .asDf(),
                            ev.cache2d(DensityEval.add(DensityEval.constant(0.8),
                                noise(ev, "selnora:lava_tunnel/offset", 4.0, 0.0)))),
                        ev.cache2d(DensityEval.mul(DensityEval.constant(fp.caveLavaTunnelWidth),
                            DensityEval.abs(
                                DensityEval.shiftedNoise(
                                    DensityEval.mul(DensityEval.constant(24.0),
                                        noise(ev, "selnora:lava_tunnel/shift_x", 1.0, 0.0)),
                                    DensityEval.constant(0.0),
                                    DensityEval.mul(DensityEval.constant(24.0),
                                        noise(ev, "selnora:lava_tunnel/shift_z", 1.0, 0.0)),
                                    1.0, 0.0, ev.noise("selnora:lava_tunnel/ridges")
                                )))))));
            // Spline over height above the bottom: 0 at 6 and at 24, with nested splines of ridges
            // at 12 and 18. Those nested splines each have one point at 0.0 with value 0.0 and
            // third arguments 1.0 and 0.2.
            final DensityEval.Df tunnel = new DensityEval.Spline(aboveBottom)
                .addPoint(6.0, 0.0)
                .addPoint(12.0, new DensityEval.Spline(ridges).addPoint(0.0, 0.0, 1.0))
                .addPoint(18.0, new DensityEval.Spline(ridges).addPoint(0.0, 0.0, 0.2))
                .addPoint(24.0, 0.0)
                .asDf();
            // caveLavaTunnelThreshold shifts the whole tunnel term before the min with carve.
            carve = DensityEval.min(carve, DensityEval.add(DensityEval.constant(fp.caveLavaTunnelThreshold), tunnel));
        }

        // Cave entrances: entrance noise plus a configurable depth curve.
        if (fp.caveEntranceAmount > 0) {
            // At 0.5 the curve is used unshifted; larger amounts lower it (more openings).
            final double curveShift = 0.16 * (0.5 - fp.caveEntranceAmount);
            final DensityEval.Spline funnel = new DensityEval.Spline(depth);
            double last = 0;
            // Each curve point's depth is p[0] scaled by caveEntranceCurveDepth, and its value is
            // p[1] shifted by curveShift; last keeps the depth of the final point so the seal point
            // can be placed after it. With an empty curve last stays 0.
            for (double[] p : fp.caveEntranceCurve) { last = p[0] * fp.caveEntranceCurveDepth; funnel.addPoint(last, p[1] + curveShift); }
            // Keeps the seal point past the last curve point. A last point of 0.5 with curve depth
            // 0.2 gives last 0.1, so seal depth 0.05 becomes 0.11; an empty curve gives max(seal
            // depth, 0.01).
            final double sealLoc = Math.max(fp.caveEntranceSealDepth, last + 0.01);
            funnel.addPoint(sealLoc, fp.caveEntranceSealBias + curveShift);
            // Uses caveEntranceScale as the horizontal factor, so this node is separate from the
            // cached entranceNoise built at 166.
            final DensityEval.Df entrance = DensityEval.add(noise(ev, "minecraft:cave_entrance", fp.caveEntranceScale, 0.5), funnel.asDf());
            carve = DensityEval.min(carve, entrance);
        }

        // Water-margin carve exclusion (default 0 = off): raises the density near
        // the water boundary so caves stay sealed below the water.
        if (fp.caveWaterMargin > 0) {
            // Seal depth is at least 2, so sealAbove's points sit at depth 0.009375 or more.
            final double sealTo = Math.max(2.0, fp.caveWaterSealDepth);
            // With caveWaterMargin 20 the points fall at distances 0, 2, 10 and 20, with values 1,
            // 0.15, 0.1 and 0.
            final DensityEval.Df margin = ev.cache2d(new DensityEval.Spline(waterDist)
                .addPoint(0.0, 1.0)
                .addPoint(fp.caveWaterMargin * 0.1, 0.15)
                .addPoint(fp.caveWaterMargin * 0.5, 0.1)
                .addPoint(fp.caveWaterMargin, 0.0)
                .asDf());
            // Full seal down to 60% of the seal depth, fading out at the seal depth.
            final DensityEval.Df sealAbove = new DensityEval.Spline(depth)
                .addPoint(sealTo * 0.6 / 128.0, 1.0)
                .addPoint(sealTo / 128.0, 0.0)
                .asDf();
            // Added rather than min-combined, so this term can only raise the value; its largest
            // addition is 1, where margin and sealAbove are both 1.
            carve = DensityEval.add(carve, DensityEval.mul(margin, sealAbove));
        }

        // Unconditional final offset near the surface.
        carve = DensityEval.add(carve,
            new DensityEval.Spline(depth).addPoint(-0.015625, -0.12).addPoint(0.0234375, 0.0).asDf());

        // The return value is a tree of fresh nodes that depends only on fp, the three input Dfs
        // and ev; CaveDensity keeps none of it.
        return carve;
    }

    // Noodle ridge term, shared by the two ridge noises.
    private static DensityEval.Df noodleRidge(DensityEval ev, String id, DensityEval.Df depthCutoff, DensityEval.Df aboveBottom) {
        // Value is |1 - depthCutoff + gated ridge noise|: where depthCutoff is 1 it is |ridge|,
        // and where it is 0 it is |1 + ridge|. Outside 4..4064 blocks above the bottom the ridge
        // part is 0.
        return DensityEval.abs(
            DensityEval.add(
                DensityEval.add(DensityEval.constant(1.0), DensityEval.mul(DensityEval.constant(-1.0), depthCutoff)),
                DensityEval.rangeChoice(aboveBottom, 4.0, 4064.0, noise(ev, id, 2.6666666666666665, 2.6666666666666665), DensityEval.constant(0.0))));
    }
}
