/*
 * Stores a float scalar field in row-major order at index y * width + x. It offers point access,
 * edge-clamped lookups, bilinear and Catmull-Rom interpolation, statistics, a central-difference
 * gradient and an in-place blur. Values are stored as float but read and written through double,
 * so set rounds to float precision. fill, copyFrom and blur mutate and return this for chaining,
 * while copy allocates a new grid of the same size.
 */
package dev.selnora.core.util;

import java.util.Arrays;

/** Row-major {@code float[]} scalar field. */
public final class Grid {
    public final int width, height;
    public final float[] data;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;
        this.data = new float[width * height];
    }

    public int idx(int x, int y) { return y * width + x; }
    public double get(int x, int y) { return data[y * width + x]; }
    public void set(int x, int y, double v) { data[y * width + x] = (float) v; }

    /** Clamp-to-edge sampling. */
    public double getClamped(int x, int y) {
        // Coordinates beyond the edge repeat the nearest border cell, so x = -3 reads column 0.
        if (x < 0) x = 0; else if (x >= width) x = width - 1;
        if (y < 0) y = 0; else if (y >= height) y = height - 1;
        return data[y * width + x];
    }

    public boolean inBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    public Grid fill(double v) { Arrays.fill(data, (float) v); return this; }
    public Grid copy() {
        Grid g = new Grid(width, height);
        System.arraycopy(data, 0, g.data, 0, data.length);
        return g;
    }
    public Grid copyFrom(Grid other) {
        // Copies data.length values, so other must hold at least as many cells as this grid; width
        // and height are not compared.
        System.arraycopy(other.data, 0, data, 0, data.length);
        return this;
    }

    /** Bilinear sample at fractional coordinates (clamped to edges). */
    public double sample(double fx, double fy) {
        int w = width, h = height;
        // Clamping first keeps x0 and y0 inside the grid. For example, fx = 1.25 gives x0 = 1, x1
        // = 2 and tx = 0.25. At fx = w - 1, x1 is clamped to x0 and tx is 0, so the border value
        // comes back exactly.
        if (fx < 0) fx = 0; else if (fx > w - 1) fx = w - 1;
        if (fy < 0) fy = 0; else if (fy > h - 1) fy = h - 1;
        int x0 = (int) Math.floor(fx), y0 = (int) Math.floor(fy);
        int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
        double tx = fx - x0, ty = fy - y0;
        float[] d = data;
        double a = d[y0 * w + x0], b = d[y0 * w + x1], c = d[y1 * w + x0], e = d[y1 * w + x1];
        double top = a + (b - a) * tx;
        double bot = c + (e - c) * tx;
        return top + (bot - top) * ty;
    }

    /** Catmull-Rom bicubic sample at fractional coordinates (clamp-to-edge). */
    public double sampleCubic(double fx, double fy) {
        int w = width, h = height;
        if (fx < 0) fx = 0; else if (fx > w - 1) fx = w - 1;
        if (fy < 0) fy = 0; else if (fy > h - 1) fy = h - 1;
        int x1 = (int) Math.floor(fx), y1 = (int) Math.floor(fy);
        double tx = fx - x1, ty = fy - y1;
        float[] d = data;
        // These are the four columns x1-1 to x1+2 around the point, clamped so border samples
        // repeat the edge cell.
        int xm = clampI(x1 - 1, w), x0 = clampI(x1, w), xp = clampI(x1 + 1, w), xpp = clampI(x1 + 2, w);
        // Each of the four rows is interpolated horizontally with tx, then catmull combines the
        // row results vertically with ty.
        double r0 = row(d, clampI(y1 - 1, h) * w, xm, x0, xp, xpp, tx);
        double r1 = row(d, clampI(y1, h) * w, xm, x0, xp, xpp, tx);
        double r2 = row(d, clampI(y1 + 1, h) * w, xm, x0, xp, xpp, tx);
        double r3 = row(d, clampI(y1 + 2, h) * w, xm, x0, xp, xpp, tx);
        return catmull(r0, r1, r2, r3, ty);
    }

    private static int clampI(int v, int n) {
        return v < 0 ? 0 : (v > n - 1 ? n - 1 : v);
    }

    private static double row(float[] d, int o, int xm, int x0, int xp, int xpp, double t) {
        return catmull(d[o + xm], d[o + x0], d[o + xp], d[o + xpp], t);
    }

    // Catmull-Rom, tension 0.5
    private static double catmull(double v0, double v1, double v2, double v3, double t) {
        // Passes through v1 at t = 0 and v2 at t = 1. Between those points it may overshoot the
        // range of the four inputs.
        double t2 = t * t, t3 = t2 * t;
        return 0.5 * (2 * v1 + (-v0 + v2) * t
                + (2 * v0 - 5 * v1 + 4 * v2 - v3) * t2
                + (-v0 + 3 * v1 - 3 * v2 + v3) * t3);
    }

    public double min() {
        // On an empty grid min returns positive infinity and max returns negative infinity; minMax
        // does the same.
        double m = Double.POSITIVE_INFINITY;
        for (float v : data) if (v < m) m = v;
        return m;
    }

    public double max() {
        double m = Double.NEGATIVE_INFINITY;
        for (float v : data) if (v > m) m = v;
        return m;
    }

    /** [min, max] in one pass. */
    public double[] minMax() {
        double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
        for (float v : data) {
            if (v < lo) lo = v;
            if (v > hi) hi = v;
        }
        return new double[]{lo, hi};
    }

    /** Central-difference gradient, clamped at edges. {@code out} = [dzdx, dzdy]. */
    public void gradient(int x, int y, double[] out) {
        // Half the difference of the two neighbours. At a border the clamp reuses the cell itself,
        // which gives half the one-sided difference.
        out[0] = (getClamped(x + 1, y) - getClamped(x - 1, y)) * 0.5;
        out[1] = (getClamped(x, y + 1) - getClamped(x, y - 1)) * 0.5;
    }

    /** Separable 3x3 box blur, in place, applied {@code iterations} times. */
    public Grid blur(int iterations) {
        int w = width, h = height;
        float[] src = data;
        // tmp holds the horizontal result so the vertical pass reads rows before they are
        // overwritten. Each pass averages three cells with the edge cell repeated, and zero
        // iterations leave the data unchanged.
        float[] tmp = new float[src.length];
        for (int it = 0; it < iterations; it++) {
            // horizontal
            for (int y = 0; y < h; y++) {
                int row = y * w;
                for (int x = 0; x < w; x++) {
                    int xm = x > 0 ? x - 1 : 0, xp = x < w - 1 ? x + 1 : w - 1;
                    tmp[row + x] = (float) (((double) src[row + xm] + src[row + x] + src[row + xp]) / 3.0);
                }
            }
            // vertical
            for (int y = 0; y < h; y++) {
                int ym = y > 0 ? y - 1 : 0, yp = y < h - 1 ? y + 1 : h - 1;
                for (int x = 0; x < w; x++) {
                    src[y * w + x] = (float) (((double) tmp[ym * w + x] + tmp[y * w + x]
                            + tmp[yp * w + x]) / 3.0);
                }
            }
        }
        return this;
    }

    /**
     * Eight neighbour offsets, starting at (1,0) and stepping 45° at a time. D8_DIST[k] is the
     * length of D8[k]: 1 for axial entries and √2 for diagonal ones.
     */
    public static final int[][] D8 = {
            {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}};
    public static final double[] D8_DIST = {1, Math.sqrt(2), 1, Math.sqrt(2), 1,
            Math.sqrt(2), 1, Math.sqrt(2)};
}
