/*
 * Returns a permutation of indices into key, ordered by key value.
 */
package dev.selnora.core.util;

import java.util.Arrays;

/** Indices of a key array sorted ascending (or descending) by key. */
public final class IndexSort {
    private IndexSort() {}

    public static int[] byKey(float[] key, boolean ascending) {
        Integer[] idx = new Integer[key.length];
        for (int i = 0; i < idx.length; i++) idx[i] = i;
        // Arrays.sort on objects is stable, so equal keys keep ascending index order. The key
        // difference is taken in double.
        Arrays.sort(idx, (a, b) -> {
            double d = ascending ? (double) key[a] - key[b] : (double) key[b] - key[a];
            return d < 0 ? -1 : (d > 0 ? 1 : 0);
        });
        int[] out = new int[idx.length];
        for (int i = 0; i < out.length; i++) out[i] = idx[i];
        return out;
    }
}
