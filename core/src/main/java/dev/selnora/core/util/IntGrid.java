package dev.selnora.core.util;

import java.util.Arrays;

/** Row-major {@code int[]} field (ids, indices); the int twin of {@link Grid}. */
public final class IntGrid {
    public final int width, height;
    public final int[] data;

    public IntGrid(int width, int height) {
        this.width = width;
        this.height = height;
        // Cell (x, y) sits at data[y * width + x]; every cell starts at 0 until fill.
        this.data = new int[width * height];
    }

    public IntGrid fill(int v) { Arrays.fill(data, v); return this; }
}
