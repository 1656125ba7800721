package dev.selnora.core.math;

/**
 * Monotone cubic (Fritsch-Carlson) curve through {@code [x, y]} control points. It passes through
 * every point, adds no overshoot between them, and holds the end values outside the point range.
 */
public final class Spline {
  private final double[] xs;
  private final double[] ys;
  private final double[] ms;

  private Spline(double[] xs, double[] ys, double[] ms) {
    this.xs = xs;
    this.ys = ys;
    this.ms = ms;
  }

  /** Rows are {@code [x, y]}, ascending in x; equal x values make a jump. */
  public static Spline create(double[][] points) {
    if (points == null || points.length == 0)
      throw new IllegalArgumentException("spline needs at least one [x, y] point");
    int n = points.length;
    double[] xs = new double[n];
    double[] ys = new double[n];
    for (int i = 0; i < n; i++) {
      double[] p = points[i];
      if (p == null || p.length != 2)
        throw new IllegalArgumentException("spline point " + i + " is not an [x, y] pair");
      xs[i] = p[0];
      ys[i] = p[1];
      // Written as a negated >= so that a NaN x is rejected as well.
      if (i > 0 && !(xs[i] >= xs[i - 1]))
        throw new IllegalArgumentException("spline points must ascend in x (point " + i + ")");
    }

    // Secant slopes; a zero-width interval gets slope 0 and is never evaluated inside.
    double[] d = new double[Math.max(0, n - 1)];
    for (int i = 0; i < n - 1; i++) {
      double h = xs[i + 1] - xs[i];
      d[i] = h > 0 ? (ys[i + 1] - ys[i]) / h : 0.0;
    }
    double[] m = new double[n];
    // A single point leaves its tangent 0, and eval returns its y for every x.
    if (n > 1) {
      // The end tangents take the one-sided secant of their only neighbouring interval.
      m[0] = d[0];
      m[n - 1] = d[n - 2];
      // Interior tangents average the neighbouring secants and are 0 at a local extremum.
      for (int i = 1; i < n - 1; i++) m[i] = d[i - 1] * d[i] > 0 ? 0.5 * (d[i - 1] + d[i]) : 0.0;
      for (int i = 0; i < n - 1; i++) {
        if (d[i] == 0.0) {
          // A flat interval stays flat.
          m[i] = 0.0;
          m[i + 1] = 0.0;
          continue;
        }
        // Example: secant 1 with tangents 3 and 3 gives s 18, tau = 3 / sqrt(18) about 0.707, and
        // both tangents about 2.12.
        double a = m[i] / d[i];
        double b = m[i + 1] / d[i];
        double s = a * a + b * b;
        // Tangents outside the circle of radius 3 would overshoot; scale them back onto it.
        if (s > 9.0) {
          double tau = 3.0 / Math.sqrt(s);
          m[i] = tau * a * d[i];
          m[i + 1] = tau * b * d[i];
        }
      }
    }
    return new Spline(xs, ys, m);
  }

  public double eval(double x) {
    int n = xs.length;
    if (x < xs[0]) return ys[0];
    if (x >= xs[n - 1]) return ys[n - 1];
    // Last i with xs[i] <= x, so x lies in [xs[i], xs[i+1]) and that interval has positive width.
    int lo = 0, hi = n - 1;
    while (hi - lo > 1) {
      int mid = (lo + hi) >>> 1;
      // At a jump, x equal to the shared x lands on the later point, so eval returns the y after
      // the jump.
      if (xs[mid] <= x) lo = mid;
      else hi = mid;
    }
    double h = xs[lo + 1] - xs[lo];
    double t = (x - xs[lo]) / h;
    double t2 = t * t, t3 = t2 * t;
    // Hermite basis with t in [0, 1); tangents are multiplied by h because they are slopes per
    // unit x, not per unit t.
    return (2 * t3 - 3 * t2 + 1) * ys[lo]
        + (t3 - 2 * t2 + t) * h * ms[lo]
        + (-2 * t3 + 3 * t2) * ys[lo + 1]
        + (t3 - t2) * h * ms[lo + 1];
  }
}
