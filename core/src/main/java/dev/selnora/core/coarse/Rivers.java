package dev.selnora.core.coarse;

import dev.selnora.core.util.Grid;

import java.util.ArrayList;
import java.util.List;

/** River paths traced from the flow-direction grid: an ordered sample chain per river, from source to mouth. */
public final class Rivers {
    private Rivers() { }

    /** One sample along a river path. */
    public static final class RiverPoint {
        public double x, y, flow;
        // Filled by RiverProfiles.build:
        public double surf;                  // water-surface height at this sample (non-increasing downriver)
        public double bed = Double.NaN;      // carved streambed at this sample (below surf)
        public double fallW = 0, fallDrop = 0; // waterfall proximity in [0,1] and drop height
        public double fallSide = 0;          // signed along-stream position relative to the nearest fall, -1..1
        public double fallTop = Double.NaN, fallBottom = Double.NaN; // upper/lower surfaces of the nearest fall
        public double under = 0;             // >0 inside a cave tube
        // Tube-water surface and width scale (0..1).
        public double tubeSurf = Double.NaN, tubeW = 1;
        /// Marks a junction sample.
        public boolean junction;
        public double plungeDropBlocks;
        public RiverPoint(double x, double y, double flow, double surf) { this.x = x; this.y = y; this.flow = flow; this.surf = surf; }
    }

    /** An ordered chain of points from source (head) to mouth (last). */
    public static final class RiverPath {
        public final List<RiverPoint> points;
        public boolean source, mouth;
        /// The path runs underground.
        public final boolean underground;
        /// The path is a branch channel.
        public final boolean branch;
        /// Index of the downstream path this joins at its mouth, or −1 if there is none.
        public int downChain = -1;
        public RiverPath(List<RiverPoint> points, boolean source, boolean mouth) {
            this(points, source, mouth, false, false);
        }
        public RiverPath(List<RiverPoint> points, boolean source, boolean mouth, boolean underground, boolean branch) {
            this.points = points; this.source = source; this.mouth = mouth; this.underground = underground; this.branch = branch;
        }
        public RiverPath(List<RiverPoint> points, boolean source, boolean mouth, int downChain) {
            this(points, source, mouth); this.downChain = downChain;
        }
    }

    /** Builds one path per river run: it starts at every river cell that is not a chain interior (in-degree ≠ 1)
     *  and follows the D8 directions downstream until a confluence, a non-river cell (the mouth) or a cell without
     *  a downstream neighbor. Each path is subdivided twice, smoothed, and its surface made non-increasing.
     */
    public static List<RiverPath> buildRiverPaths(int w, int h, byte[] flowDir, byte[] riverMask,
                                                             Grid flowAcc, Grid filled) {
        int N = w * h; float[] acc = flowAcc.data, fil = filled.data;
        int[] inDeg = new int[N]; // river predecessors of each river cell
        for (int i = 0; i < N; i++) {
            // Only value 1 counts as river; any other non-zero value is treated as not river.
            if (riverMask[i] != 1) continue;
            int ni = downstream(i, flowDir, w);
            if (ni >= 0 && riverMask[ni] == 1) inDeg[ni]++;
        }
        List<RiverPath> paths = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            // Cells with exactly one river predecessor are chain interiors and are reached from
            // above, so they never start a path.
            if (riverMask[i] != 1 || inDeg[i] == 1) continue;
            // path head: any river cell that isn't a chain interior → follow the chain downstream
            if (downstream(i, flowDir, w) < 0) continue;
            List<RiverPoint> pts = new ArrayList<>();
            pts.add(new RiverPoint((i % w), (i / w), acc[i], fil[i]));
            int cur = i; boolean mouth = false;
            for (;;) {
                int ni = downstream(cur, flowDir, w);
                if (ni < 0) break; // no downstream cell: the chain ends at the last cell
                boolean isRiver = riverMask[ni] == 1;
                // The mouth sample reuses the last river flow, because the accumulation of the
                // non-river cell is not used.
                pts.add(new RiverPoint((ni % w), (ni / w), isRiver ? acc[ni] : acc[cur], fil[ni]));
                if (!isRiver) { mouth = true; break; } // first non-river cell ends the path as its mouth
                if (inDeg[ni] != 1) break; // confluence: the run below starts its own path
                cur = ni;
            }
            if (pts.size() >= 2) {
                // A path is only marked as a source when its head has no river predecessor;
                // confluence heads are not sources.
                boolean isSource = (inDeg[i] == 0);
                // Two midpoint passes turn m points into 4(m-1)+1. For example, 3 cells give 9
                // samples.
                for (int sd = 0; sd < 2; sd++) pts = subdivide(pts);
                pts = smoothChain(pts, 8, 0.5);
                for (int k = 1; k < pts.size(); k++)
                    if (pts.get(k).surf > pts.get(k - 1).surf) pts.get(k).surf = pts.get(k - 1).surf;
                paths.add(new RiverPath(pts, isSource, mouth));
            }
        }
        return paths;
    }

    private static int downstream(int i, byte[] flowDir, int w) {
        int d = flowDir[i]; if (d < 0) return -1;
        int x = i % w, y = i / w;
        // This assumes the neighbour is inside the grid; an edge cell pointing outward would give
        // a wrong index.
        return (y + Grid.D8[d][1]) * w + (x + Grid.D8[d][0]);
    }

    // ---- sampling: subdivide (midpoints) + smooth ----
    private static List<RiverPoint> subdivide(List<RiverPoint> pts) {
        if (pts.size() < 2) return pts;
        List<RiverPoint> out = new ArrayList<>(pts.size() * 2);
        out.add(pts.get(0));
        for (int k = 1; k < pts.size(); k++) {
            RiverPoint a = pts.get(k - 1), b = pts.get(k);
            out.add(new RiverPoint((a.x + b.x) * 0.5, (a.y + b.y) * 0.5, (a.flow + b.flow) * 0.5, (a.surf + b.surf) * 0.5));
            out.add(b);
        }
        return out;
    }
    private static List<RiverPoint> smoothChain(List<RiverPoint> pts, int iterations, double strength) {
        // The endpoints are never moved, so the head and mouth stay on their cell centres.
        int n = pts.size(); if (n < 3) return pts;
        List<RiverPoint> cur = pts;
        for (int it = 0; it < iterations; it++) {
            // Reads from cur and writes to next, so each pass uses only the previous pass's
            // positions.
            List<RiverPoint> next = new ArrayList<>(cur);
            for (int k = 1; k < n - 1; k++) {
                RiverPoint p = cur.get(k), a = cur.get(k - 1), b = cur.get(k + 1);
                next.set(k, new RiverPoint(p.x + strength * (0.5 * (a.x + b.x) - p.x),
                        p.y + strength * (0.5 * (a.y + b.y) - p.y), p.flow, p.surf));
            }
            cur = next;
        }
        return cur;
    }
}
