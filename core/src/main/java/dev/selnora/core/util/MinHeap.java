/*
 * Array-backed binary heap where the children of index i sit at 2i+1 and 2i+2 and its parent at
 * (i-1)/2. push appends and sifts up, while pop moves the last entry to the root and sifts down.
 * Priority and payload arrays are always swapped together, so each pair stays aligned.
 */
package dev.selnora.core.util;

import java.util.Arrays;

/** Primitive binary min-heap keyed by double priority, carrying a long payload packed by callers. */
public final class MinHeap {
    private double[] prio = new double[64];
    private long[] val = new long[64];
    private int n = 0;

    public int size() { return n; }
    public boolean isEmpty() { return n == 0; }

    public void push(double priority, long value) {
        // Capacity doubles when full, from 64 to 128 and so on.
        if (n == prio.length) {
            prio = Arrays.copyOf(prio, n * 2);
            val = Arrays.copyOf(val, n * 2);
        }
        prio[n] = priority;
        val[n] = value;
        int i = n++;
        while (i > 0) {
            int parent = (i - 1) >> 1;
            // Stops on equal priority, so a new entry never rises above an equal key.
            if (prio[parent] <= prio[i]) break;
            swap(i, parent);
            i = parent;
        }
    }

    /** Removes and returns the min-priority value. Caller must check isEmpty(). */
    public long pop() {
        long topVal = val[0];
        n--;
        if (n > 0) {
            prio[0] = prio[n];
            val[0] = val[n];
            siftDown(0);
        }
        return topVal;
    }

    /**
     * Only meaningful while the heap is not empty.
     */
    public double peekPriority() { return prio[0]; }

    private void siftDown(int i) {
        while (true) {
            int smallest = i, l = 2 * i + 1, r = 2 * i + 2;
            if (l < n && prio[l] < prio[smallest]) smallest = l;
            if (r < n && prio[r] < prio[smallest]) smallest = r;
            if (smallest == i) return;
            swap(i, smallest);
            i = smallest;
        }
    }

    private void swap(int a, int b) {
        double tp = prio[a]; prio[a] = prio[b]; prio[b] = tp;
        long tv = val[a]; val[a] = val[b]; val[b] = tv;
    }
}
