package dev.selnora.core.fine;

import java.util.ArrayList;
import java.util.List;

/**
 * Column-wise air interval building for the terrain: carve measurement ({@link #carveAirIntervals}),
 * chamfer distance ({@link #chamferDist}), guard-band air clipping ({@link #clipAirBand}), air
 * merging ({@link #mergeAir}) and the ground-top scan ({@link #buildSpans}).
 */
public final class SpanBuilder {
  private SpanBuilder() {}

  /** Flat per-cell air intervals, CSR-indexed by cell (K+1 offsets; pairs interleaved {lo,hi}). */
  public static final class Air {
    public int[] airStart;
    public int[] airY;

    public Air(int[] airStart, int[] airY) {
      this.airStart = airStart;
      this.airY = airY;
    }
  }

  /** Cap of the chamfer distance field (in blocks). */
  public static final float WATER_DIST_FAR = 64.0f;

  /** Air below the surface is kept only this many blocks under it when no run reaches the surface. */
  public static final int SEAL_BAND = 9;

  /**
   * Carved-air intervals per column, end-exclusive by column (`airStart[k]..airStart[k+1]`). The
   * carve field is sampled on a lattice of 4-block by 8-block cells and trilinearly interpolated per
   * block; blocks with negative density are air. A run covering the column's surface is extended to
   * two blocks above it and later runs are dropped; otherwise runs are clipped to end below
   * {@code SEAL_BAND} blocks under the surface.
   */
  public static Air carveAirIntervals(
      DensityEval.Df carveFn, int startBX, int startBZ, int size, int minY, int[] blockY) {
    final int cellW = 4, cellH = 8;
    int maxTopY = minY;
    for (int v : blockY) {
      if (v > maxTopY) maxTopY = v;
    }
    final int yMin = minY, yMax = maxTopY;
    // At least one vertical cell even when every surface sits at minY, so the lattice always has
    // two layers to interpolate between.
    final int nyc = Math.max(1, (int) Math.ceil((double) (yMax - yMin) / cellH));
    final int nxc = (int) Math.ceil((double) size / cellW);
    // Corner lattice: one more sample than cells per axis, so a 16-block chunk gives 4 cells and 5
    // samples.
    final int gw = nxc + 1, gh = nyc + 1;

    final double[] cld = new double[gw * gw * gh];
    for (int cz = 0; cz < gw; cz++)
      for (int cx = 0; cx < gw; cx++) {
        // The last corner is clamped to the chunk edge, so a size that is not a multiple of 4
        // never samples past it.
        int wx = startBX + Math.min(cx * cellW, size);
        int wz = startBZ + Math.min(cz * cellW, size);
        // Samples are stored y-fastest per (cx, cz) column, so one column's corners lie contiguous
        // at base..base+gh-1.
        int base = (cz * gw + cx) * gh;
        for (int cy = 0; cy < gh; cy++) cld[base + cy] = carveFn.compute(wx, yMin + cy * cellH, wz);
      }

    final int[] airStart = new int[size * size + 1];
    final IntList airY = new IntList();
    final IntList runs = new IntList();
    for (int bz = 0; bz < size; bz++) {
      // Clamping to the last cell lets the edge block use tz up to 1 instead of indexing one cell
      // past the lattice.
      int cz = Math.min(bz / cellW, nxc - 1);
      double tz = (double) (bz - cz * cellW) / cellW;
      for (int bx = 0; bx < size; bx++) {
        int k = bz * size + bx;
        int cx = Math.min(bx / cellW, nxc - 1);
        double tx = (double) (bx - cx * cellW) / cellW;
        int c00 = (cz * gw + cx) * gh;
        int c10 = (cz * gw + cx + 1) * gh;
        int c01 = ((cz + 1) * gw + cx) * gh;
        int c11 = ((cz + 1) * gw + cx + 1) * gh;
        double w00 = (1 - tx) * (1 - tz), w10 = tx * (1 - tz), w01 = (1 - tx) * tz, w11 = tx * tz;
        int bTop = blockY[k];
        int band = bTop - SEAL_BAND;
        // The scan runs two blocks above the surface, so a run that covers the surface can reach
        // topY.
        int topY = bTop + 2;
        // trilinear carve per column, built into one dense per-column run list
        runs.n = 0;
        // MIN_VALUE marks "no open run"; y never takes it because the loop starts above minY.
        int runStart = Integer.MIN_VALUE;
        // minY itself is never air; the scan begins one block above it.
        for (int y = minY + 1; y <= topY; y++) {
          // Same clamp as horizontally: the top block of the range interpolates in the last cell
          // with ty up to 1.
          int cy = Math.min((y - yMin) / cellH, nyc - 1);
          double ty = (double) (y - (yMin + cy * cellH)) / cellH;
          double d0 = cld[c00 + cy] * w00 + cld[c10 + cy] * w10 + cld[c01 + cy] * w01 + cld[c11 + cy] * w11;
          double d1 = cld[c00 + cy + 1] * w00 + cld[c10 + cy + 1] * w10 + cld[c01 + cy + 1] * w01 + cld[c11 + cy + 1] * w11;
          double d = d0 + (d1 - d0) * ty;
          if (d < 0) {
            if (runStart == Integer.MIN_VALUE) runStart = y;
          } else if (runStart != Integer.MIN_VALUE) {
            runs.add(runStart, y - 1);
            runStart = Integer.MIN_VALUE;
          }
        }
        // A run still open at the top of the scan is closed at topY.
        if (runStart != Integer.MIN_VALUE) runs.add(runStart, topY);

        // A run covering the surface opens the column up to topY and ends the list; otherwise
        // every run is clipped to stay below the seal band under the surface.
        int coveringRun = -1;
        for (int i = 0; i < runs.n; i += 2)
          if (runs.v[i] <= bTop && bTop <= runs.v[i + 1]) {
            coveringRun = i;
            break;
          }
        if (coveringRun >= 0) {
          runs.v[coveringRun + 1] = topY;
          // Runs above the covering one are dropped, because the column is already open to the
          // sky.
          runs.n = coveringRun + 2;
        } else {
          int w = 0;
          for (int i = 0; i < runs.n; i += 2) {
            int lo = runs.v[i];
            // Each run must end at least SEAL_BAND+1 blocks under the surface; with bTop 70 the
            // highest kept air block is 60.
            int hi = Math.min(runs.v[i + 1], band - 1);
            if (hi >= lo) {
              runs.v[w++] = lo;
              runs.v[w++] = hi;
            }
          }
          runs.n = w;
        }
        for (int i = 0; i < runs.n; i += 2) {
          airY.add(runs.v[i], runs.v[i + 1]);
        }
        // Offsets count pairs, not ints, hence the halving of the stored int count.
        airStart[k + 1] = airY.n >> 1;
      }
    }
    return new Air(airStart, airY.toArray());
  }

