/*
 * Builds density graphs as nested lambdas of (x, y, z). Static factories combine child functions
 * and wrap NormalNoise samplers. Instance methods add memo nodes whose reset hooks go into one
 * shared list, so resetCaches clears them all. Named noises are built on demand from a positional
 * random derived once from the seed, with parameters looked up in CaveDensity.NOISES, and are kept
 * per id. Spline finds a segment by binary search and blends with a cubic Hermite form, so its
 * points must be added in ascending location order.
 */
package dev.selnora.core.fine;

import dev.selnora.core.math.NormalNoise;
import dev.selnora.core.math.Rng;
import dev.selnora.core.math.Xoroshiro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and evaluates density-function graphs from primitive nodes and seeded named noises.
 */
public final class DensityEval {

    /**
     * Every node implements this, and each call re-evaluates its child nodes unless a memo node
     * stands in between.
     */
    public interface Df { double compute(double x, double y, double z); }

    /**
     * Each noise is seeded from the hash of its id, so a given seed and id yield the same noise
     * whatever order ids are requested in.
     */
    private final Xoroshiro.Positional random;
    private final Map<String, NormalNoise> noiseCache = new HashMap<>();

    public DensityEval(String seed) {
        random = Xoroshiro.create(Rng.seedToBig(seed)).forkPositional();
    }

    /**
     * Repeated calls with one id return the same instance. An unknown id throws
     * IllegalArgumentException and nothing is stored for it.
     */
    public NormalNoise noise(String id) {
        return noiseCache.computeIfAbsent(id, k -> {
            NormalNoise.Parameters p = CaveDensity.NOISES.get(k);
            if (p == null) throw new IllegalArgumentException("unknown noise " + k);
            return new NormalNoise(random.fromHashOf(k), p);
        });
    }

    // ---- primitive density functions ----
    public static Df constant(double v) { return (x, y, z) -> v; }
    /**
     * Both children are always evaluated, a first.
     */
    public static Df add(Df a, Df b) { return (x, y, z) -> a.compute(x, y, z) + b.compute(x, y, z); }
    /** Skips evaluating b when a is zero. */
    public static Df mul(Df a, Df b) { return (x, y, z) -> { double v = a.compute(x, y, z); return v == 0.0 ? 0.0 : v * b.compute(x, y, z); }; }
    public static Df min(Df a, Df b) { return (x, y, z) -> Math.min(a.compute(x, y, z), b.compute(x, y, z)); }
    public static Df max(Df a, Df b) { return (x, y, z) -> Math.max(a.compute(x, y, z), b.compute(x, y, z)); }
    public static Df abs(Df a) { return (x, y, z) -> Math.abs(a.compute(x, y, z)); }
    public static Df square(Df a) { return (x, y, z) -> { double d = a.compute(x, y, z); return d * d; }; }
    public static Df cube(Df a) { return (x, y, z) -> { double d = a.compute(x, y, z); return d * d * d; }; }
    public static Df clamp(Df input, double lo, double hi) {
        // A NaN input fails both comparisons and passes through unchanged.
        return (x, y, z) -> { double d = input.compute(x, y, z); return d < lo ? lo : (d > hi ? hi : d); };
    }
    /**
     * Outside [fromY, toY] the result is pinned to the end value. For example, fromY 0, toY 10,
     * fromValue 1, toValue -1 at y 5 gives t 0.5 and a result of 0.
     */
    public static Df yClampedGradient(double fromY, double toY, double fromValue, double toValue) {
        return (x, y, z) -> {
            double t = (y - fromY) / (toY - fromY);
            if (t < 0.0) return fromValue;
            if (t > 1.0) return toValue;
            return fromValue + t * (toValue - fromValue);
        };
    }
    /**
     * The range is half-open. Only the chosen branch is evaluated, so the other branch's work is
     * skipped.
     */
    public static Df rangeChoice(Df input, double minInclusive, double maxExclusive, Df inRange, Df outRange) {
        return (x, y, z) -> {
            double v = input.compute(x, y, z);
            return (minInclusive <= v && v < maxExclusive) ? inRange.compute(x, y, z) : outRange.compute(x, y, z);
        };
    }
    /** Noise sampled at (x*xzScale, y*yScale, z*xzScale). */
    public static Df noiseDf(NormalNoise n, double xzScale, double yScale) {
        return (x, y, z) -> n.sample(x * xzScale, y * yScale, z * xzScale);
    }

    /** shifted noise: `noise(x*xz + sx, y*yScale + sy, z*xz + sz)`. */
    public static Df shiftedNoise(Df shiftX, Df shiftY, Df shiftZ, double xzScale, double yScale, NormalNoise n) {
        // The shift functions are evaluated at the unscaled point and added after scaling.
        return (x, y, z) -> n.sample(x * xzScale + shiftX.compute(x, y, z), y * yScale + shiftY.compute(x, y, z),
                                     z * xzScale + shiftZ.compute(x, y, z));
    }

    /**
     * One hook is added per memo node this instance creates, and the list only grows.
     */
    private final List<Runnable> cacheResets = new ArrayList<>();
    /** Invalidates every cache created by cacheOnce and cache2d. */
    public void resetCaches() { for (Runnable r : cacheResets) r.run(); }

    /** Caches the value of the last evaluated point. */
    public Df cacheOnce(Df a) {
        // lx starts as NaN, which never compares equal, so the first call and the first call after
        // a reset always compute.
        class Node implements Df { double lx = Double.NaN, ly, lz, value; public double compute(double x, double y, double z) {
            // Hits require exact double equality of all three coordinates.
            if (!(x == lx && y == ly && z == lz)) { value = a.compute(x, y, z); lx = x; ly = y; lz = z; }
            return value; } }
        Node n = new Node();
        // Setting only lx back to NaN is enough to force the next call to miss.
        cacheResets.add(() -> { n.lx = Double.NaN; });
        return n;
    }

