/*
 * Applies slope-driven gully erosion in octaves. filter samples a jittered wave noise
 * (phacelleNoise) whose stripes run along the gully slope direction, and accumulates a height
 * delta, a slope change and a ridge map. Masks built from slope and wave steepness fade later
 * octaves, and each octave bends the slope the next one follows. hash2 and phacelleNoise pass
 * results through the instance arrays h and ph, which are read right after each call, so one
 * instance must not serve concurrent calls. erosionBaseAt derives a base offset from height
 * through a spline, using the same summed octave strength that filter reports as magnitude.
 */
package dev.selnora.core.fine;

import dev.selnora.core.math.Spline;
import dev.selnora.core.params.Params;

/**
 * Layered gully erosion filter driven by the terrain slope, plus the matching base height offset.
 */
public final class PseudoErosion {

    /**
     * TAU is 2π and converts the frequency and phase offset into radians.
     */
    private static final double TAU = 6.28318530717959, KX = 0.3183099, KY = 0.3678794;

    /**
     * All fields are overwritten by each filter call.
     */
    public static final class Result {
        public double delta;
        public double dSlopeX;
        public double dSlopeY;
        public double magnitude;
        public double ridgeMap;
    }

    /**
     * Copies the erosion settings from Params.Fine once so that each filter call reads plain
     * fields.
     */
    public static final class Opts {
        public final double strength;
        public final double gullyWeight;
        public final double detail;
        public final double ridgeRounding;
        public final double creaseRounding;
        public final double roundingInput;
        public final double roundingOctaves;
        public final double onsetInput;
        public final double onsetOctaves;
        public final double ridgeOnsetInput;
        public final double ridgeOnsetOctaves;
        public final double assumedSlope;
        public final double assumedSlopeMix;
        public final double scale;
        public final int octaves;
        public final double lacunarity;
        public final double gain;
        public final double cellScale;
        public final double normalization;

        public Opts(Params.Fine fp) {
            strength = fp.erosionStrength;
            gullyWeight = fp.erosionGullyWeight;
            detail = fp.erosionDetail;
            ridgeRounding = fp.erosionRidgeRounding;
            creaseRounding = fp.erosionCreaseRounding;
            roundingInput = fp.erosionRoundingInput;
            roundingOctaves = fp.erosionRoundingOctaves;
            onsetInput = fp.erosionOnsetInput;
            onsetOctaves = fp.erosionOnsetOctaves;
            ridgeOnsetInput = fp.erosionRidgeOnsetInput;
            ridgeOnsetOctaves = fp.erosionRidgeOnsetOctaves;
            assumedSlope = fp.erosionAssumedSlope;
            assumedSlopeMix = fp.erosionAssumedSlopeMix;
            scale = fp.erosionScale;
            // Truncated toward zero, so 4.9 octaves run 4 times.
            octaves = (int) fp.erosionOctaves;
            lacunarity = fp.erosionLacunarity;
            gain = fp.erosionGain;
            cellScale = fp.erosionCellScale;
            normalization = fp.erosionNormalization;
        }
    }

    // scratch outputs of hash2 and phacelleNoise
    private final double[] h = new double[2];
    /**
     * Holds normalized cos and sin of the blended wave in slots 0 and 1, and the scaled side
     * vector in slots 2 and 3.
     */
    private final double[] ph = new double[4];

    private static double clamp(double v, double lo, double hi) { return v < lo ? lo : (v > hi ? hi : v); }
    private static double clamp01(double v) { return v < 0.0 ? 0.0 : (v > 1.0 ? 1.0 : v); }
    private static double fract(double x) { return x - Math.floor(x); }
    private static double mix(double a, double b, double t) { return a + (b - a) * t; }

    /** Pseudo-random offset in [-1, 1) per lattice cell, written to h. */
    private void hash2(double x, double y) {
        double hx = x * KX + KY;
        double hy = y * KY + KX;
        double f = fract(hx * hy * (hx + hy));
        // Since fract lies in [0, 1), each output falls in [-1, 1).
        h[0] = -1.0 + 2.0 * fract(5.0929584 * f);
        h[1] = -1.0 + 2.0 * fract(5.8860704 * f);
    }