  /**
   * Two-pass chamfer distance (axis step 1, diagonal step sqrt(2)) in place; cells at 0 are the
   * sources, every other cell is capped at {@link #WATER_DIST_FAR}.
   */
  public static void chamferDist(float[] dist, int n) {
    // The two raster passes cover all eight neighbours between them, half in each direction.
    final double diag = Math.sqrt(2), far = WATER_DIST_FAR;
    for (int z = 0; z < n; z++) {
      int row = z * n;
      for (int x = 0; x < n; x++) {
        int k = row + x;
        double d = dist[k];
        // Sources at 0 are never touched, and no cell can fall below 0 since every step adds a
        // positive cost.
        if (d > 0) {
          if (x > 0 && dist[k - 1] + 1 < d) d = dist[k - 1] + 1;
          if (z > 0) {
            if (dist[k - n] + 1 < d) d = dist[k - n] + 1;
            if (x > 0 && dist[k - n - 1] + diag < d) d = dist[k - n - 1] + diag;
            if (x < n - 1 && dist[k - n + 1] + diag < d) d = dist[k - n + 1] + diag;
          }
          // Capping is applied on every write, so uncapped inputs still come out no larger than
          // WATER_DIST_FAR.
          dist[k] = (float) (d < far ? d : far);
        }
      }
    }
    for (int z = n - 1; z >= 0; z--) {
      int row = z * n;
      for (int x = n - 1; x >= 0; x--) {
        int k = row + x;
        double d = dist[k];
        if (d > 0) {
          if (x < n - 1 && dist[k + 1] + 1 < d) d = dist[k + 1] + 1;
          if (z < n - 1) {
            if (dist[k + n] + 1 < d) d = dist[k + n] + 1;
            if (x < n - 1 && dist[k + n + 1] + diag < d) d = dist[k + n + 1] + diag;
            if (x > 0 && dist[k + n - 1] + diag < d) d = dist[k + n - 1] + diag;
          }
          dist[k] = (float) (d < far ? d : far);
        }
      }
    }
  }

