package dev.selnora.core.math;

/**
 * Seedable PRNG and deterministic hashing. A seed string is hashed to a 32-bit value that seeds an
 * internal mulberry32 stream, so the same seed always reproduces the same values.
 */
public final class Rng {
  private int state;
  /** The 32-bit seed the stream started from. */
  public final int seed;

  public Rng(String seed) {
    this(hashSeed(seed));
  }

  private Rng(int seedBits) {
    this.seed = seedBits;
    this.state = seedBits;
  }

  /** Deterministic child stream: a sub-rng that advances independently of this one. */
  public Rng fork(String label) {
    // Forking goes through the decimal string of the XORed bits, so it equals new Rng of that
    // string, not a raw-bits constructor.
    return new Rng(Integer.toString(seed ^ hashSeed(label)));
  }

  /** Returns a value in [0, 1) from the unsigned 32-bit output word. */
  public double next() {
    state += 0x6d2b79f5; // wraps as int32
    int t = (state ^ (state >>> 15)) * (1 | state);
    t = t + (t ^ (t >>> 7)) * (61 | t) ^ t;
    int r = t ^ (t >>> 14);
    // Masking to an unsigned long keeps the value non-negative; the divisor 2^32 keeps it below 1.
    return (r & 0xffffffffL) / 4294967296.0;
  }

  public double nextDouble(double min, double max) {
    return min + (max - min) * next();
  }

  public int nextInt(int min, int max) {
    // Both bounds are inclusive: drawing from [min, max+1) and flooring makes max reachable.
    return (int) Math.floor(nextDouble(min, max + 1));
  }

  public boolean nextBool(double p) {
    return next() < p;
  }

  public double gaussian(double mean, double std) {
    // Zero is redrawn because log(0) would be infinite in the Box-Muller transform.
    double u = 0, v = 0;
    while (u == 0) u = next();
    while (v == 0) v = next();
    return mean + std * Math.sqrt(-2 * StrictMath.log(u)) * StrictMath.cos(2 * Math.PI * v);
  }

  /** 32-bit string hash: multiply-rotate per character, then a MurmurHash3-style finalizer. */
  public static int hashSeed(String str) {
    // Folding in the length makes strings that differ only by trailing characters start from
    // different states.
    int h = 0x6a09e667 ^ str.length();
    for (int i = 0; i < str.length(); i++) {
      h ^= str.charAt(i);
      h = h * 0xcc9e2d51;
      h = Integer.rotateLeft(h, 13);
    }
    h = (h ^ (h >>> 16)) * 0x85ebca6b;
    h = (h ^ (h >>> 13)) * 0xc2b2ae35;
    return h ^ (h >>> 16);
  }

  /**
   * Deterministic value in [0, 1) from three 32-bit inputs (seed, a, b), independent of any
   * stateful sequence.
   */
  public static double hash01(int seed, int a, int b) {
    int h = seed ^ (a * 0x9e3779b9) ^ (b * 0x85ebca6b);
    h = (h ^ (h >>> 16)) * 0x7feb352d;
    h = (h ^ (h >>> 15)) * 0x846ca68b;
    h = h ^ (h >>> 16);
    return (h & 0xffffffffL) / 4294967296.0;
  }

  /** Deterministic 64-bit seed from a label: two decorrelated 32-bit folds of {@link #hashSeed}. */
  public static long seedToBig(String label) {
    long lo = hashSeed(label) & 0xffffffffL;
    // The high word hashes a suffixed label, so it is not a shift or copy of the low word.
    long hi = hashSeed(label + "#hi") & 0xffffffffL;
    return (hi << 32) | lo;
  }
}
