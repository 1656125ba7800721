/*
 * Builds a river network from coarse hydrology grids and exports it as a raster and as point
 * events. Source cells with no eligible cell pointing into them are traced in descending
 * flow-accumulation order, each with midpoint-rule streamline steps over the sampled flow field,
 * then with D8 cell steps once a streamline stalls. Every finished trace is put into per-cell
 * segment buckets so later traces can be captured by, and end on, an earlier path. Captures are
 * then spliced into their host paths as shared junction point objects. The paths are then cut into
 * chains linked by downChain, smoothed, pruned of short headwaters, made monotone in topological
 * order and noise-warped. rasterize and buildPathWaterways read the finished chains independently.
 */
package dev.selnora.core.coarse;

import dev.selnora.core.coarse.Rivers.RiverPath;
import dev.selnora.core.coarse.Rivers.RiverPoint;
import dev.selnora.core.coarse.stages.HydrologyStage;
import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Traces river streamlines over the coarse fields and joins them into a network of river chains. */
public final class Streamlines {
    /**
     * Threshold for treating a segment as zero length and for treating a position as touching the
     * grid border.
     */
    private static final double EPS = 1e-9;

    private Streamlines() {}

    /** The network rasterized back onto the coarse grid. */
    public record Raster(byte[] riverMask, float[] riverFlowSeed, double riverFlowMax) {}

    /** Chain graph plus each chain's arc length (the prune substrate). */
    private record Split(List<Rivers.RiverPath> chains, double[] lengths) {}

    /**
     * Squared distance from a query point to the closest point of a segment, that point's
     * parameter t in [0, 1] along the segment, and its coordinates.
     */
    private record Hit(double d2, double t, double qx, double qy) {}

    /**
     * A point already placed on the current trace, with its step number, so the trace can detect
     * looping back onto itself.
     */
    private record SelfPoint(double x, double y, int step) {}