    /** Writes the normalized wave (cos, sin) and the wave direction scaled by frequency to ph. */
    private void phacelleNoise(double px, double py, double dirX, double dirY, double freq, double offset,
            double normalization) {
        // The side vector is perpendicular to dir. The phase changes across dir and not along it,
        // so stripes run parallel to dir.
        double sideX = -dirY * freq * TAU;
        double sideY = dirX * freq * TAU;
        double phase = offset * TAU;
        double ix = Math.floor(px), iy = Math.floor(py);
        double fx = px - ix, fy = py - iy;
        double phX = 0.0, phY = 0.0, weightSum = 0.0;
        // Covers a 4x4 block of cells around the point, because jittered centres from neighbouring
        // cells can still carry weight.
        for (int i = -1; i <= 2; i++) {
            for (int j = -1; j <= 2; j++) {
                hash2(ix + i, iy + j);
                // Jitter is at most half a cell in each axis.
                double vx = fx - i - h[0] * 0.5;
                double vy = fy - j - h[1] * 0.5;
                double sqrDist = vx * vx + vy * vy;
                // Subtracting the constant makes distant cells weigh nothing. The negated test
                // also skips a NaN weight.
                double weight = StrictMath.exp(-sqrDist * 2.0) - 0.01111;
                if (!(weight <= 0.0)) {
                    weightSum += weight;
                    double wave = vx * sideX + vy * sideY + phase;
                    phX += StrictMath.cos(wave) * weight;
                    phY += StrictMath.sin(wave) * weight;
                }
            }
        }
        // Guards against division by near-zero total weight, in which case the vector becomes
        // zero.
        double invW = weightSum > 1e-09 ? 1.0 / weightSum : 0.0;
        double nx = phX * invW, ny = phY * invW;
        // normalization 1 scales any nonzero vector to unit length; normalization 0 leaves vectors
        // of length up to 1 unchanged. For example, length 0.4 with normalization 0.8 gives
        // max(0.2, 0.4) and a unit vector.
        double magnitude = Math.max(1.0 - normalization, Math.sqrt(nx * nx + ny * ny));
        ph[0] = nx / magnitude;
        ph[1] = ny / magnitude;
        ph[2] = sideX;
        ph[3] = sideY;
    }

    /**
     * For example, t 0.5 with power 2 gives 0.75.
     */
    private static double powInv(double t, double power) { return 1.0 - StrictMath.pow(1.0 - clamp01(t), power); }

    /**
     * For example, t 0.5 gives 0.75.
     */
    private static double easeOut(double t) { double v = 1.0 - clamp01(t); return 1.0 - v * v; }

    /**
     * Quadratic below smoothing and linear above, meeting at 0.5 * smoothing. With smoothing 1, t
     * 0.5 gives 0.125 and t 2 gives 1.5.
     */
    private static double smoothStart(double t, double smoothing) {
        if (t >= smoothing) return t - 0.5 * smoothing;
        return smoothing > 0.0 ? 0.5 * t * t / smoothing : t;
    }

