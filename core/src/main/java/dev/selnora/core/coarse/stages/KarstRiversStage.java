package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Rivers;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Karst ("disappearing river") reaches.
 *
 * <p>{@link #run} sets default tube data on every river point, turns long enough stretches over
 * carbonate rock into underground reaches, and then traces underground tributaries (with
 * recursive branches) uphill from visible reaches via {@link #traceUphill} and {@link #buildTube}.
 * Karst dimensions are given in blocks via {@link dev.selnora.core.params.Params.Karst} and
 * converted to height units with
 * {@code perBlockUp = (hiH - sea) / (maxY - seaBlk)}.
 */
public final class KarstRiversStage implements Stage {

    @Override
    public String id() {
        return "karstRivers";
    }

    @Override
    public String label() {
        return "Karst rivers";
    }

    /**
     * Cell coordinates of one uphill trace step.
     */
    private record Trace(double x, double y) {
    }

    /** Tributary candidate on a visible river point. */
    private record Cand(Rivers.RiverPoint p, int ci, double flow, double surf) {
    }

    @Override
    public void run(GenContext ctx) {
        final int width = ctx.width;
        final int height = ctx.height;
        final Params.Karst kp = ctx.params.karst;
        final float[] carbonate = ctx.state.carbonate;
        final List<Rivers.RiverPath> paths =
                ctx.state.riverPaths != null ? ctx.state.riverPaths : new ArrayList<>();
        // Karst dimensions are in blocks; perBlockUp is the height-unit delta of one block
        // above sea level.
        final double hiH = ctx.state.heightRange[1];
        final double sea = ctx.state.seaLevel;
        final double seaBlk = ctx.params.world.heightLimits.seaLevel;
        final double maxY = ctx.params.world.heightLimits.maxY;
        // perBlockUp converts a block count into height units; the 1e-6 floor keeps a world with
        // maxY equal to the block sea level from dividing by zero. Example: hiH 1.0, sea 0.4, maxY
        // 320, seaBlk 64 gives 0.6 / 256 ≈ 0.00234 per block.
        final double perBlockUp = (hiH - sea) / Math.max(1e-6, maxY - seaBlk);
        // Flow normalisation ceiling.
        final double rMax = Math.max(1e-6, ctx.state.riverFlowMax != 0 ? ctx.state.riverFlowMax : 1.0);

        final boolean enabled = kp.enabled;
        int reaches = 0;

        for (Rivers.RiverPath path : paths) {
            List<Rivers.RiverPoint> pts = path.points;
            // Default tube state for every point: fully visible, tube at the surface, width from flow.
            // Karst reaches below overwrite the ramped sections.
            for (Rivers.RiverPoint p : pts) {
                // Every point is reset here even when karst is disabled, so later stages always
                // find under, tubeSurf and tubeW set.
                p.under = 0.0;
                p.tubeSurf = p.surf;
                p.tubeW = flowW(p.flow, rMax);
            }
            if (!enabled || carbonate == null) continue;
            if (pts.size() < kp.minVerts) continue;
            boolean[] karstOk = new boolean[pts.size()];
            for (int k = 0; k < pts.size(); k++) {
                Rivers.RiverPoint p = pts.get(k);
                int x = Math.max(0, Math.min(width - 1, (int) Math.round(p.x)));
                int y = Math.max(0, Math.min(height - 1, (int) Math.round(p.y)));
                karstOk[k] = carbonate[y * width + x] >= kp.carbonateMin;
            }
            // Reaches never start or end within three points of either end of a path, so a river
            // never vanishes right at its source or its mouth.
            final int END_CLEAR = 3;
            int i = END_CLEAR;
            while (i < pts.size() - END_CLEAR) {
                if (!karstOk[i]) {
                    i++;
                    continue;
                }
                int j = i;
                int gap = 0;
                // The reach grows over carbonate points and tolerates runs of up to two
                // non-carbonate points; j stays on the last carbonate point, so a trailing gap is
                // never part of the reach.
                for (int k = i + 1; k < pts.size() - END_CLEAR; k++) {
                    if (karstOk[k]) {
                        j = k;
                        gap = 0;
                    } else {
                        gap++;
                        if (gap > 2) {
                            break;
                        }
                    }
                }
                // Surfaces fall downstream, so this is the drop across the reach, from entry i to
                // exit j.
                double dropU = pts.get(i).surf - pts.get(j).surf;
                double minDropU = kp.minDropBlocks * perBlockUp;
                if ((j - i + 1) >= kp.minVerts && dropU >= minDropU) {
                    reaches++;
                    double depthU = kp.tubeDepth * perBlockUp;
                    double ramp = Math.max(1.0, kp.rampVerts);
                    double exitSurf = pts.get(j).surf;
                    // run is the lowest tube level so far, which keeps the tube from climbing back
                    // up where the surface rises inside the reach.
                    double run = Double.POSITIVE_INFINITY;
                    for (int k = i; k <= j; k++) {
                        Rivers.RiverPoint p = pts.get(k);
                        // under ramps from 0 to 1 over rampVerts points at each end and is the
                        // lower of the two ramps; with ramp 4, point i+2 gets smoothstep(0.5) =
                        // 0.5.
                        double tIn = MathUtil.smoothstep(0.0, 1.0, (k - i) / ramp);
                        double tOut = MathUtil.smoothstep(0.0, 1.0, (j - k) / ramp);
                        double u = Math.min(tIn, tOut);
                        p.under = u;
                        run = Math.min(run, p.surf - depthU * u);
                        // The tube is never lower than the reach's exit surface, so the water
                        // rejoins the surface river at j without needing to climb.
                        p.tubeSurf = Math.max(run, exitSurf);
                        double eff = p.surf - p.tubeSurf;
                        // Where clamping to the exit leaves the tube less than a quarter of the
                        // full depth below ground, under is cut in proportion, so a shallow tube
                        // is never drawn as fully hidden.
                        if (eff < depthU * 0.25) {
                            p.under = Math.min(p.under, Math.max(0.0, eff / (depthU * 0.25)));
                        }
                    }
                }
                // Scanning resumes after the reach, so reaches on one path never overlap; a
                // rejected stretch is skipped as a whole.
                i = j + 1;
            }
        }

        int tribs = 0;
        // Branch counter shared across the recursive spawnBranches calls.
        final int[] branches = {0};

        if (enabled && carbonate != null && kp.tributaries > 0) {
            Rng rng = ctx.rng.fork("karstTributaries");
            Grid heightGrid = ctx.state.height;
            double tubeDepthU = kp.tubeDepth * perBlockUp;
            double minClimbU = kp.minDropBlocks * perBlockUp;
            // Collect evenly spaced candidates on visible reaches that lie above sea on carbonate rock.
            List<Cand> cand = new ArrayList<>();
            for (Rivers.RiverPath path : paths) {
                if (path.underground) continue;
                List<Rivers.RiverPoint> pts = path.points;
                // Every sixth point is sampled, with four points kept clear at each end, so
                // candidates do not cluster.
                for (int i = 4; i < pts.size() - 4; i += 6) {
                    Rivers.RiverPoint p = pts.get(i);
                    int ci = cell(p.x, p.y, width, height);
                    // p.under < 0.1 keeps candidates on visible water; ramp ends of karst reaches
                    // still qualify.
                    if (heightGrid.data[ci] >= sea && carbonate[ci] >= kp.carbonateMin && p.under < 0.1) {
                        cand.add(new Cand(p, ci, p.flow, p.surf));
                    }
                }
            }
            // Highest flow first.
            cand.sort((a, b) -> {
                double d = b.flow() - a.flow();
                // Descending flow; the sign is compared rather than cast to int, so small
                // fractional differences still order correctly.
                return d < 0 ? -1 : (d > 0 ? 1 : 0);
            });
            for (Cand c : cand) {
                if (tribs >= kp.tributaries) break;
                // Skip candidates close to the mouth of an existing underground trunk.
                if (chosenClose(paths, c.p(), 12)) continue;
                List<Trace> trace = traceUphill(c.p().x, c.p().y, 0, 0, kp.tribLengthCells,
                        heightGrid, carbonate, kp, width, height);
                // Traces shorter than 8 steps (about 2 cells) are too short for buildTube's
                // 8-point minimum anyway.
                if (trace.size() < 8) continue;
                double tribFlow = Math.max(0.001, c.flow() * kp.tribFlowFrac);
                // Keep the tributary mouth narrow.
                double mouthW = Math.max(0.35, c.p().tubeW * 0.85);
                List<Rivers.RiverPoint> points = buildTube(trace, c.surf(), tribFlow, mouthW, true,
                        heightGrid, kp, tubeDepthU, perBlockUp, width, height);
                if (points == null) continue;
                Rivers.RiverPoint s0 = points.get(0);
                // s0 is the upstream end of the tube, so this is how far the tributary climbs
                // above its join point.
                double climbU = (double) heightGrid.data[cell(s0.x, s0.y, width, height)] - heightGrid.data[c.ci()];
                if (climbU < minClimbU) continue;
                // Tributaries are added to paths while paths is still looped over by chosenClose,
                // which lets later candidates see trunks chosen earlier.
                paths.add(new Rivers.RiverPath(points, true, false, true, false));
                tribs++;
                spawnBranches(points, 2, paths, rng, heightGrid, carbonate, kp, tubeDepthU, perBlockUp,
                        minClimbU, width, height, branches);
            }
        }

        ctx.state.karstReaches = reaches;
        ctx.state.karstTributaries = tribs;
    }

    // ── Helpers ──────────────────────────────────────────────────────────────────────────────────

    /**
     * Maps flow to tube width.
     */
    private static double flowW(double flow, double rMax) {
        // Width ranges from 0.55 at no flow to 1.0 at rMax; a quarter of rMax gives 0.55 + 0.45 ×
        // 0.5 = 0.775.
        return 0.55 + 0.45 * Math.sqrt(Math.max(0, flow) / rMax);
    }

    /**
     * Clamped grid index of the cell nearest to (x, y).
     */
    private static int cell(double x, double y, int width, int height) {
        int cx = Math.max(0, Math.min(width - 1, (int) Math.round(x)));
        int cy = Math.max(0, Math.min(height - 1, (int) Math.round(y)));
        return cy * width + cx;
    }

    /** Whether an underground non-branch path ends within {@code r} cells of {@code p}. */
    private static boolean chosenClose(List<Rivers.RiverPath> paths, Rivers.RiverPoint p, double r) {
        for (Rivers.RiverPath pt : paths) {
            if (!pt.underground || pt.branch) continue;
            // Assumes every path has at least one point.
            Rivers.RiverPoint last = pt.points.get(pt.points.size() - 1);
            double dx = last.x - p.x;
            double dy = last.y - p.y;
            if (Math.sqrt(dx * dx + dy * dy) < r) return true;
        }
        return false;
    }

    /** Walks uphill from (x0, y0) along the height gradient, with momentum starting from
     *  (hx, hy), in 0.25-cell steps. Stops on a flat, near the map edge, or where carbonate
     *  drops below half the threshold. */
    private static List<Trace> traceUphill(double x0, double y0, double hx, double hy,
                                           double lenCells, Grid heightGrid, float[] carbonate,
                                           Params.Karst kp, int width, int height) {
        double step = 0.25;
        int nSteps = (int) Math.round(lenCells / step);
        List<Trace> trace = new ArrayList<>();
        trace.add(new Trace(x0, y0));
        double x = x0, y = y0, dirx = hx, diry = hy;
        double[] g = new double[2];
        for (int s = 0; s < nSteps; s++) {
            // Gradient sampled at the nearest cell.
            heightGrid.gradient((int) Math.round(x), (int) Math.round(y), g);
            double ux = g[0], uy = g[1];
            double gl = Math.sqrt(ux * ux + uy * uy);
            if (gl < 1e-6) break;
            ux /= gl;
            uy /= gl;
            // 60 % of the previous heading plus 40 % of the new gradient smooths the walk; with a
            // zero initial heading the first step follows the gradient alone.
            dirx = 0.6 * dirx + 0.4 * ux;
            diry = 0.6 * diry + 0.4 * uy;
            double dl = Math.sqrt(dirx * dirx + diry * diry);
            if (dl == 0) dl = 1;
            x += dirx / dl * step;
            y += diry / dl * step;
            // Stops one cell in from the edge so gradient lookups at the rounded position stay in
            // bounds.
            if (x < 1 || y < 1 || x > width - 2 || y > height - 2) break;
            int ci = cell(x, y, width, height);
            // The stopping threshold is half the karst threshold, so traces can run a little
            // beyond strongly carbonate ground.
            if (carbonate[ci] < kp.carbonateMin * 0.5) break;
            trace.add(new Trace(x, y));
        }
        return trace;
    }

    /** Turns an uphill trace into tube points in downstream order, ending at {@code joinSurf}.
     *  {@code mouthFlow} is the flow and {@code mouthW} the width at the downstream end. Returns
     *  null when the buried part of the trace is too short. */
    private static List<Rivers.RiverPoint> buildTube(List<Trace> trace, double joinSurf,
                                                     double mouthFlow, double mouthW,
                                                     boolean openMouth, Grid heightGrid,
                                                     Params.Karst kp, double tubeDepthU,
                                                     double perBlockUp, int width, int height) {
        List<Trace> src = new ArrayList<>(trace);
        // The trace runs uphill from the join, so reversing it puts the points in downstream
        // order, with the join last.
        Collections.reverse(src);
        int n = src.size();
        double[] tubeSurf = new double[n];
        tubeSurf[n - 1] = joinSurf;
        for (int i = n - 2; i >= 0; i--) {
            int ci = cell(src.get(i).x(), src.get(i).y(), width, height);
            double buried = heightGrid.data[ci] - tubeDepthU;
            // Each point is buried tubeDepthU below ground but never below the point downstream of
            // it, so tube levels never rise going downstream.
            tubeSurf[i] = Math.max(tubeSurf[i + 1], buried);
        }
        double ramp = Math.max(1.0, kp.rampVerts);
        double marginU = 2.0 * perBlockUp;
        // An open mouth exempts its ramp points from the cover check because they are meant to
        // surface; a closed tube exempts only the join point.
        int exempt = openMouth ? (int) ramp : 1;
        int i0 = 0;
        // Walking up from the mouth, the first point with less than two blocks of cover over the
        // tube cuts the trace; everything upstream of it is dropped.
        for (int i = n - 1 - exempt; i >= 0; i--) {
            if (heightGrid.data[cell(src.get(i).x(), src.get(i).y(), width, height)]
                    < tubeSurf[i] + marginU) {
                i0 = i + 1;
                break;
            }
        }
        if (n - i0 < 8) return null;
        if (i0 > 0) {
            src = src.subList(i0, n);
            double[] ts = new double[n - i0];
            System.arraycopy(tubeSurf, i0, ts, 0, ts.length);
            tubeSurf = ts;
            n = src.size();
        }
        List<Rivers.RiverPoint> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // t runs from 0 at the upstream end to 1 at the mouth, so flow grows from zero to
            // mouthFlow.
            double t = i / (double) (n - 1);
            Trace tp = src.get(i);
            Rivers.RiverPoint p = new Rivers.RiverPoint(tp.x(), tp.y(), mouthFlow * t, tubeSurf[i]);
            p.tubeSurf = tubeSurf[i];
            // An open mouth ramps back to the surface at the downstream end.
            p.under = openMouth ? MathUtil.smoothstep(0.0, 1.0, Math.min(1.0, (n - 1 - i) / ramp)) : 1.0;
            // Width grows from 35 % of mouthW at the source to the full width at the mouth, never
            // below 0.25.
            p.tubeW = Math.max(0.25, mouthW * (0.35 + 0.65 * StrictMath.pow(t, 0.8)));
            out.add(p);
        }
        return out;
    }

    /** Recursively forks underground branches off a tube, up to {@code tributaries * 3}
     *  branches in total. */
    private static void spawnBranches(List<Rivers.RiverPoint> points, int depth,
                                      List<Rivers.RiverPath> paths, Rng rng, Grid heightGrid,
                                      float[] carbonate, Params.Karst kp, double tubeDepthU,
                                      double perBlockUp, double minClimbU, int width, int height,
                                      int[] branches) {
        if (depth <= 0 || kp.tribBranches <= 0) return;
        int n = points.size();
        // Tubes under 16 points cannot branch, which also keeps index f - 1 valid: f is at least
        // round(16 × 0.25) = 4.
        if (n < 16) return;
        for (int b = 0; b < kp.tribBranches; b++) {
            // Branches at all depths share the cap of three times the tributary count.
            if (branches[0] >= kp.tributaries * 3) return;
            int f = (int) Math.round(n * rng.nextDouble(0.25, 0.7));
            Rivers.RiverPoint p = points.get(f);
            // Heading towards the upstream neighbour.
            double hx = points.get(f - 1).x - p.x;
            double hy = points.get(f - 1).y - p.y;
            double hl = Math.sqrt(hx * hx + hy * hy);
            if (hl == 0) hl = 1;
            hx /= hl;
            hy /= hl;
            // Rotate the heading by a random angle to either side.
            double ang = rng.nextDouble(0.6, 1.2) * (rng.nextBool(0.5) ? 1 : -1);
            double ca = StrictMath.cos(ang);
            double sa = StrictMath.sin(ang);
            List<Trace> trace = traceUphill(p.x, p.y, hx * ca - hy * sa, hx * sa + hy * ca,
                    kp.tribLengthCells * rng.nextDouble(0.35, 0.6),
                    heightGrid, carbonate, kp, width, height);
            if (trace.size() < 8) continue;
            List<Rivers.RiverPoint> pts2 = buildTube(trace, p.tubeSurf, p.flow * 0.6, p.tubeW * 0.8,
                    false, heightGrid, kp, tubeDepthU, perBlockUp, width, height);
            if (pts2 == null) continue;
            Rivers.RiverPoint s0 = pts2.get(0);
            double climbU = (double) heightGrid.data[cell(s0.x, s0.y, width, height)]
                    - heightGrid.data[cell(p.x, p.y, width, height)];
            // Branches need only 30 % of the trunk's minimum climb.
            if (climbU < minClimbU * 0.3) continue;
            // The last flag marks the path as a branch, so chosenClose ignores its end.
            paths.add(new Rivers.RiverPath(pts2, true, false, true, true));
            branches[0]++;
            spawnBranches(pts2, depth - 1, paths, rng, heightGrid, carbonate, kp, tubeDepthU,
                    perBlockUp, minClimbU, width, height, branches);
        }
    }
}
