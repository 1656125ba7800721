package dev.selnora.core.coarse.stages;

/**
 * Bucket-grid-accelerated nearest-seed search over a fixed set of points in a
 * bounded domain.
 *
 * <p>The seeds are bucketed once into a uniform grid whose cell size is
 * ≈ sqrt(area / n) (~1 seed per cell), then each query is answered with a
 * ring-expanding scan.
 *
 * <p>Exactness: we search shells of widening Chebyshev radius and only stop after
 * a shell when the best distance found ≤ the minimum possible distance to any
 * site in an un-scanned shell (r·cellSize).
 */
final class NearestSeed {

  private final double[] pts; // [x0,y0, x1,y1, ...]
  private final double bs; // bucket cell size
  private final int nbx, nby; // bucket grid dims
  private final int maxR; // widest ring to ever scan (covers the whole grid)
  private final int[] start; // CSR: start[b]..start[b+1]
  private final int[] items; // site indices grouped by bucket

  /**
   * Assumes pts holds at least 2·n coordinates and n ≥ 0; with n = 0 every bucket is empty and
   * nearest returns -1.
   */
  NearestSeed(double[] pts, int n, int width, int height) {
    this.pts = pts;
    // area-invariant target: average 1 site per cell
    bs = Math.max(1, Math.sqrt((double) width * height / Math.max(1, n)));
    // Ceil so the grid covers the whole domain, e.g. width 100 with bs 30 gives 4 columns, not 3.
    nbx = Math.max(1, (int) Math.ceil(width / bs));
    nby = Math.max(1, (int) Math.ceil(height / bs));
    final int nb = nbx * nby;

    // bucket each site (counting sort)
    final int[] bucketOf = new int[n];
    start = new int[nb + 1];
    for (int i = 0; i < n; i++) {
      // Seeds outside the domain are clamped into the edge buckets, which keeps every site
      // reachable by the ring scan.
      int bx = (int) Math.floor(pts[i * 2] / bs);
      if (bx < 0) bx = 0;
      else if (bx >= nbx) bx = nbx - 1;
      int by = (int) Math.floor(pts[i * 2 + 1] / bs);
      if (by < 0) by = 0;
      else if (by >= nby) by = nby - 1;
      final int b = by * nbx + bx;
      bucketOf[i] = b;
      start[b + 1]++;
    }
    // Prefix sum turns per-bucket counts into start offsets, so bucket b owns
    // items[start[b]..start[b+1]).
    for (int b = 0; b < nb; b++) start[b + 1] += start[b];
    items = new int[n];
    // A separate write cursor per bucket leaves start intact for lookups.
    final int[] cur = start.clone();
    for (int i = 0; i < n; i++) items[cur[bucketOf[i]]++] = i;

    // from any bucket, a ring of this radius reaches every other bucket
    maxR = Math.max(nbx, nby);
  }

  /** Index of the site nearest to (qx,qy) under squared Euclidean distance. */
  int nearest(final double qx, final double qy) {
    // Queries outside the domain start from the nearest edge bucket; the ring scan still reaches
    // every bucket.
    final int qbx = clamp(nbx - 1, (int) Math.floor(qx / bs));
    final int qby = clamp(nby - 1, (int) Math.floor(qy / bs));

    int best = -1;
    double bestD = Double.POSITIVE_INFINITY;

    for (int r = 0; r <= maxR; r++) {
      final int yLo = qby - r;
      final int yHi = qby + r;
      final int xLo = qbx - r;
      final int xHi = qbx + r;
      // iterate only the ring's top/bottom rows + left/right columns (perimeter)
      for (int by = yLo; by <= yHi; by++) {
        if (by < 0 || by >= nby) continue;
        final boolean onYEdge = by == yLo || by == yHi;
        for (int bx = xLo; bx <= xHi; bx++) {
          if (bx < 0 || bx >= nbx) continue;
          // Interior cells of the square were scanned at smaller radii, so only its perimeter is
          // new.
          if (!onYEdge && bx != xLo && bx != xHi) continue;
          final int b = by * nbx + bx;
          for (int s = start[b]; s < start[b + 1]; s++) {
            final int i = items[s];
            final double dx = pts[i * 2] - qx;
            final double dy = pts[i * 2 + 1] - qy;
            final double d = dx * dx + dy * dy;
            if (d < bestD) {
              bestD = d;
              best = i;
            }
          }
        }
      }
      // Early exit once the best is provably final: any site in a shell beyond
      // radius r is at least r·bs from the query (worst case, query on its own
      // bucket edge). Compare squared distances.
      final double ringBound = r * bs;
      // Requiring best != -1 keeps the loop going past empty rings; ties keep the lower-scanned
      // site because only a strictly smaller distance replaces it.
      if (best != -1 && bestD <= ringBound * ringBound) {
        break;
      }
    }
    // Returns -1 only when there are no sites.
    return best;
  }

  private static int clamp(int max, int v) {
    if (v < 0) return 0;
    if (v > max) return max;
    return v;
  }
}