    /**
     * Returns lo below the range, otherwise min(v, hi); a NaN v passes through as NaN because
     * Math.min propagates it.
     */
    private static double clamp(double v, double lo, double hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    private static int clampI(int v, int lo, int hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    /**
     * Projects p onto the line through a and b, clamps t to the segment, and measures to that
     * point. A degenerate segment (squared length at most EPS) uses t = 0, which is point a.
     * Example: p (1,1), a (0,0), b (2,0) gives t 0.5, closest point (1,0), d2 1.
     */
    private static Hit distanceToSegment(double px, double py, double ax, double ay, double bx, double by) {
        double vx = bx - ax, vy = by - ay;
        double vv = vx * vx + vy * vy;
        double t = vv > EPS ? ((px - ax) * vx + (py - ay) * vy) / vv : 0;
        t = clamp(t, 0, 1);
        double qx = ax + vx * t, qy = ay + vy * t;
        double dx = px - qx, dy = py - qy;
        return new Hit(dx * dx + dy * dy, t, qx, qy);
    }

    /** Bilinear sample of the derived flow field at a continuous position, with gradient / D8 fallbacks. */
    public static double[] sampleFlowDirection(int width, int height,
                                               float[] flowVX, float[] flowVY, byte[] flowDir,
                                               Grid filled, double x, double y) {
        // Clamping keeps all four bilinear corners inside the arrays; on the last row or column x1
        // or y1 equals x0 or y0, so the same cell is sampled twice.
        x = clamp(x, 0, width - 1);
        y = clamp(y, 0, height - 1);
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        int x1 = Math.min(width - 1, x0 + 1), y1 = Math.min(height - 1, y0 + 1);
        double tx = x - x0, ty = y - y0;
        int i00 = y0 * width + x0, i10 = y0 * width + x1, i01 = y1 * width + x0, i11 = y1 * width + x1;
        // The four weights always sum to 1. Example: x 2.25, y 3.5 gives tx 0.25, ty 0.5 and
        // weights 0.375, 0.125, 0.375, 0.125.
        double wa = (1 - tx) * (1 - ty), wb = tx * (1 - ty), wc = (1 - tx) * ty, wd = tx * ty;
        double vx = flowVX[i00] * wa + flowVX[i10] * wb + flowVX[i01] * wc + flowVX[i11] * wd;
        double vy = flowVY[i00] * wa + flowVY[i10] * wb + flowVY[i01] * wc + flowVY[i11] * wd;
        double len = Math.sqrt(vx * vx + vy * vy);
        // Only a blended vector of length at least 0.25 is used. Weaker or cancelling neighbours
        // fall through to the negated central difference of the filled surface, which points
        // downhill.
        if (len >= 0.25) {
            return new double[]{vx / len, vy / len};
        }
        vx = -(filled.sample(x + 0.5, y) - filled.sample(x - 0.5, y));
        vy = -(filled.sample(x, y + 0.5) - filled.sample(x, y - 0.5));
        len = Math.sqrt(vx * vx + vy * vy);
        if (len >= 1e-7) {
            return new double[]{vx / len, vy / len};
        }
        // Last resort is the D8 code of the nearest cell, normalised so diagonal moves are also
        // unit length. A negative code yields the zero vector, which traceSource treats as a stop.
        int ix = clampI((int) Math.round(x), 0, width - 1), iy = clampI((int) Math.round(y), 0, height - 1);
        int d = flowDir[iy * width + ix];
        if (d < 0) {
            return new double[]{0, 0};
        }
        double dx = Grid.D8[d][0], dy = Grid.D8[d][1];
        len = Math.sqrt(dx * dx + dy * dy);
        return new double[]{dx / len, dy / len};
    }

    /**
     * Marks every in-grid cell that an eligible cell points to through n0 or n1; sources are the
     * eligible cells that nothing marks. They are sorted by flowAcc descending, with ties broken
     * by ascending index, so the order is deterministic and larger sources are traced first.
     */
    private static int[] findSources(int width, int height, byte[] eligible, byte[] n0, byte[] n1, Grid flowAcc) {
        int n = width * height;
        byte[] incoming = new byte[n];
        for (int i = 0; i < n; i++) {
            if (eligible[i] == 0) {
                continue;
            }
            int x = i % width, y = i / width;
            int d0 = n0[i];
            if (d0 >= 0) {
                int nx = x + Grid.D8[d0][0], ny = y + Grid.D8[d0][1];
                if (nx >= 0 && ny >= 0 && nx < width && ny < height) {
                    incoming[ny * width + nx] = 1;
                }
            }
            int d1 = n1[i];
            if (d1 >= 0) {
                int nx = x + Grid.D8[d1][0], ny = y + Grid.D8[d1][1];
                if (nx >= 0 && ny >= 0 && nx < width && ny < height) {
                    incoming[ny * width + nx] = 1;
                }
            }
        }
        List<Integer> src = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (eligible[i] != 0 && incoming[i] == 0) {
                src.add(i);
            }
        }
        src.sort((a, b) -> {
            int c = Float.compare(flowAcc.data[b], flowAcc.data[a]);
            return c != 0 ? c : Integer.compare(a, b);
        });
        return src.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * With a previous point, the surface is kept from rising and the flow from falling along the
     * path. Example: previous surf 10 and flow 5 with samples 10.4 and 3 give a point with surf 10
     * and flow 5.
     */
    private static RiverPoint makePoint(Grid filled, Grid flowAcc, double x, double y, RiverPoint previous) {
        double surf = filled.sample(x, y);
        double flow = flowAcc.sample(x, y);
        if (previous != null) {
            surf = Math.min(surf, previous.surf);
            flow = Math.max(flow, previous.flow);
        }
        return new RiverPoint(x, y, flow, surf);
    }

    /**
     * One segment of a registered trace, keeping its endpoints plus surface (sa, sb) and flow (fa,
     * fb) at each end so a capture can interpolate them.
     */
    private static final class RawSeg {
        int rawId, segIndex;
        double ax, ay, bx, by, sa, sb, fa, fb;
    }

    /**
     * Polyline traced from one source cell. mouth is set when it reaches sea or the border;
     * capture is set when it ended on an earlier trace.
     */
    private static final class RawPath {
        List<RiverPoint> points = new ArrayList<>();
        boolean source = true, mouth;
        Capture capture;
    }

    /**
     * Adds each segment to every cell of its bounding box widened by radius on all sides. Any
     * point within radius of the segment lies in that box, so findCapture can look only in the
     * query point's own cell. A larger radius puts each segment into more buckets.
     */
    private static void registerRawSegments(RawPath raw, int rawId, List<RawSeg>[] buckets, int width, int height, double radius) {
        for (int k = 1; k < raw.points.size(); k++) {
            RiverPoint a = raw.points.get(k - 1), b = raw.points.get(k);
            RawSeg s = new RawSeg();
            s.rawId = rawId;
            s.segIndex = k - 1;
            s.ax = a.x;
            s.ay = a.y;
            s.bx = b.x;
            s.by = b.y;
            s.sa = a.surf;
            s.sb = b.surf;
            s.fa = a.flow;
            s.fb = b.flow;
            int x0 = clampI((int) Math.floor(Math.min(a.x, b.x) - radius), 0, width - 1);
            int x1 = clampI((int) Math.floor(Math.max(a.x, b.x) + radius), 0, width - 1);
            int y0 = clampI((int) Math.floor(Math.min(a.y, b.y) - radius), 0, height - 1);
            int y1 = clampI((int) Math.floor(Math.max(a.y, b.y) + radius), 0, height - 1);
            for (int y = y0; y <= y1; y++) {
                for (int x = x0; x <= x1; x++) {
                    buckets[y * width + x].add(s);
                }
            }
        }
    }

    /**
     * Where a trace joined a host trace: host index, host segment and parameter t, join position,
     * and the host's interpolated surf and flow. childRaw and junction stay unset until
     * resolveCaptures.
     */
    private static final class Capture {
        int hostRaw, segIndex, childRaw;
        double t, x, y, surf, flow;
        RiverPoint junction;
    }

    /**
     * Scans only the bucket of the query's cell. Segments running against or across the trace
     * direction (dot product at most 0) are skipped. Segments whose interpolated surface is more
     * than 8*eps above level are also skipped, so a trace never joins a higher host. t is clamped
     * to [1e-4, 0.9999] so the join lies strictly inside the segment, and the distance is
     * re-measured there. The strictly nearest hit inside radius wins; on equal distance the first
     * found is kept.
     */
    private static Capture findCapture(List<RawSeg>[] buckets, int width, int height, double x, double y,
                                       double dirX, double dirY, double level, double radius, double eps) {
        int ix = clampI((int) Math.floor(x), 0, width - 1);
        int iy = clampI((int) Math.floor(y), 0, height - 1);
        double bestD2 = radius * radius;
        Capture best = null;
        for (RawSeg s : buckets[iy * width + ix]) {
            double vx = s.bx - s.ax, vy = s.by - s.ay;
            double vl = Math.sqrt(vx * vx + vy * vy);
            if (vl < EPS || (vx * dirX + vy * dirY) / vl <= 0) {
                continue;
            }
            Hit h = distanceToSegment(x, y, s.ax, s.ay, s.bx, s.by);
            if (h.d2 >= bestD2) {
                continue;
            }
            double t = clamp(h.t, 1e-4, 0.9999);
            double qx = s.ax + vx * t, qy = s.ay + vy * t;
            double dx = x - qx, dy = y - qy, d2 = dx * dx + dy * dy;
            if (d2 >= bestD2) {
                continue;
            }
            double hostSurf = s.sa + (s.sb - s.sa) * t;
            if (hostSurf > level + 8 * eps) {
                continue;
            }
            bestD2 = d2;
            best = new Capture();
            best.hostRaw = s.rawId;
            best.segIndex = s.segIndex;
            best.t = t;
            best.x = qx;
            best.y = qy;
            best.surf = hostSurf;
            best.flow = s.fa + (s.fb - s.fa) * t;
        }
        return best;
    }

    /**
     * x goes in the high 32 bits and y's unsigned low 32 bits in the low half, so negative
     * neighbour coordinates such as -1 still get distinct keys.
     */
    private static long bucketKey(int x, int y) {
        return ((long) x << 32) ^ (y & 0xFFFFFFFFL);
    }

    /**
     * Tests only the 3x3 block of unit cells around (x, y). Points placed fewer than 12 steps
     * earlier are ignored because consecutive steps naturally lie within the radius.
     */
    private static boolean selfIntersects(Map<Long, List<SelfPoint>> buckets, double x, double y, int step, double radius) {
        int bx = (int) Math.floor(x), by = (int) Math.floor(y);
        double r2 = radius * radius;
        for (int yy = by - 1; yy <= by + 1; yy++) {
            for (int xx = bx - 1; xx <= bx + 1; xx++) {
                List<SelfPoint> list = buckets.get(bucketKey(xx, yy));
                if (list == null) {
                    continue;
                }
                for (SelfPoint p : list) {
                    if (step - p.step < 12) {
                        continue;
                    }
                    double dx = x - p.x, dy = y - p.y;
                    if (dx * dx + dy * dy < r2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void addSelfPoint(Map<Long, List<SelfPoint>> buckets, double x, double y, int step) {
        long key = bucketKey((int) Math.floor(x), (int) Math.floor(y));
        buckets.computeIfAbsent(key, ignored -> new ArrayList<>()).add(new SelfPoint(x, y, step));
    }

    /**
     * Continues from the rounded last point along flowDir one cell at a time, trying a capture at
     * each cell before stepping. The D8 direction and that cell's filled height serve as the
     * capture direction and level. It stops on a revisited cell, a cell with no outflow, a
     * capture, a step off the grid, or reaching sea or the border. The loop bound of width*height
     * and the seen set each prevent endless cycles.
     */
    private static void fallbackD8(RawPath raw, int width, int height, Grid terrain, double sea,
                                   Grid filled, Grid flowAcc, byte[] flowDir, List<RawSeg>[] buckets,
                                   double captureRadius, double eps) {
        RiverPoint p = raw.points.get(raw.points.size() - 1);
        int x = clampI((int) Math.round(p.x), 0, width - 1), y = clampI((int) Math.round(p.y), 0, height - 1);
        Set<Integer> seen = new HashSet<>();
        for (int n = 0; n < width * height; n++) {
            int i = y * width + x;
            if (!seen.add(i)) {
                return;
            }
            int d = flowDir[i];
            if (d < 0) {
                return;
            }
            double dl = Grid.D8_DIST[d];
            Capture hit = findCapture(buckets, width, height, x, y, Grid.D8[d][0] / dl, Grid.D8[d][1] / dl,
                    filled.data[i], captureRadius, eps);
            if (hit != null) {
                raw.capture = hit;
                // The capture point takes the host's interpolated flow and surface directly
                // instead of going through makePoint.
                raw.points.add(new RiverPoint(hit.x, hit.y, hit.flow, hit.surf));
                return;
            }
            x += Grid.D8[d][0];
            y += Grid.D8[d][1];
            if (x < 0 || y < 0 || x >= width || y >= height) {
                raw.mouth = true;
                return;
            }
            p = makePoint(filled, flowAcc, x, y, p);
            raw.points.add(p);
            // A border cell counts as a mouth even when its terrain is above sea level.
            if (terrain.data[y * width + x] < sea || x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                raw.mouth = true;
                return;
            }
        }
    }

    /**
     * Midpoint-rule integration: sample the direction here, step half a step along it, sample
     * again, then take the full step along the second direction. step has a floor of 0.1 and
     * bounds maxSteps = ceil(8*(width+height)/step); a 100x50 grid with step 0.5 allows 2400
     * steps.
     */
    private static RawPath traceSource(int source, int width, int height, Grid terrain, double sea,
                                       Grid filled, Grid flowAcc, float[] flowVX, float[] flowVY, byte[] flowDir,
                                       List<RawSeg>[] buckets, Params.Hydrology hp) {
        double step = Math.max(0.1, hp.streamStep);
        double captureRadius = Math.max(0.1, hp.captureRadius);
        double eps = Math.max(0.0, hp.lakeFillEpsilon);
        int maxSteps = (int) Math.ceil((8 * (width + height)) / step);
        int sx = source % width, sy = source / width;
        RiverPoint first = makePoint(filled, flowAcc, sx, sy, null);
        RawPath raw = new RawPath();
        raw.points.add(first);
        Map<Long, List<SelfPoint>> self = new HashMap<>();
        addSelfPoint(self, sx, sy, 0);
        double x = sx, y = sy;
        double minSurf = first.surf;
        int uphillSteps = 0;
        for (int n = 1; n <= maxSteps; n++) {
            double[] d1 = sampleFlowDirection(width, height, flowVX, flowVY, flowDir, filled, x, y);
            if (d1[0] == 0 && d1[1] == 0) {
                break;
            }
            double mx = x + 0.5 * step * d1[0], my = y + 0.5 * step * d1[1];
            double[] d2 = sampleFlowDirection(width, height, flowVX, flowVY, flowDir, filled, mx, my);
            if (d2[0] == 0 && d2[1] == 0) {
                break;
            }
            double nx = x + step * d2[0], ny = y + step * d2[1];
            // A step that would leave the grid ends the trace as a mouth without adding the
            // out-of-grid point.
            if (nx < 0 || ny < 0 || nx > width - 1 || ny > height - 1) {
                raw.mouth = true;
                return raw;
            }
            // The filled height at the candidate point is both the capture height limit and the
            // input to the uphill counter below.
            double level = filled.sample(nx, ny);
            Capture hit = findCapture(buckets, width, height, nx, ny, d2[0], d2[1], level, captureRadius, eps);
            if (hit != null) {
                raw.capture = hit;
                raw.points.add(new RiverPoint(hit.x, hit.y, hit.flow, hit.surf));
                return raw;
            }
            // A trace that loops back within the capture radius of its own older points stops here
            // and goes on with the D8 steps.
            if (selfIntersects(self, nx, ny, n, captureRadius)) {
                break;
            }
            RiverPoint p = makePoint(filled, flowAcc, nx, ny, raw.points.get(raw.points.size() - 1));
            raw.points.add(p);
            addSelfPoint(self, nx, ny, n);
            x = nx;
            y = ny;
            // A point below sea level, or within EPS of any border, makes the trace a mouth.
            if (terrain.sample(x, y) < sea || x <= EPS || y <= EPS || x >= width - 1 - EPS || y >= height - 1 - EPS) {
                raw.mouth = true;
                return raw;
            }
            // A step more than 64*eps above the lowest level seen counts as uphill; any other step
            // resets the count and may lower the minimum. 24 uphill steps in a row end the
            // streamline. Every break, and running out of steps, continues with fallbackD8 from
            // the last point.
            if (level > minSurf + 64 * eps) {
                uphillSteps++;
            } else {
                uphillSteps = 0;
                if (level < minSurf) {
                    minSurf = level;
                }
            }
            if (uphillSteps >= 24) {
                break;
            }
        }
        fallbackD8(raw, width, height, terrain, sea, filled, flowAcc, flowDir, buckets, captureRadius, eps);
        return raw;
    }

    /**
     * Builds an array of independent empty ArrayLists; the unchecked cast is needed because Java
     * cannot create generic arrays directly.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T>[] lists(int n) {
        List<T>[] out = new List[n];
        for (int i = 0; i < n; i++) {
            out[i] = new ArrayList<>();
        }
        return out;
    }

    /**
     * Groups captures by host and sorts them by segment, then t, then child index, so junctions go
     * into each host in downstream order. A capture at t <= 1e-6 reuses the segment start and one
     * at t >= 0.999999 reuses its end. One within 1e-5 of the previous capture shares that
     * junction; otherwise an interpolated point is inserted. Finally each child's last point is
     * replaced by the host's junction object, so child and host share one instance, which
     * splitIntoChains matches by identity.
     */
    private static void resolveCaptures(List<RawPath> raws) {
        List<Capture>[] byHost = lists(raws.size());
        for (int i = 0; i < raws.size(); i++) {
            Capture c = raws.get(i).capture;
            if (c != null) {
                c.childRaw = i;
                byHost[c.hostRaw].add(c);
            }
        }
        for (int hostId = 0; hostId < raws.size(); hostId++) {
            List<Capture> captures = byHost[hostId];
            if (captures.isEmpty()) {
                continue;
            }
            captures.sort((a, b) -> {
                int c = Integer.compare(a.segIndex, b.segIndex);
                if (c == 0) {
                    c = Double.compare(a.t, b.t);
                }
                return c != 0 ? c : Integer.compare(a.childRaw, b.childRaw);
            });
            List<RiverPoint> old = raws.get(hostId).points;
            // segIndex refers to the host's points as registered, which are still the current list
            // because each host is rebuilt only once here.
            List<Capture>[] perSeg = lists(Math.max(0, old.size() - 1));
            for (Capture c : captures) {
                perSeg[c.segIndex].add(c);
            }
            List<RiverPoint> next = new ArrayList<>();
            next.add(old.get(0));
            for (int s = 0; s < old.size() - 1; s++) {
                RiverPoint a = old.get(s), b = old.get(s + 1);
                RiverPoint last = null;
                double lastT = Double.NaN;
                for (Capture c : perSeg[s]) {
                    RiverPoint j;
                    if (c.t <= 1e-6) {
                        j = a;
                    } else if (c.t >= 0.999999) {
                        j = b;
                    } else if (last != null && Math.abs(c.t - lastT) < 1e-5) {
                        j = last;
                    } else {
                        j = new RiverPoint(a.x + (b.x - a.x) * c.t, a.y + (b.y - a.y) * c.t,
                                a.flow + (b.flow - a.flow) * c.t, a.surf + (b.surf - a.surf) * c.t);
                        next.add(j);
                    }
                    j.junction = true;
                    c.junction = j;
                    last = j;
                    lastT = c.t;
                }
                // Appends the segment end after its junctions; the check keeps the same point from
                // being appended twice in a row.
                if (next.get(next.size() - 1) != b) {
                    next.add(b);
                }
            }
            raws.get(hostId).points = next;
        }
        for (RawPath raw : raws) {
            if (raw.capture != null && raw.capture.junction != null) {
                raw.points.set(raw.points.size() - 1, raw.capture.junction);
            }
        }
    }

    /**
     * Each iteration moves every interior point toward the midpoint of its neighbours by strength,
     * reading only the previous iteration's list. Example: strength 0.5, x 2, neighbours 0 and 6
     * give midpoint 3 and new x 2.5. Endpoints stay the same objects, so junction identity between
     * chains survives. Interior points are copied, leaving the shared originals unchanged. Lists
     * under 3 points are returned as given.
     */
    private static List<RiverPoint> smooth(List<RiverPoint> points, int iterations, double strength) {
        if (points.size() < 3) {
            return points;
        }
        List<RiverPoint> cur = points;
        for (int it = 0; it < iterations; it++) {
            List<RiverPoint> next = new ArrayList<>(cur);
            for (int k = 1; k < cur.size() - 1; k++) {
                RiverPoint p = cur.get(k), a = cur.get(k - 1), b = cur.get(k + 1), q = copyPoint(p);
                q.x = p.x + strength * (0.5 * (a.x + b.x) - p.x);
                q.y = p.y + strength * (0.5 * (a.y + b.y) - p.y);
                next.set(k, q);
            }
            cur = next;
        }
        return cur;
    }

    /**
     * Copies every field, including the tube and under values, so smoothing changes only the
     * position.
     */
    private static RiverPoint copyPoint(RiverPoint p) {
        RiverPoint q = new RiverPoint(p.x, p.y, p.flow, p.surf);
        q.junction = p.junction;
        q.under = p.under;
        q.tubeSurf = p.tubeSurf;
        q.tubeW = p.tubeW;
        return q;
    }

    /**
     * Sum of straight segment lengths; 0 for fewer than two points.
     */
    private static double arcLength(List<RiverPoint> points) {
        double sum = 0;
        for (int k = 1; k < points.size(); k++) {
            double dx = points.get(k).x - points.get(k - 1).x, dy = points.get(k).y - points.get(k - 1).y;
            sum += Math.sqrt(dx * dx + dy * dy);
        }
        return sum;
    }

    /**
     * Cuts each raw path at every interior junction, producing one chain per stretch between
     * consecutive cut indices; each chain is smoothed, then measured after smoothing. Only the
     * first stretch inherits the source flag and only the last inherits mouth. A chain that starts
     * at a junction is indexed by that point object. Any chain whose last point is the same object
     * gets it as downChain.
     */
    private static Split splitIntoChains(List<RawPath> raws, int iterations, double strength) {
        List<RiverPath> chains = new ArrayList<>();
        IdentityHashMap<RiverPoint, Integer> downstreamAt = new IdentityHashMap<>();
        List<RiverPoint> ends = new ArrayList<>();
        List<Double> lengths = new ArrayList<>();
        for (RawPath raw : raws) {
            List<RiverPoint> pts = raw.points;
            if (pts.size() < 2) {
                continue;
            }
            List<Integer> cuts = new ArrayList<>();
            cuts.add(0);
            for (int k = 1; k < pts.size() - 1; k++) {
                if (pts.get(k).junction) {
                    cuts.add(k);
                }
            }
            cuts.add(pts.size() - 1);
            for (int c = 1; c < cuts.size(); c++) {
                int i0 = cuts.get(c - 1), i1 = cuts.get(c);
                if (i1 <= i0) {
                    continue;
                }
                List<RiverPoint> points = smooth(new ArrayList<>(pts.subList(i0, i1 + 1)), iterations, strength);
                RiverPath path = new RiverPath(points, raw.source && c == 1,
                        raw.mouth && c == cuts.size() - 1);
                int id = chains.size();
                chains.add(path);
                ends.add(points.get(points.size() - 1));
                lengths.add(arcLength(points));
                if (points.get(0).junction) {
                    downstreamAt.put(points.get(0), id);
                }
            }
        }
        for (int i = 0; i < chains.size(); i++) {
            Integer down = ends.get(i).junction ? downstreamAt.get(ends.get(i)) : null;
            if (down != null) {
                chains.get(i).downChain = down;
            }
        }
        double[] outLengths = new double[lengths.size()];
        for (int i = 0; i < lengths.size(); i++) {
            outLengths[i] = lengths.get(i);
        }
        return new Split(chains, outLengths);
    }

    /**
     * Repeatedly removes headwater chains (alive, with no alive chain flowing into them) shorter
     * than minLength, since each removal can turn the next chain into a headwater. Example: A(2)
     * into B(3) into C(10) with minLength 5: A goes in pass 1, B in pass 2, and C stays. Survivors
     * are renumbered, downChain is followed past removed chains (-1 if none is left), and source
     * is reset from the final in-degrees.
     */
    private static List<RiverPath> pruneChains(Split split, double minLength) {
        List<RiverPath> chains = split.chains;
        double[] lengths = split.lengths;
        boolean[] alive = new boolean[chains.size()];
        Arrays.fill(alive, true);
        boolean changed = true;
        while (changed) {
            changed = false;
            int[] indeg = new int[chains.size()];
            for (int i = 0; i < chains.size(); i++) {
                if (alive[i]) {
                    int d = chains.get(i).downChain;
                    if (d >= 0 && alive[d]) {
                        indeg[d]++;
                    }
                }
            }
            for (int i = 0; i < chains.size(); i++) {
                if (alive[i] && indeg[i] == 0) {
                    chains.get(i).source = true;
                    if (lengths[i] < minLength) {
                        alive[i] = false;
                        changed = true;
                    }
                }
            }
        }
        int[] remap = new int[chains.size()];
        Arrays.fill(remap, -1);
        List<RiverPath> out = new ArrayList<>();
        for (int i = 0; i < chains.size(); i++) {
            if (alive[i]) {
                remap[i] = out.size();
                out.add(chains.get(i));
            }
        }
        for (RiverPath path : out) {
            int d = path.downChain;
            while (d >= 0 && !alive[d]) {
                d = chains.get(d).downChain;
            }
            path.downChain = d >= 0 ? remap[d] : -1;
        }
        int[] indeg = new int[out.size()];
        for (RiverPath p : out) {
            if (p.downChain >= 0) {
                indeg[p.downChain]++;
            }
        }
        for (int i = 0; i < out.size(); i++) {
            out.get(i).source = indeg[i] == 0;
        }
        return out;
    }

    /**
     * One forward pass making flow non-decreasing and surface non-increasing along the chain. It
     * mutates points in place, including a shared junction at the end, which the downstream chain
     * then sees as its first point.
     */
    private static void enforceLocal(RiverPath path) {
        for (int k = 1; k < path.points.size(); k++) {
            RiverPoint a = path.points.get(k - 1), b = path.points.get(k);
            if (b.flow < a.flow) {
                b.flow = a.flow;
            }
            if (b.surf > a.surf) {
                b.surf = a.surf;
            }
        }
    }

    /**
     * Processes chains in topological order along downChain with Kahn's queue, so every chain
     * feeding a junction is fixed before the chain leaving it. If a cycle leaves chains unvisited,
     * all chains get one more pass in list order.
     */
    private static void finalizeFields(List<RiverPath> paths) {
        int[] indeg = new int[paths.size()];
        for (RiverPath p : paths) {
            if (p.downChain >= 0) {
                indeg[p.downChain]++;
            }
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < paths.size(); i++) {
            if (indeg[i] == 0) {
                queue.add(i);
            }
        }
        int visited = 0;
        while (!queue.isEmpty()) {
            int pi = queue.remove();
            RiverPath p = paths.get(pi);
            enforceLocal(p);
            visited++;
            if (p.downChain >= 0 && --indeg[p.downChain] == 0) {
                queue.add(p.downChain);
            }
        }
        if (visited != paths.size()) {
            for (RiverPath p : paths) {
                enforceLocal(p);
            }
        }
    }

    /**
     * Value noise: lattice-corner hashes blended bilinearly with smoothstep weights 3t^2 - 2t^3.
     * Example: a fraction of 0.25 becomes weight 0.15625.
     */
    private static double warpNoise(int seed, double x, double y) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        double tx0 = x - x0, ty0 = y - y0;
        double tx = tx0 * tx0 * (3 - 2 * tx0), ty = ty0 * ty0 * (3 - 2 * ty0);
        double a = Rng.hash01(seed, x0, y0), b = Rng.hash01(seed, x0 + 1, y0);
        double c = Rng.hash01(seed, x0, y0 + 1), d = Rng.hash01(seed, x0 + 1, y0 + 1);
        return a + (b - a) * tx + ((c + (d - c) * tx) - (a + (b - a) * tx)) * ty;
    }

    /**
     * Displaces every distinct point exactly once, using an identity set because junction points
     * are shared between chains, so joined chains stay joined. Each axis offset is 0.65 of the
     * noise mapped from [0,1] to [-1,1] plus 0.35 of a sine with a seed-derived phase, scaled by
     * amount and clamped to the grid. An amount of zero, a negative amount or NaN returns early.
     * flow and surf are not re-sampled after the move.
     */
    private static void warp(List<RiverPath> paths, int width, int height, double amount, double scale, int seed) {
        if (!(amount > 0)) {
            return;
        }
        Set<RiverPoint> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        double phaseX = Rng.hash01(seed ^ 0x3F17A26B, 0, 0) * Math.PI * 2;
        double phaseY = Rng.hash01(seed ^ 0x71C8452D, 0, 0) * Math.PI * 2;
        for (RiverPath path : paths) {
            for (RiverPoint p : path.points) {
                if (!seen.add(p)) {
                    continue;
                }
                double nx = 0.65 * (warpNoise(seed ^ 0x2C1B3C6D, p.x * scale, p.y * scale) * 2 - 1)
                        + 0.35 * Math.sin((p.y * 3.28 + p.x * 0.56) * scale + phaseX);
                double ny = 0.65 * (warpNoise(seed ^ 0x6D2B79F5, p.x * scale, p.y * scale) * 2 - 1)
                        + 0.35 * Math.sin((p.x * 3.76 - p.y * 0.40) * scale + phaseY);
                p.x = clamp(p.x + nx * amount, 0, width - 1);
                p.y = clamp(p.y + ny * amount, 0, height - 1);
            }
        }
    }

    /** Build the final river-chain graph from the coarse hydrology fields. */
    public static List<RiverPath> buildNetwork(int width, int height, Grid terrain, double sea,
                                               Grid filled, Grid flowAcc, byte[] eligible, byte[] n0, byte[] n1,
                                               float[] flowVX, float[] flowVY, byte[] flowDir,
                                               Params.Hydrology hp, int warpSeed) {
        // Each trace is registered into the buckets before the next one starts, so a source can be
        // captured only by paths traced earlier. Traces with fewer than two points are neither
        // kept nor registered, which keeps list indices equal to Capture.hostRaw.
        int[] sources = findSources(width, height, eligible, n0, n1, flowAcc);
        List<RawSeg>[] buckets = lists(width * height);
        List<RawPath> raws = new ArrayList<>();
        // Uses the same 0.1 floor as traceSource, so bucket reach matches the capture search
        // radius.
        double radius = Math.max(0.1, hp.captureRadius);
        for (int source : sources) {
            RawPath raw = traceSource(source, width, height, terrain, sea, filled, flowAcc, flowVX, flowVY,
                    flowDir, buckets, hp);
            if (raw.points.size() < 2) {
                continue;
            }
            raws.add(raw);
            registerRawSegments(raw, raws.size() - 1, buckets, width, height, radius);
        }
        resolveCaptures(raws);
        // Parameters are clamped here: smoothing iterations are rounded and kept non-negative,
        // strength is kept in [0, 1], and minimum length and warp amount are kept non-negative.
        int smoothIterations = Math.max(0, (int) Math.round(hp.streamSmoothIterations));
        double smoothStrength = clamp(hp.streamSmoothStrength, 0.0, 1.0);
        List<RiverPath> paths = pruneChains(splitIntoChains(raws, smoothIterations, smoothStrength),
                Math.max(0.0, hp.riverMinLength));
        finalizeFields(paths);
        warp(paths, width, height, Math.max(0.0, hp.streamWarp), Math.max(1e-6, hp.streamWarpScale), warpSeed);
        return paths;
    }

    /** Rasterizes the network onto the coarse grid as a river mask and per-cell flow seed. */
    public static Raster rasterize(List<RiverPath> paths, int width, int height, Grid terrain, double riverEndLevel) {
        // Cell centres sit at integer coordinates. A cell is marked when its centre lies within
        // 0.5 of a segment (d2 <= 0.25) and its terrain is at least riverEndLevel. Each seed cell
        // keeps the largest flow interpolated at the closest point.
        byte[] mask = new byte[width * height];
        float[] seed = new float[width * height];
        // Starts at 1e-6 so the reported maximum is never zero. It covers every point's flow,
        // including points whose cells were not marked.
        double max = 1e-6;
        for (RiverPath path : paths) {
            for (RiverPoint p : path.points) {
                max = Math.max(max, p.flow);
            }
            for (int k = 1; k < path.points.size(); k++) {
                RiverPoint a = path.points.get(k - 1), b = path.points.get(k);
                // ceil and floor limit the scan to centres within 0.5 of the segment's box.
                // Example: x from 2.3 to 4.1 scans columns 2 to 4.
                int x0 = clampI((int) Math.ceil(Math.min(a.x, b.x) - 0.5), 0, width - 1);
                int x1 = clampI((int) Math.floor(Math.max(a.x, b.x) + 0.5), 0, width - 1);
                int y0 = clampI((int) Math.ceil(Math.min(a.y, b.y) - 0.5), 0, height - 1);
                int y1 = clampI((int) Math.floor(Math.max(a.y, b.y) + 0.5), 0, height - 1);
                for (int y = y0; y <= y1; y++) {
                    for (int x = x0; x <= x1; x++) {
                        Hit h = distanceToSegment(x, y, a.x, a.y, b.x, b.y);
                        if (h.d2 > 0.25) {
                            continue;
                        }
                        int i = y * width + x;
                        if (terrain.data[i] < riverEndLevel) {
                            continue;
                        }
                        mask[i] = 1;
                        double f = a.flow + (b.flow - a.flow) * h.t;
                        if (f > seed[i]) {
                            seed[i] = (float) f;
                        }
                    }
                }
            }
        }
        return new Raster(mask, seed, max);
    }

    /** Coarse-cell events for river mouths, chain junctions, and steep local slopes. */
    public static HydrologyStage.Waterways buildPathWaterways(List<RiverPath> paths, int width, int height,
                                                              Params.Hydrology hp) {
        // In-degree counts chains flowing into each chain; two or more mark the chain's first
        // point as a confluence.
        int[] indeg = new int[paths.size()];
        for (RiverPath p : paths) {
            if (p.downChain >= 0) {
                indeg[p.downChain]++;
            }
        }
        // Event cells are not deduplicated, so one cell can be listed more than once.
        List<Integer> mouths = new ArrayList<>();
        List<Integer> junctions = new ArrayList<>();
        List<Integer> falls = new ArrayList<>();
        List<Double> drops = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            RiverPath path = paths.get(i);
            List<RiverPoint> pts = path.points;
            if (path.mouth && !pts.isEmpty()) {
                RiverPoint p = pts.get(pts.size() - 1);
                int x = clampI((int) Math.round(p.x), 0, width - 1), y = clampI((int) Math.round(p.y), 0, height - 1);
                mouths.add(y * width + x);
            }
            if (indeg[i] >= 2 && !pts.isEmpty()) {
                RiverPoint p = pts.get(0);
                int x = clampI((int) Math.round(p.x), 0, width - 1), y = clampI((int) Math.round(p.y), 0, height - 1);
                junctions.add(y * width + x);
            }
            for (int k = 1; k < pts.size(); k++) {
                RiverPoint a = pts.get(k - 1), b = pts.get(k);
                double dx = b.x - a.x, dy = b.y - a.y;
                double len = Math.sqrt(dx * dx + dy * dy);
                if (len < EPS) {
                    continue;
                }
                // Surface drop per unit length along the segment, recorded at the upstream point's
                // cell. Example: surf 5 to 4 over length 0.5 gives 2, listed when waterfallSlope
                // is below 2.
                double drop = (a.surf - b.surf) / len;
                if (drop > hp.waterfallSlope) {
                    int x = clampI((int) Math.round(a.x), 0, width - 1), y = clampI((int) Math.round(a.y), 0, height - 1);
                    falls.add(y * width + x);
                    drops.add(drop);
                }
            }
        }
        return new HydrologyStage.Waterways(toInts(mouths), toInts(junctions), toInts(falls),
                drops.stream().mapToDouble(Double::doubleValue).toArray());
    }

    /**
     * Unboxes the list into an int array in the same order.
     */
    private static int[] toInts(List<Integer> values) {
        return values.stream().mapToInt(Integer::intValue).toArray();
    }
}
