package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.Delaunay;
import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Plate;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.Noise;
import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.IntGrid;
import dev.selnora.core.util.MinHeap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlatesStage implements Stage {

  @Override
  public String id() {
    return "plates";
  }

  @Override
  public String label() {
    return "Tectonic plates";
  }

  @Override
  public void run(GenContext ctx) {
    final int width = ctx.width;
    final int height = ctx.height;
    final Params.Plates pp = ctx.params.plates;
    final Params.Tectonics tp = ctx.params.tectonics;
    final Rng rng = ctx.rng.fork("plates");

    final int count = ctx.state.voronoiCount;
    final int[][] adjacency = ctx.state.adjacency;
    final double[] seeds = ctx.state.seeds;
    final Delaunay delaunay = ctx.state.delaunay;

    // pick K distinct seed regions for the plates
    final int K = Math.min((int) pp.plateCount, count);
    final int[] seedRegions = new int[K];
    final Set<Integer> used = new HashSet<>();
    int picked = 0;
    while (picked < K) {
      // The upper bound is passed as count - 1, read as an inclusive range over region indices.
      int r = rng.nextInt(0, count - 1);
      // Rejection sampling; duplicates are simply redrawn.
      if (used.add(r)) seedRegions[picked++] = r;
    }

    final Plate[] plates = new Plate[K];
    for (int id = 0; id < K; id++) {
      boolean oceanic = rng.nextBool(pp.oceanicFraction);
      double ang = rng.nextDouble(0, Math.PI * 2);
      double spd = rng.nextDouble(0.2, 1.0) * pp.maxSpeed;
      double baseElev = oceanic ? tp.oceanicBase : tp.continentalBase;
      plates[id] =
          new Plate(
              id,
              seedRegions[id],
              oceanic,
              Math.cos(ang) * spd,
              Math.sin(ang) * spd,
              baseElev);
    }

    // Weighted priority-queue flood fill. priority = accumulated path cost from
    // its seed; expand the cheapest next region. growthRandomness adds random
    // per-step cost so plate shapes become irregular.
    final int[] plateOf = new int[count];
    Arrays.fill(plateOf, -1);
    final double jitter = pp.growthRandomness;

    final MinHeap heap = new MinHeap();
    // Every seed starts at cost 0 so plates grow simultaneously from their seeds.
    for (Plate p : plates) heap.push(0.0, pack(p.id, p.seedRegion));

    while (!heap.isEmpty()) {
      // Read the priority before pop, since pop returns only the packed value.
      final double d = heap.peekPriority();
      final long pv = heap.pop();
      final int plate = (int) (pv >>> 32);
      final int region = (int) pv;
      // A region can be queued many times by different plates; the first, cheapest pop wins and
      // later entries are skipped.
      if (plateOf[region] != -1) continue; // already claimed
      plateOf[region] = plate;
      for (int nb : adjacency[region]) {
        if (plateOf[nb] == -1) {
          // Step cost lies in [1, 1 + 4·jitter]; with jitter 0 this is an unweighted BFS by hop
          // count.
          double w = 1.0 + jitter * rng.nextDouble(0, 4);
          heap.push(d + w, pack(plate, nb));
        }
      }
    }

    final IntGrid plateGrid = rasterizePlates(ctx, delaunay, plateOf, plates, seeds, pp);

    ctx.state.plateCount = K;
    ctx.state.plateOf = plateOf;
    ctx.state.plates = plates;
    ctx.state.plateGrid = plateGrid;
  }

  /**
   * Plate id in the high 32 bits, region index in the low 32; masking stops a negative region from
   * sign-extending over the plate bits.
   */
  private static long pack(int plate, int region) {
    return ((long) plate << 32) | (region & 0xFFFFFFFFL);
  }

  /** A plate-to-plate edge on the convex hull: the ray starts at the circumcenter
   *  of triangle t and runs outward along the unit direction (dx,dy). */
  private record HullRay(int t, double dx, double dy) {
  }

  /**
   * Rasterize the plates to a per-pixel grid: walls are drawn along the Voronoi
   * edges between regions of different plates (hull edges as outward rays), then
   * a BFS from each plate's seed pixel fills the area inside the walls, and a
   * second BFS assigns the remaining pixels to the nearest filled plate.
   */
  private static IntGrid rasterizePlates(
      GenContext ctx, Delaunay delaunay, int[] plateOf, Plate[] plates, double[] seeds, Params.Plates pp) {
    final int width = ctx.width;
    final int height = ctx.height;
    final int[] tri = delaunay.triangles;
    final int[] half = delaunay.halfedges;
    final double[] cc = delaunay.circumcenters();
    final int triCount = tri.length / 3;

    // per-triangle Voronoi vertex (circumcenter)
    double[] vx = new double[triCount];
    double[] vy = new double[triCount];
    for (int t = 0; t < triCount; t++) {
      vx[t] = cc[t * 2];
      vy[t] = cc[t * 2 + 1];
    }

    // plate kind per id, to detect ocean-continent seams
    final boolean[] isOceanic = new boolean[plates.length];
    for (Plate p : plates) isOceanic[p.id] = p.oceanic;

    // adjacency restricted to OCEAN-CONTINENT boundaries (different-crust seams),
    // built as we enumerate edges; used by the seam smoothing below
    final List<List<Integer>> nbr = new ArrayList<>(triCount);
    for (int t = 0; t < triCount; t++) nbr.add(new ArrayList<>(2));
    final boolean[] isSeam = new boolean[triCount];

    final List<int[]> segments = new ArrayList<>(); // inter-plate Voronoi edges as triangle pairs
    final List<HullRay> hullRays = new ArrayList<>(); // hull edges: outward-ray direction
    for (int e = 0; e < tri.length; e++) {
      final int o = half[e];
      final int pa = tri[e];
      final int pb = tri[VoronoiStage.nextHalfedge(e)];
      // Only edges between sites of different plates become walls.
      if (plateOf[pa] == plateOf[pb]) continue;
      if (o == -1) {
        // boundary edge on the hull: the bisector is perpendicular to (a,b) and
        // points away from the triangle's third site c.
        final int t1 = e / 3;
        final int pc = tri[VoronoiStage.nextHalfedge(VoronoiStage.nextHalfedge(e))];
        final double ax0 = seeds[pa * 2], ay0 = seeds[pa * 2 + 1];
        final double bx0 = seeds[pb * 2], by0 = seeds[pb * 2 + 1];
        final double mx = (ax0 + bx0) * 0.5, my = (ay0 + by0) * 0.5;
        // Perpendicular of a→b; flipped below if it points toward the third site c, so the ray
        // heads out of the hull.
        double nx = -(by0 - ay0), ny = (bx0 - ax0);
        final double cx0 = seeds[pc * 2], cy0 = seeds[pc * 2 + 1];
        if (nx * (cx0 - mx) + ny * (cy0 - my) > 0) {
          nx = -nx;
          ny = -ny;
        }
        double nlen = Math.sqrt(nx * nx + ny * ny);
        // Guards coincident sites; the ray then has zero direction and draws just one point.
        if (nlen == 0) nlen = 1;
        hullRays.add(new HullRay(t1, nx / nlen, ny / nlen));
      } else if (o >= e) { // each internal edge once
        final int t1 = e / 3;
        final int t2 = o / 3;
        // Only ocean-continent seams feed the smoothing graph; other inter-plate walls stay at
        // their Voronoi vertices.
        if (isOceanic[plateOf[pa]] != isOceanic[plateOf[pb]]) {
          nbr.get(t1).add(t2);
          nbr.get(t2).add(t1);
          isSeam[t1] = true;
          isSeam[t2] = true;
        }
        segments.add(new int[] { t1, t2 });
      }
    }

    // Smooth ocean-continent seams: each seam vertex with exactly two seam
    // neighbours moves toward their midpoint; all other vertices keep their
    // Voronoi positions.
    final double strength = pp.boundarySmooth;
    // ax/ay alias vx/vy on the first pass, but only bx/by are written, so the circumcenter copies
    // are never modified in place.
    double[] ax = vx;
    double[] ay = vy;
    double[] bx = vx.clone();
    double[] by = vy.clone();
    final int iters = (int) pp.boundarySmoothIters;
    for (int it = 0; it < iters; it++) {
      // Copy first so vertices skipped below keep their current position in the output buffer.
      System.arraycopy(ax, 0, bx, 0, triCount);
      System.arraycopy(ay, 0, by, 0, triCount);
      for (int v = 0; v < triCount; v++) {
        // Only chain vertices with exactly two seam neighbours move; endpoints and junctions stay
        // fixed, so seams stay attached.
        if (!isSeam[v] || nbr.get(v).size() != 2) continue; // interior / endpoints stay put
        final int a = nbr.get(v).get(0), b = nbr.get(v).get(1);
        final double mx = (ax[a] + ax[b]) * 0.5, my = (ay[a] + ay[b]) * 0.5;
        bx[v] = ax[v] + strength * (mx - ax[v]);
        by[v] = ay[v] + strength * (my - ay[v]);
      }
      // Swap buffers so each pass reads only the previous pass's positions.
      double[] tx = ax;
      ax = bx;
      bx = tx;
      double[] ty = ay;
      ay = by;
      by = ty;
    }
    vx = ax;
    vy = ay;

    // Boundary lines are displaced by a noise warp field.
    final Noise noise = new Noise(ctx.params.world.seed + ":plateBoundary");
    // Frequency is normalised by the larger image dimension, so boundaryWarpFreq counts warp
    // cycles across the image.
    final double f = pp.boundaryWarpFreq / Math.max(width, height);
    final double amp = pp.boundaryWarpAmp;
    final int oct = (int) pp.boundaryWarpOctaves;
    // Floor of 0.5 pixels bounds the number of samples per segment.
    final double segLen = Math.max(0.5, pp.boundarySegmentLen);

    // Nonzero marks a wall pixel.
    final byte[] wall = new byte[width * height];
    final double[] warp = new double[2];
    // wall every inter-plate Voronoi edge
    for (int[] s : segments)
      drawSeg(wall, width, height, vx[s[0]], vy[s[0]], vx[s[1]], vy[s[1]], noise, f, amp, oct, segLen, warp);
    // hull edges: wall from the triangle's circumcenter outward; the ray length of
    // twice the larger image dimension carries it past the image edge.
    final double far = Math.max(width, height) * 2;
    for (HullRay r : hullRays)
      drawSeg(
          wall, width, height, vx[r.t], vy[r.t], vx[r.t] + r.dx * far, vy[r.t] + r.dy * far, noise, f, amp, oct,
          segLen, warp);

    // BFS flood from each seed's pixel, stopped by the walls; a second BFS then
    // assigns wall pixels and any unreached pixels so no pixel is left plateless.
    final int N = width * height;
    final IntGrid plateGrid = new IntGrid(width, height);
    Arrays.fill(plateGrid.data, -1);
    final int[] q = new int[N];
    int qh = 0;
    int qt = 0;
    for (Plate p : plates) {
      final int sx = Math.min(width - 1, Math.max(0, (int) Math.round(seeds[p.seedRegion * 2])));
      final int sy = Math.min(height - 1, Math.max(0, (int) Math.round(seeds[p.seedRegion * 2 + 1])));
      int idx = sy * width + sx;
      // A seed on a wall is moved to a free pixel within radius 7, or dropped if none is found.
      if (wall[idx] != 0) idx = nearestFree(wall, width, height, sx, sy);
      // Two plates whose seeds land on the same pixel: the first keeps it and the second starts no
      // fill.
      if (idx >= 0 && plateGrid.data[idx] == -1) {
        plateGrid.data[idx] = p.id;
        q[qt++] = idx;
      }
    }
    // Multi-source BFS: plates fill in lock-step, and each pixel takes the first plate to reach
    // it.
    while (qh < qt) {
      final int c = q[qh++];
      final int x = c % width;
      final int y = c / width;
      final int pid = plateGrid.data[c];
      if (x > 0 && wall[c - 1] == 0 && plateGrid.data[c - 1] == -1) {
        plateGrid.data[c - 1] = pid;
        q[qt++] = c - 1;
      }
      if (x < width - 1 && wall[c + 1] == 0 && plateGrid.data[c + 1] == -1) {
        plateGrid.data[c + 1] = pid;
        q[qt++] = c + 1;
      }
      if (y > 0 && wall[c - width] == 0 && plateGrid.data[c - width] == -1) {
        plateGrid.data[c - width] = pid;
        q[qt++] = c - width;
      }
      if (y < height - 1 && wall[c + width] == 0 && plateGrid.data[c + width] == -1) {
        plateGrid.data[c + width] = pid;
        q[qt++] = c + width;
      }
    }
    qt = 0;
    qh = 0;
    // Second pass ignores walls and reseeds from every filled pixel, so wall pixels and sealed
    // pockets join the nearest plate by 4-neighbour steps.
    for (int i = 0; i < N; i++) if (plateGrid.data[i] >= 0) q[qt++] = i;
    while (qh < qt) {
      final int c = q[qh++];
      final int x = c % width;
      final int y = c / width;
      final int pid = plateGrid.data[c];
      if (x > 0 && plateGrid.data[c - 1] == -1) {
        plateGrid.data[c - 1] = pid;
        q[qt++] = c - 1;
      }
      if (x < width - 1 && plateGrid.data[c + 1] == -1) {
        plateGrid.data[c + 1] = pid;
        q[qt++] = c + 1;
      }
      if (y > 0 && plateGrid.data[c - width] == -1) {
        plateGrid.data[c - width] = pid;
        q[qt++] = c - width;
      }
      if (y < height - 1 && plateGrid.data[c + width] == -1) {
        plateGrid.data[c + width] = pid;
        q[qt++] = c + width;
      }
    }
    return plateGrid;
  }

  /**
   * Rasterize one boundary segment from (x0,y0) to (x1,y1) as a polyline of
   * pieces about segLen long, each sample point displaced by the warp field,
   * consecutive samples joined with pixel-rounded Bresenham lines.
   */
  private static void drawSeg(byte[] wall, int w, int h,
                              double x0, double y0, double x1, double y1,
                              Noise noise, double f, double amp, int oct,
                              double segLen, double[] warp) {
    // Sample count rounds length/segLen and is at least 1, e.g. length 10 with segLen 3 gives 3
    // pieces.
    final int steps = Math.max(1,
        (int) Math.round(Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0)) / segLen));
    // The start point is warped the same way as the later samples, so segments sharing an endpoint
    // meet at the same warped pixel.
    displace(x0, y0, noise, f, amp, oct, warp);
    double px = warp[0], py = warp[1];
    for (int k = 1; k <= steps; k++) {
      final double tt = (double) k / steps;
      displace(x0 + (x1 - x0) * tt, y0 + (y1 - y0) * tt, noise, f, amp, oct, warp);
      final double qx = warp[0], qy = warp[1];
      drawLine(wall, w, h, px, py, qx, qy); // pixel-rounded Bresenham between warped samples
      px = qx;
      py = qy;
    }
  }

  private static void displace(double px, double py, Noise noise, double f,
                               double amp, int oct, double[] out) {
    // With amp ≤ 0 the warp noise is skipped and points pass through unchanged.
    if (amp <= 0) {
      out[0] = px;
      out[1] = py;
      return;
    }
    noise.warpVec(px * f, py * f, oct, out);
    out[0] = px + amp * out[0];
    out[1] = py + amp * out[1];
  }

  /** Pixel-rounded Bresenham line walk from (fx0,fy0) to (fx1,fy1) into the wall mask. */
  private static void drawLine(byte[] wall, int w, int h,
                               double fx0, double fy0, double fx1, double fy1) {
    int x0 = (int) Math.round(fx0);
    int y0 = (int) Math.round(fy0);
    final int x1 = (int) Math.round(fx1);
    final int y1 = (int) Math.round(fy1);
    final int dx = Math.abs(x1 - x0);
    final int dy = Math.abs(y1 - y0);
    final int sx = x0 < x1 ? 1 : -1;
    final int sy = y0 < y1 ? 1 : -1;
    int err = dx - dy;
    while (true) {
      // Off-image pixels are skipped but the walk continues, so lines crossing the image edge
      // still draw their visible part.
      if (x0 >= 0 && y0 >= 0 && x0 < w && y0 < h) wall[y0 * w + x0] = 1;
      if (x0 == x1 && y0 == y1) break;
      final int e2 = 2 * err;
      if (e2 > -dy) {
        err -= dy;
        x0 += sx;
      }
      if (e2 < dx) {
        err += dx;
        y0 += sy;
      }
    }
  }

  /**
   * Scans square rings from radius 1 to 7 in row order; returns -1 if every pixel checked is a
   * wall.
   */
  private static int nearestFree(byte[] wall, int w, int h, int sx, int sy) {
    for (int r = 1; r < 8; r++)
      for (int dy = -r; dy <= r; dy++)
        for (int dx = -r; dx <= r; dx++) {
          final int x = sx + dx;
          final int y = sy + dy;
          if (x < 0 || y < 0 || x >= w || y >= h) continue;
          final int i = y * w + x;
          if (wall[i] == 0) return i;
        }
    return -1;
  }
}
