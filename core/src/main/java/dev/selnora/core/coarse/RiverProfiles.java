package dev.selnora.core.coarse;

import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts routed river paths into water surfaces, waterfalls, plunge pools, and carved beds.
 * Surfaces are made non-increasing downstream, steep runs become a vertical curtain with a pool below,
 * and the bed is carved below the water level according to the discharge.
 */
public final class RiverProfiles {

    /** One waterfall, placed on its routed path. */
    public record Fall(double x, double y, double dropBlocks, double flow, int path) { }

    public record Result(List<Fall> falls) { }

    /** All knobs, pre-converted to normalised height where needed. */
    public record Options(
            double perBlockUp,     // normalised height per block between seaLevel and maxY
            double riverDepth,     // depth at the point of highest flow (blocks)
            double minDepthBlocks, // minimum bed depth (blocks)
            double bpc) {}         // blocksPerCell (curtain-offset conversion)

    /** Derives the options from params and the height range; without a range the top is taken as sea + 1. */
    public static Options options(Params p, double[] heightRange, double sea) {
        // Without a height range, maxH - sea is 1, so perBlockUp becomes 1 over the block span.
        double maxH = heightRange != null ? heightRange[1] : sea + 1.0;
        // The 1e-6 floor stops a division by zero when maxY equals the sea level. For example,
        // heights 0.2 to 1.0 with blocks 64 to 320 give 0.8/256 = 0.003125 per block.
        double perBlockUp = (maxH - sea)
                / Math.max(1e-6, p.world.heightLimits.maxY - p.world.heightLimits.seaLevel);
        return new Options(perBlockUp, p.fine.riverDepth, p.fine.riverMinDepth, p.world.blocksPerCell);
    }

    // ---------------- build (mutates route maps in place) ----------------

    /// Assigns water surfaces, waterfalls and beds to the paths in place and returns the waterfalls found.
    public static Result build(List<Rivers.RiverPath> paths, int w, int h, double sea,
                               byte[] lakeMask, Grid filled0, double riverFlowMax,
                               Params.Hydrology hp, Options opt) {
        // An empty or null list returns no falls and changes nothing.
        if (paths == null || paths.isEmpty()) return new Result(List.of());

        // Surfaces and beds are worked out upstream first, so a path's values are set before the
        // path it drains into.
        int[] order = topologicalOrder(paths);
        float[] lakeLevels = lakeSurfaceCells(w, h, lakeMask, filled0);
        establishWaterSurfaces(paths, order, w, h, sea, lakeMask, lakeLevels, hp, opt.perBlockUp);
        // Must run after the surfaces are set and before the beds: it inserts points and sets
        // plungeDropBlocks, which establishBeds reads and then clears.
        List<Fall> falls = sharpenWaterfalls(paths, hp, opt.perBlockUp, opt.bpc);
        establishBeds(paths, order, riverFlowMax, opt, hp);
        return new Result(falls);
    }

    private static int clampI(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }
    private static double clamp(double v, double lo, double hi) { return v < lo ? lo : (v > hi ? hi : v); }

    /// Lowest filled height of each connected lake, written to all its cells; +infinity outside lakes.
    private static float[] lakeSurfaceCells(int w, int h, byte[] lakeMask, Grid filled0) {
        int n = w * h;
        float[] levels = new float[n];
        // Infinity marks cells outside any lake, so callers can test with Float.isFinite.
        Arrays.fill(levels, Float.POSITIVE_INFINITY);
        byte[] seen = new byte[n];
        // Each cell is pushed once because seen is set on push, so arrays of size n cannot
        // overflow.
        int[] stack = new int[n], cells = new int[n];
        for (int s = 0; s < n; s++) {
            if (lakeMask[s] == 0 || seen[s] != 0) continue;
            int sp = 0, cp = 0;
            double level = Double.POSITIVE_INFINITY;
            stack[sp++] = s; seen[s] = 1;
            while (sp > 0) {
                // Keeps the lowest filled height over the whole 8-connected lake.
                int i = stack[--sp]; cells[cp++] = i; level = Math.min(level, filled0.data[i]);
                int x = i % w, y = i / w;
                for (int d = 0; d < 8; d++) {
                    int nx = x + Grid.D8[d][0], ny = y + Grid.D8[d][1];
                    if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
                    int ni = ny * w + nx;
                    if (lakeMask[ni] != 0 && seen[ni] == 0) { seen[ni] = 1; stack[sp++] = ni; }
                }
            }
            for (int k = 0; k < cp; k++) levels[cells[k]] = (float) level;
        }
        return levels;
    }