    /** Caches the value of the last evaluated xz column. */
    public Df cache2d(Df a) {
        class Node implements Df { double lx = Double.NaN, lz, value; public double compute(double x, double y, double z) {
            // y is ignored in the key, so the value computed at the first y seen in a column is
            // returned for every y in that column.
            if (!(x == lx && z == lz)) { value = a.compute(x, y, z); lx = x; lz = z; }
            return value; } }
        Node n = new Node();
        cacheResets.add(() -> { n.lx = Double.NaN; });
        return n;
    }

    /** Samples noise at a position scaled by a rarity picked from the input value. */
    public static Df weirdScaledSampler(Df input, boolean type1, NormalNoise n) {
        return (x, y, z) -> {
            double v = input.compute(x, y, z);
            // For example, type1 with v = -0.2 gives 1.0 and v = 0.6 gives 2.0. The other table
            // gives 2.0 for v = 0.6 and 3.0 for v = 0.8.
            double rarity = type1 ? (v < -0.5 ? 0.75 : (v < 0.0 ? 1.0 : (v < 0.5 ? 1.5 : 2.0)))
                    : (v < -0.75 ? 0.5 : (v < -0.5 ? 0.75 : (v < 0.5 ? 1.0 : (v < 0.75 ? 2.0 : 3.0))));
            // Dividing coordinates by rarity stretches the features, and the absolute sample is
            // scaled up by the same factor.
            return rarity * Math.abs(n.sample(x / rarity, y / rarity, z / rarity));
        };
    }

    /** Cubic spline over a coordinate density function; point values may be constants or nested splines. */
    public static final class Spline {
        /**
         * locations, values and derivatives are parallel arrays with n entries in use. Capacity
         * doubles when full, from 4 to 8 to 16.
         */
        private final Df coordinate;
        private float[] locations = new float[4];
        private Object[] values = new Object[4];
        private float[] derivatives = new float[4];
        private int n;

        public Spline(Df coordinate) { this.coordinate = coordinate; }

        /**
         * Constant values are stored as boxed Float, and a derivative of 0 is used when none is
         * given.
         */
        public Spline addPoint(double location, double value) { return addPoint(location, Float.valueOf((float) value), 0.0); }
        public Spline addPoint(double location, double value, double derivative) { return addPoint(location, Float.valueOf((float) value), derivative); }
        public Spline addPoint(double location, Spline value) { return addPoint(location, (Object) value, 0.0); }
        public Spline addPoint(double location, Spline value, double derivative) { return addPoint(location, (Object) value, derivative); }
        private Spline addPoint(double location, Object value, double derivative) {
            if (n == locations.length) {
                locations = Arrays.copyOf(locations, n * 2);
                values = Arrays.copyOf(values, n * 2);
                derivatives = Arrays.copyOf(derivatives, n * 2);
            }
            locations[n] = (float) location;
            values[n] = value;
            derivatives[n] = (float) derivative;
            n++;
            return this;
        }

        private double valueAt(int i, double x, double y, double z) {
            Object v = values[i];
            // A nested spline is evaluated at the same point, which lets its own coordinate vary
            // the value.
            return v instanceof Spline sp ? sp.compute(x, y, z) : ((Float) v).floatValue();
        }

        private static float floatLerp(float t, float from, float to) { return from + t * (to - from); }

        public double compute(double x, double y, double z) {
            double coordinate = this.coordinate.compute(x, y, z);
            // After the loop, lo is the first index whose location exceeds the coordinate. With
            // locations [-1, 0, 1] and coordinate 0.5, lo becomes 2.
            int lo = 0, span = n;
            while (span > 0) {
                int half = span / 2;
                int mid = lo + half;
                if (coordinate < locations[mid]) span = half;
                else { lo = mid + 1; span -= half + 1; }
            }
            // i is the last point at or below the coordinate; in the example above it is 1,
            // selecting segment [0, 1].
            int i = lo - 1;
            int last = n - 1;
            // Below the first point the value extrapolates linearly along that point's derivative.
            if (i < 0) {
                return (float) (valueAt(0, x, y, z) + derivatives[0] * (float) (coordinate - locations[0]));
            }
            // At or beyond the last point the value extrapolates linearly along the last
            // derivative.
            if (i == last) {
                return (float) (valueAt(last, x, y, z) + derivatives[last] * (float) (coordinate - locations[last]));
            }
            float loc0 = locations[i], loc1 = locations[i + 1];
            float der0 = derivatives[i], der1 = derivatives[i + 1];
            float f = (float) (coordinate - loc0) / (loc1 - loc0);
            float val0 = (float) valueAt(i, x, y, z);
            float val1 = (float) valueAt(i + 1, x, y, z);
            // Lerp plus an f(1-f)-weighted correction. With values 0 to 1 and zero derivatives, f
            // = 0.25 gives 0.25 + 0.1875 * -0.5 = 0.15625, which equals smoothstep.
            float leftTangent = der0 * (loc1 - loc0) - (val1 - val0);
            float rightTangent = (-der1) * (loc1 - loc0) + (val1 - val0);
            return floatLerp(f, val0, val1) + f * (1.0f - f) * floatLerp(f, leftTangent, rightTangent);
        }

        /**
         * Lets a spline be used as a node inside other density graphs.
         */
        public Df asDf() { return this::compute; }
    }
}
