/*
 * Computes approximate Euclidean distance fields on a row-major width-by-height grid using two
 * raster sweeps. Each sweep looks only at neighbours already settled in its scan order: the
 * forward pass uses left, up, up-left and up-right, and the backward pass uses the mirrored four.
 * Axial steps cost 1 and diagonal steps cost √2. chamferDistance returns distances alone, while
 * chamferFeature runs the same sweeps through relax so each cell also copies the value of the seed
 * its shortest path came from.
 */
package dev.selnora.core.util;

/** Two-pass 8-neighborhood chamfer distance transform. */
public final class Distance {
    private static final double D1 = 1.0, D2 = Math.sqrt(2.0);

    private Distance() {}

    /** Distance in pixels from each cell to the nearest "seed" cell (seed = 0). */
    public static float[] chamferDistance(int width, int height, SeedPredicate isSeed) {
        // Non-seed cells start at INF. With no seeds at all, every cell stays at INF, because INF
        // plus a step never wins the min.
        final float INF = 1e9f;
        float[] dist = new float[width * height];
        for (int i = 0; i < dist.length; i++) dist[i] = isSeed.isSeed(i) ? 0f : INF;

        // forward
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                double d = dist[i];
                // With one seed at (0,0), cell (1,1) gets √2 ≈ 1.414 via up-left. Cell (2,1) gets
                // 1 + √2 ≈ 2.414 via left rather than the true √5 ≈ 2.236; that gap is the chamfer
                // approximation.
                if (x > 0) d = Math.min(d, dist[i - 1] + D1);
                if (y > 0) d = Math.min(d, dist[i - width] + D1);
                if (x > 0 && y > 0) d = Math.min(d, dist[i - width - 1] + D2);
                if (x < width - 1 && y > 0) d = Math.min(d, dist[i - width + 1] + D2);
                dist[i] = (float) d;
            }
        }
        // backward
        for (int y = height - 1; y >= 0; y--) {
            // Reverse scan order reaches cells whose nearest seed lies below or to the right,
            // which the forward pass could not see.
            for (int x = width - 1; x >= 0; x--) {
                int i = y * width + x;
                double d = dist[i];
                if (x < width - 1) d = Math.min(d, dist[i + 1] + D1);
                if (y < height - 1) d = Math.min(d, dist[i + width] + D1);
                if (x < width - 1 && y < height - 1) d = Math.min(d, dist[i + width + 1] + D2);
                if (x > 0 && y < height - 1) d = Math.min(d, dist[i + width - 1] + D2);
                dist[i] = (float) d;
            }
        }
        return dist;
    }

    public interface SeedPredicate { boolean isSeed(int index); }

    /**
     * Nearest-seed distance AND the value carried from the nearest seed (nearest-color fill).
     * Value propagation: cell takes the value of whichever neighbor yielded its current min.
     */
    public record Feature(float[] dist, float[] val) {}

    public static Feature chamferFeature(int width, int height, byte[] isSeed, float[] value) {
        final float INF = 1e9f;
        int N = width * height;
        float[] dist = new float[N];
        float[] val = new float[N];
        for (int i = 0; i < N; i++) {
            // Seeds keep their own value. Non-seed values start at 0 and stay 0 if no seed ever
            // reaches them.
            if (isSeed[i] != 0) { dist[i] = 0f; val[i] = value[i]; }
            else { dist[i] = INF; val[i] = 0f; }
        }
        // forward
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (x > 0) relax(dist, val, i, i - 1, D1);
                if (y > 0) relax(dist, val, i, i - width, D1);
                if (x > 0 && y > 0) relax(dist, val, i, i - width - 1, D2);
                if (x < width - 1 && y > 0) relax(dist, val, i, i - width + 1, D2);
            }
        }
        // backward
        for (int y = height - 1; y >= 0; y--) {
            for (int x = width - 1; x >= 0; x--) {
                int i = y * width + x;
                if (x < width - 1) relax(dist, val, i, i + 1, D1);
                if (y < height - 1) relax(dist, val, i, i + width, D1);
                if (x < width - 1 && y < height - 1) relax(dist, val, i, i + width + 1, D2);
                if (x > 0 && y < height - 1) relax(dist, val, i, i + width - 1, D2);
            }
        }
        return new Feature(dist, val);
    }

    /**
     * The strict < means a tie keeps the earlier assignment, so the value comes from whichever
     * equally near seed reached the cell first in sweep order.
     */
    private static void relax(float[] dist, float[] val, int i, int ni, double w) {
        double nd = dist[ni] + w;
        if (nd < dist[i]) { dist[i] = (float) nd; val[i] = val[ni]; }
    }
}