  /**
   * Clips every air interval clear of the column's guard band [lo..hi], keeping the parts below and
   * above it. {@code sentinel} in the upper bound marks a column without a guard band.
   */
  public static Air clipAirBand(Air air, int[] guardLo, int[] guardHi, int sentinel, int n) {
    int[] outStart = new int[n + 1];
    IntList outY = new IntList();
    for (int k = 0; k < n; k++) {
      boolean hasBand = guardHi[k] != sentinel;
      int lo = guardLo[k], hi = guardHi[k];
      for (int ai = air.airStart[k]; ai < air.airStart[k + 1]; ai++) {
        int a0 = air.airY[ai * 2], a1 = air.airY[ai * 2 + 1];
        // Only an interval that overlaps [lo..hi] is split; one straddling the whole band yields
        // two pieces.
        if (hasBand && a1 >= lo && a0 <= hi) {
          if (a0 < lo) outY.add(a0, lo - 1);
          if (a1 > hi) outY.add(hi + 1, a1);
        } else {
          outY.add(a0, a1);
        }
      }
      outStart[k + 1] = outY.n >> 1;
    }
    return new Air(outStart, outY.toArray());
  }

  /**
   * Union of two per-column interval lists into one sorted list, with overlapping or touching
   * intervals merged.
   */
  public static Air mergeAir(Air a, Air b, int n) {
    int[] start = new int[n + 1];
    IntList y = new IntList();
    List<int[]> buf = new ArrayList<>();
    for (int k = 0; k < n; k++) {
      buf.clear();
      for (int i = a.airStart[k]; i < a.airStart[k + 1]; i++) buf.add(new int[] {a.airY[i * 2], a.airY[i * 2 + 1]});
      for (int i = b.airStart[k]; i < b.airStart[k + 1]; i++) buf.add(new int[] {b.airY[i * 2], b.airY[i * 2 + 1]});
      // Sorting by start lets a single forward sweep merge, since each new interval can only touch
      // the latest open one.
      buf.sort((p, q) -> Integer.compare(p[0], q[0]));
      int lo = 0, hi = 0;
      boolean have = false;
      for (int[] iv : buf) {
        // The +1 joins touching intervals too, so [3,5] and [6,8] become [3,8].
        if (have && iv[0] <= hi + 1) {
          if (iv[1] > hi) hi = iv[1];
        } else {
          if (have) y.add(lo, hi);
          lo = iv[0];
          hi = iv[1];
          have = true;
        }
      }
      if (have) y.add(lo, hi);
      start[k + 1] = y.n >> 1;
    }
    return new Air(start, y.toArray());
  }

  /**
   * Ground top per column, IN PLACE: a column whose top lies at or below the top of its last air
   * interval drops to the top of the last solid gap between air intervals, or to {@code minY} when
   * there is none. {@code breachedOut} (optional) flags the columns that were moved.
   */
  public static void buildSpans(int[] blockY, int minY, Air air, byte[] breachedOut) {
    // Without any air no column can lie inside an interval, so blockY stays as given.
    if (air.airY.length == 0) return; // no carved air anywhere
    int n = blockY.length;
    // lo starts one below minY, so an interval beginning at minY leaves no solid gap below it.
    int bottom = minY - 1;
    for (int k = 0; k < n; k++) {
      int lo = bottom, openTop = Integer.MIN_VALUE;
      boolean open = false;
      for (int a = air.airStart[k]; a < air.airStart[k + 1]; a++) {
        int a0 = air.airY[a * 2], a1 = air.airY[a * 2 + 1];
        // The gap has to be at least one block, so an interval directly above the previous one
        // opens nothing.
        if (a0 - 1 > lo) { // solid gap below this air interval
          openTop = a0 - 1;
          open = true;
        }
        // Intervals are taken in ascending order, so lo ends up as the top of the last interval.
        lo = a1;
      }
      // the surface lies inside or below the topmost air interval
      if (blockY[k] <= lo) {
        if (breachedOut != null) breachedOut[k] = 1;
        // With no solid gap the column falls to minY, which is bottom + 1.
        blockY[k] = open ? openTop : bottom + 1;
      }
    }
  }

  // ── intervals ───────────────────────────────────────────────────────

  private static final class IntList {
    int[] v = new int[256];
    int n; // count of stored ints (two per pair)

    void add(int a, int b) {
      // Capacity doubles, so adding a run of pairs costs amortised constant time per pair.
      if (n + 2 > v.length) {
        int[] nv = new int[v.length * 2];
        System.arraycopy(v, 0, nv, 0, n);
        v = nv;
      }
      v[n++] = a;
      v[n++] = b;
    }

    int[] toArray() {
      int[] out = new int[n];
      System.arraycopy(v, 0, out, 0, n);
      return out;
    }
  }
}