    /** Applies the octave gully filter at (px, py); writes height delta, slope change, total strength and ridge map to out. */
    public void filter(double px, double py, double slopeX, double slopeY, double fadeTarget, Opts o, Result out) {
        double strength = o.strength * o.scale;
        fadeTarget = clamp(fadeTarget, -1.0, 1.0);
        double freq = 1.0 / (o.scale * o.cellScale);
        // The floor keeps the slope-direction division on the gully lines finite for flat ground.
        double slopeLength = Math.max(Math.sqrt(slopeX * slopeX + slopeY * slopeY), 1e-10);
        double magnitude = 0.0;
        double roundingMult = 1.0;
        double dh = 0.0, dsx = 0.0, dsy = 0.0;
        // Rounding leans toward ridgeRounding as fadeTarget rises from -0.5 to 0.5.
        double roundingForInput = mix(o.creaseRounding, o.ridgeRounding, clamp01(fadeTarget + 0.5)) * o.roundingInput;
        double combiMask = easeOut(smoothStart(slopeLength * o.onsetInput, roundingForInput * o.onsetInput));
        double ridgeMapCombiMask = easeOut(slopeLength * o.ridgeOnsetInput);
        double ridgeMapFadeTarget = fadeTarget;
        // Blends the real slope with a vector of the same direction and length assumedSlope.
        double gullySlopeX = mix(slopeX, slopeX / slopeLength * o.assumedSlope, o.assumedSlopeMix);
        double gullySlopeY = mix(slopeY, slopeY / slopeLength * o.assumedSlope, o.assumedSlopeMix);
        for (int i = 0; i < o.octaves; i++) {
            double gl = Math.sqrt(gullySlopeX * gullySlopeX + gullySlopeY * gullySlopeY);
            // Near zero length the vector is used unnormalized instead of dividing.
            double gnx = gl > 1e-10 ? gullySlopeX / gl : gullySlopeX;
            double gny = gl > 1e-10 ? gullySlopeY / gl : gullySlopeY;
            phacelleNoise(px * freq, py * freq, gnx, gny, o.cellScale, 0.25, o.normalization);
            // Gradient of the wave phase in world units, with the sign flipped.
            double derivX = ph[2] * -freq;
            double derivY = ph[3] * -freq;
            double sloping = Math.abs(ph[1]);
            // Bends the slope followed by the next octave by this octave's gully gradient.
            double sgn = Math.signum(ph[1]) * strength * o.gullyWeight;
            gullySlopeX += sgn * derivX;
            gullySlopeY += sgn * derivY;
            double g0 = ph[0];
            // Where combiMask is 0 the octave outputs fadeTarget, and the blend becomes that
            // octave's contribution.
            double faded0 = mix(fadeTarget, g0 * o.gullyWeight, combiMask);
            dh += faded0 * strength;
            dsx += ph[1] * derivX * o.gullyWeight * combiMask * strength;
            dsy += ph[1] * derivY * o.gullyWeight * combiMask * strength;
            magnitude += strength;
            // The next octave fades toward this octave's result instead of the original target.
            fadeTarget = faded0;
            double roundingForOctave = mix(o.creaseRounding, o.ridgeRounding, clamp01(g0 + 0.5)) * roundingMult;
            double newMask = easeOut(smoothStart(sloping * o.onsetOctaves, roundingForOctave * o.onsetOctaves));
            // Later octaves are damped where the current one's wave is flat, through sloping, or
            // where the running mask is already low.
            combiMask = powInv(combiMask, o.detail) * newMask;
            ridgeMapFadeTarget = mix(ridgeMapFadeTarget, g0, ridgeMapCombiMask);
            ridgeMapCombiMask *= easeOut(sloping * o.ridgeOnsetOctaves);
            // Strength, frequency and rounding change geometrically per octave.
            strength *= o.gain;
            freq *= o.lacunarity;
            roundingMult *= o.roundingOctaves;
        }
        out.delta = dh;
        out.dSlopeX = dsx;
        out.dSlopeY = dsy;
        out.magnitude = magnitude;
        // The ridge map shrinks toward 0 as the ridge mask stays high across octaves.
        out.ridgeMap = ridgeMapFadeTarget * (1.0 - ridgeMapCombiMask);
    }

    /** Base erosion offset for height h, scaled by the summed strength of all octaves. */
    public static double erosionBaseAt(double h, double seaI, double[] heightRange, Params.Fine fp, Spline heightSpline) {
        // The floor avoids division by zero when the upper height bound is at or below sea level.
        double upSpanI = Math.max(1e-06, heightRange[1] - seaI);
        double mag = 0.0;
        double s = fp.erosionStrength * fp.erosionScale;
        // The same geometric sum as filter's magnitude. For example, strength 1, scale 2, gain 0.5
        // and 3 octaves give 2 + 1 + 0.5 = 3.5.
        for (int i = 0; i < (int) fp.erosionOctaves; i++) {
            mag += s;
            s *= fp.erosionGain;
        }
        double hRel = (h - seaI) / upSpanI;
        double fadeT = clamp(heightSpline.eval(hRel), -1.0, 1.0);
        // Blends the configured offset toward -fadeT, so fade 1 cancels fadeT in the sum below.
        double heightOffset = mix(fp.erosionHeightOffset, -fadeT, fp.erosionHeightOffsetFade);
        return (fadeT + heightOffset) * mag * fp.detailBlocks * (1.0 - fp.erosionSteepnessFade);
    }
}