    /// Kahn order: every path comes before the path it drains into.
    private static int[] topologicalOrder(List<Rivers.RiverPath> paths) {
        int[] indeg = new int[paths.size()];
        // downChain must be -1 or a valid index into paths; any other value throws.
        for (Rivers.RiverPath p : paths) if (p.downChain >= 0) indeg[p.downChain]++;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < paths.size(); i++) if (indeg[i] == 0) queue.add(i);
        int[] order = new int[paths.size()]; int count = 0;
        while (!queue.isEmpty()) {
            int i = queue.remove(); order[count++] = i;
            int d = paths.get(i).downChain;
            if (d >= 0 && --indeg[d] == 0) queue.add(d);
        }
        // Paths left over by a cycle are appended so every path still gets surfaces and beds.
        if (count != paths.size()) {
            boolean[] used = new boolean[paths.size()];
            for (int i = 0; i < count; i++) used[order[i]] = true;
            // Cyclic paths come last in index order, so their upstream neighbours are not
            // processed before them.
            for (int i = 0; i < paths.size(); i++) if (!used[i]) order[count++] = i;
        }
        return order;
    }

    private static void establishWaterSurfaces(List<Rivers.RiverPath> paths, int[] order, int w, int h,
                                               double sea, byte[] lakeMask, float[] lakeLevels,
                                               Params.Hydrology hp, double perBlockUp) {
        for (int pi : order) {
            Rivers.RiverPath path = paths.get(pi);
            List<Rivers.RiverPoint> pts = path.points;
            for (int k = 0; k < pts.size(); k++) {
                Rivers.RiverPoint p = pts.get(k);
                // Samples can fall outside the grid after smoothing, so coordinates are clamped
                // into it.
                int x = clampI((int) Math.round(p.x), 0, w - 1);
                int y = clampI((int) Math.round(p.y), 0, h - 1);
                int i = y * w + x;
                if (lakeMask[i] != 0 && Float.isFinite(lakeLevels[i])) p.surf = Math.min(p.surf, lakeLevels[i]);
                if (k > 0) {
                    Rivers.RiverPoint prev = pts.get(k - 1);
                    // Surface never rises and flow never drops going downstream.
                    p.surf = Math.min(p.surf, prev.surf);
                    // Flow is made non-decreasing downstream, in the same pass that keeps the
                    // surface from rising.
                    p.flow = Math.max(p.flow, prev.flow);
                }
            }
            // The final mouth sample is pinned no higher than sea level and no higher than the
            // sample before it.
            if (path.mouth && pts.size() > 1) {
                Rivers.RiverPoint mouth = pts.get(pts.size() - 1);
                mouth.surf = Math.min(pts.get(pts.size() - 2).surf, sea);
            }
        }

        // A small final drop into a downstream path is spread over the last `relax` points instead.
        int relax = Math.max(0, (int) Math.round(hp.profileRelaxVerts));
        double minFallU = Math.max(0d, hp.waterfallMinDrop) * perBlockUp;
        if (relax <= 0) return;
        for (Rivers.RiverPath path : paths) {
            List<Rivers.RiverPoint> pts = path.points;
            int n = pts.size();
            if (n < 3 || path.downChain < 0) continue;
            double drop = pts.get(n - 2).surf - pts.get(n - 1).surf;
            // Only drops that are positive but under the waterfall minimum are spread out; larger
            // drops stay for sharpenWaterfalls.
            if (drop <= 0d || drop >= minFallU) continue;
            int start = Math.max(0, (n - 1) - relax);
            double top = pts.get(start).surf, bottom = pts.get(n - 1).surf;
            int span = (n - 1) - start;
            for (int k = start + 1; k < n - 1; k++) {
                // A linear ramp from top to bottom. For example, with relax 3, top 10 and bottom
                // 7, the middle points target 9 and 8.
                double target = top + (bottom - top) * ((double) (k - start) / span);
                // Uses min so this can only lower a surface, which keeps the profile
                // non-increasing.
                pts.get(k).surf = Math.min(pts.get(k).surf, target);
            }
        }
    }

    private static List<Fall> sharpenWaterfalls(List<Rivers.RiverPath> paths, Params.Hydrology hp,
                                                double perBlockUp, double bpc) {
        double threshold = Math.max(0d, hp.waterfallSlope);
        double minDrop = Math.max(0d, hp.waterfallMinDrop);
        double stepHalf = Math.max(1e-4, hp.waterfallStepSpan) * 0.5d;
        double influence = Math.max(1e-6, hp.waterfallInfluence);
        // The curtain bias is set in blocks and converted to cells through blocks per cell.
        double curtainBias = Math.max(0d, hp.waterfallCurtainBias) / Math.max(1e-6, bpc);
        List<Fall> falls = new ArrayList<>();

        // Turn each steep run into a pair of curtain samples: one at the upper, one at the lower surface.
        for (int pi = 0; pi < paths.size(); pi++) {
            List<Rivers.RiverPoint> pts = paths.get(pi).points;
            // Detect all steep runs first, each as its own spec.
            List<Spec> specs = new ArrayList<>();
            for (int k = 1; k < pts.size();) {
                Rivers.RiverPoint a0 = pts.get(k - 1), b0 = pts.get(k);
                double dx0 = b0.x - a0.x, dy0 = b0.y - a0.y;
                double len0 = Math.sqrt(dx0 * dx0 + dy0 * dy0);
                double slope0 = len0 > 1e-9 ? (a0.surf - b0.surf) / len0 : 0d;
                // Slope is the surface drop per unit of horizontal distance; a zero-length segment
                // counts as flat.
                if (slope0 <= threshold) { k++; continue; }
                int start = k - 1, end = k, best = k;
                double bestSlope = slope0;
                while (end + 1 < pts.size()) {
                    Rivers.RiverPoint a = pts.get(end), b = pts.get(end + 1);
                    double dx = b.x - a.x, dy = b.y - a.y;
                    double len = Math.sqrt(dx * dx + dy * dy);
                    double slope = len > 1e-9 ? (a.surf - b.surf) / len : 0d;
                    if (slope <= threshold) break;
                    end++;
                    // best is the end index of the steepest segment, so best - 1 and best are the
                    // points on either side of it.
                    if (slope > bestSlope) { bestSlope = slope; best = end; }
                }
                double dropU = pts.get(start).surf - pts.get(end).surf;
                double dropBlocks = perBlockUp > 1e-9 ? dropU / perBlockUp : 0d;
                // Runs whose drop is under waterfallMinDrop blocks are not made into falls.
                if (dropBlocks >= minDrop) specs.add(new Spec(start, end, best, dropBlocks));
                k = end + 1;
            }
            // Insert from the mouth side so every stored index stays valid.
            for (int si = specs.size() - 1; si >= 0; si--) {
                Spec s = specs.get(si);
                double upper = pts.get(s.start).surf, lower = pts.get(s.end).surf;
                // Points before the steepest segment are held at the upper surface and the rest
                // drop to the lower one, giving a single step.
                for (int j = s.start; j < s.best; j++) pts.get(j).surf = upper;
                for (int j = s.best; j <= s.end; j++) pts.get(j).surf = lower;

                Rivers.RiverPoint prev = pts.get(s.best - 1), next = pts.get(s.best);
                double dx = next.x - prev.x, dy = next.y - prev.y;
                double len = Math.sqrt(dx * dx + dy * dy); if (len == 0) len = 1;
                dx /= len; dy /= len;
                // The 0.45 cap keeps the two curtain samples strictly between prev and next.
                double localHalf = Math.min(stepHalf, len * 0.45d);
                // The bias moves the curtain upstream but stops short of the head passing prev.
                double bias = Math.min(curtainBias, Math.max(0d, len * 0.5d - localHalf - 1e-4));
                double cx = (prev.x + next.x) * 0.5d - dx * bias, cy = (prev.y + next.y) * 0.5d - dy * bias;
                double flow = (prev.flow + next.flow) * 0.5d;
                Rivers.RiverPoint head = new Rivers.RiverPoint(cx - dx * localHalf, cy - dy * localHalf, flow, upper);
                head.fallW = 1.0d;
                Rivers.RiverPoint mouth = new Rivers.RiverPoint(cx + dx * localHalf, cy + dy * localHalf, flow, lower);
                mouth.fallW = 1.0d;
                // The lower sample carries the drop and the surfaces of this fall.
                mouth.plungeDropBlocks = s.dropBlocks; mouth.fallTop = upper; mouth.fallBottom = lower;
                // The later fall's specs were inserted first, so the two extra points never shift
                // the indices of earlier specs.
                pts.add(s.best, head); pts.add(s.best + 1, mouth);
                falls.add(new Fall(cx, cy, s.dropBlocks, flow, pi));
            }
        }

        // Spread fall metadata to nearby samples along the arc length, weighted by distance to each fall.
        for (Rivers.RiverPath path : paths) {
            List<Rivers.RiverPoint> pts = path.points;
            float[] arc = new float[pts.size()];
            for (int k = 1; k < pts.size(); k++) {
                double dx = pts.get(k).x - pts.get(k - 1).x;
                double dy = pts.get(k).y - pts.get(k - 1).y;
                arc[k] = (float) (arc[k - 1] + Math.sqrt(dx * dx + dy * dy));
            }
            List<Mark> marks = new ArrayList<>();
            for (int k = 0; k < pts.size(); k++) {
                Rivers.RiverPoint p = pts.get(k);
                if (p.plungeDropBlocks > 0d)
                    marks.add(new Mark(k > 0 ? (arc[k - 1] + arc[k]) * 0.5d : arc[k],
                            p.plungeDropBlocks, p.fallTop, p.fallBottom));
            }
            for (int k = 0; k < pts.size(); k++) {
                Rivers.RiverPoint p = pts.get(k);
                double bestInfluence = -1d;
                for (Mark m : marks) {
                    double side = (arc[k] - m.arc) / influence;
                    // A triangular falloff: weight 1 at the fall, 0 at the influence distance
                    // along the arc.
                    double w = Math.max(0d, 1d - Math.abs(side));
                    // fallW only ever rises, so the curtain samples, which start at 1, stay at 1.
                    p.fallW = Math.max(p.fallW, w);
                    if (w > 0d && w > bestInfluence) {
                        bestInfluence = w; p.fallDrop = m.drop; p.fallSide = clamp(side, -1d, 1d);
                        p.fallTop = m.upper; p.fallBottom = m.lower;
                    }
                }
            }
        }
        return falls;
    }

    private static void establishBeds(List<Rivers.RiverPath> paths, int[] order, double riverFlowMax,
                                      Options opt, Params.Hydrology hp) {
        double depthFull = opt.riverDepth;
        // The 0.125 block floor keeps every bed below the surface even if the setting is 0.
        double minDepth = Math.max(0.125d, opt.minDepthBlocks);
        double plungeMax = Math.max(0d, hp.plungeDepth);
        double plungeFull = Math.max(0.125d, hp.plungeFullDrop);
        for (int pi : order) {
            Rivers.RiverPath path = paths.get(pi);
            double prevBed = Double.POSITIVE_INFINITY;
            for (Rivers.RiverPoint p : path.points) {
                // Depth follows the square root of relative flow. For example, a quarter of the
                // peak flow gives fN 0.5, so depth is depthFull * 0.675.
                double fN = clamp(Math.sqrt(Math.max(0d, p.flow) / Math.max(1e-6, riverFlowMax)), 0d, 1d);
                double depthB = Math.max(minDepth, depthFull * (0.35d + 0.65d * fN));
                double bed = p.surf - depthB * opt.perBlockUp;
                if (p.plungeDropBlocks > 0d)
                    bed -= plungeMax * Math.min(1d, p.plungeDropBlocks / plungeFull) * opt.perBlockUp;
                // Any earlier finite bed is kept if it is deeper; the NaN default is ignored.
                if (Double.isFinite(p.bed)) bed = Math.min(bed, p.bed);
                // The bed never rises downstream within a path; this does not carry across paths.
                bed = Math.min(bed, prevBed);
                // Keep at least the minimum depth below the water surface.
                bed = Math.min(bed, p.surf - minDepth * opt.perBlockUp);
                p.bed = bed; prevBed = bed;
                // Cleared after use, so a second build does not carve the plunge pool again.
                p.plungeDropBlocks = 0d;
            }
        }
    }

    private record Spec(int start, int end, int best, double dropBlocks) {}
    private record Mark(double arc, double drop, double upper, double lower) {}
}
