package dev.selnora.core.math;

/** Scalar helpers shared by the coarse stages and the fine generator. */
public final class MathUtil {
  private MathUtil() {}

  public static double clamp(double v, double lo, double hi) {
    // A NaN v fails both comparisons and is returned unchanged.
    return v < lo ? lo : (v > hi ? hi : v);
  }

  public static int clamp(int v, int lo, int hi) {
    return v < lo ? lo : (v > hi ? hi : v);
  }

  /** a + (b - a) * t; t is not clamped. */
  public static double lerp(double a, double b, double t) {
    return a + (b - a) * t;
  }

  /**
   * Cubic Hermite step from 0 at {@code edge0} to 1 at {@code edge1}. Reversed edges give a falling
   * step; equal edges give a hard step at the edge (0 below, 1 at or above).
   */
  public static double smoothstep(double edge0, double edge1, double x) {
    if (edge0 == edge1) return x < edge0 ? 0.0 : 1.0;
    // Example: edges 0 and 4 with x 1 give t 0.25 and 0.0625 * 2.5 = 0.15625.
    double t = clamp((x - edge0) / (edge1 - edge0), 0.0, 1.0);
    return t * t * (3.0 - 2.0 * t);
  }

  /**
   * Positional hash: each axis times its own odd constant, summed with a fixed offset (so the
   * origin does not hash to 0), then finalized with Stafford's mix 13.
   */
  public static long getSeed(int x, int y, int z) {
    // Each int coordinate is widened to long before its multiply, and the products and sum wrap
    // modulo 2^64.
    long h = x * 0x9e3779b97f4a7c15L + y * 0xc2b2ae3d27d4eb4fL + z * 0x165667b19e3779f9L
        + 0x632be59bd9b4e019L;
    return Xoroshiro.mixStafford13(h);
  }
}
