package dev.selnora.core.fine;

import dev.selnora.core.coarse.Rivers;
import dev.selnora.core.math.Noise;
import dev.selnora.core.math.Spline;

import java.util.ArrayList;
import java.util.List;

/**
 * Queryable river polylines projected onto the fine heightfield. The coarse
 * river paths are turned into one bucketed segment list. A point query blends
 * flow-type values by inverse distance and takes heights from the nearest
 * segment and its neighbours.
 *
 * <p>Bucketed so a point query touches only nearby segments. Not modified after
 * construction.</p>
 */
public final class RiverField {
    /** A scalar field over flat cell coordinates. */
    public interface Field2 { double at(double x, double y); }

    /** Shape-modulation options. */
    public static final class Options {
        /** Blocks per flat cell. */
        public double bpc;
        /** Meander amplitude in blocks; flat cells = {@code curveBlocks / bpc}. 0 = none. */
        public double curveBlocks;
        /** Scale applied to block coordinates before sampling the meander noise. */
        public double curveScale;
        /** Extra cells kept around the window, and around each segment when bucketing. */
        public double marginCells;
        /** Regional mouth accessor ~0 river → 1 mouth; suppresses meander toward 1. */
        public Field2 mouthAt;
        /** Regional slope accessor; with {@link #straighten}, reduces bends on steep ground. */
        public Field2 slopeAt;
        /** 0 = no slope straightening; >0 scales how strongly slope reduces the meander. */
        public double straighten;
        /** Arc length over which the source taper ramps up, flat cells. 0 = no taper. */
        public double sourceFadeCells;
        /** Length of the extra segment added past a mouth, flat cells. */
        public double mouthExtendCells;
        /** Upstream offset used for bank surfaces, flat cells. */
        public double profileSupportCells;
        /** Softening distance for the neighbour land blend, blocks; flat cells = {@code segmentBlendSoftnessBlocks / bpc}. */
        public double segmentBlendSoftnessBlocks;
        /** Waterfall-only side wall base radius, blocks. */
        public double waterfallSideRadiusBase;
        /** Waterfall-only side wall radius added per block of drop. */
        public double waterfallSideRadiusDropScale;
        /** Waterfall-only side wall clamp, supplied in blocks and normalised here. */
        public double waterfallSideRadiusMin;
        /** Waterfall-only side wall clamp, supplied in blocks and normalised here. */
        public double waterfallSideRadiusMax;
        /** Waterfall side profile over normalised {@code [0, 1]} radius; null uses a default. */
        public double[][] waterfallSideProfile;
        /** Waterfall-only downstream reach per {@code sqrt(drop)}. */
        public double waterfallSideReachScale;
        /** Waterfall-only downstream reach clamp. */
        public double waterfallSideReachMax;
    }

    /** What a point query writes into. Mutable, thread-confined. */
    public static final class Sample {
        /** Distance to the nearest segment (flat cells); +infinity if no segments cover the bucket. */
        public double dist;
        /** Inverse-distance-blended flow. */
        public double flow;
        /** Inverse-distance-blended source taper (1 = no taper). */
        public double taper;
        /** Nearest-segment water-surface elevation. */
        public double surf;
        /** Nearest-segment surface taken {@code profileSupportCells} upstream along that segment. */
        public double bankSurf;
        /** Blend of segment surfaces over the nearest segment and its neighbours. */
        public double landSurf;
        /** Blend of bank surfaces over the nearest segment and its neighbours. */
        public double landBankSurf;
        /** Nearest-segment bed elevation. */
        public double bed;
        /** Nearest-segment waterfall weight. */
        public double fallW;
        /** Nearest-segment waterfall drop. */
        public double fallDrop;
        /** Nearest-segment waterfall side blend. */
        public double fallSide;
        /** Nearest-segment waterfall top elevation. */
        public double fallTop;
        /** Nearest-segment waterfall bottom elevation. */
        public double fallBottom;
        /** Distance to the segment with the strongest waterfall mass (+infinity if none). */
        public double fallProxDist;
        /** Waterfall weight on the segment with the strongest waterfall mass. */
        public double fallProxW;
        /** Waterfall drop on the segment with the strongest waterfall mass. */
        public double fallProxDrop;
        /** Strongest waterfall side-wall weight (core weight × side profile). */
        public double fallMassW;
        /** Largest weighted downstream reach among waterfall segments. */
        public double fallMassReach;
        /** Side-wall radius on the segment with the strongest waterfall mass, blocks. */
        public double fallMassRadius;
        /** Step coordinates in flat cells: {@link #fallCurtainAlong} along the tangent from the segment midpoint, {@link #fallCurtainLateral} across it. */
        public double fallCurtainAlong;
        public double fallCurtainLateral;
        /** Step envelope: top surface, bottom surface, bed below and drop. */
        public double fallCurtainTop;
        public double fallCurtainBottom;
        public double fallCurtainBed;
        public double fallCurtainDrop;
        /** Inverse-distance-blended under-channel value. */
        public double under;
        /** Flow-weighted blend of the under-channel value. */
        public double flowUnder;
        /** Inverse-distance-blended under-tube surface. */
        public double tubeSurf;
        /** Inverse-distance-blended under-tube weight. */
        public double tubeW;
        /** Blended segment tangent. */
        public double dirX;
        public double dirY;

        /**
         * This writes the no-river state: infinite distances and surfaces, zero flow and weights,
         * taper 1 and tube weight 1.
         */
        void noRiver() {
            dist = Double.POSITIVE_INFINITY;
            flow = 0;
            taper = 1;
            surf = bankSurf = landSurf = landBankSurf = bed = Double.POSITIVE_INFINITY;
            fallW = fallDrop = fallSide = fallProxDrop = fallProxW = fallMassW = fallMassReach =
                fallMassRadius = 0.0;
            fallProxDist = Double.POSITIVE_INFINITY;
            fallTop = fallBottom = fallCurtainBottom = fallCurtainTop = Double.POSITIVE_INFINITY;
            fallCurtainAlong = fallCurtainLateral = Double.POSITIVE_INFINITY;
            fallCurtainDrop = 0.0;
            fallCurtainBed = Double.POSITIVE_INFINITY;
            under = flowUnder = 0;
            tubeSurf = Double.POSITIVE_INFINITY; tubeW = 1;
            dirX = dirY = 0;
        }
    }

    // One bucketed centreline segment with its per-endpoint attributes.
    private static final class Seg {
        double ax, ay, bx, by;        // endpoints (flat cells)
        double fa, fb;                // flow at a, b
        double ta, tb;                // taper at a, b
        double sa, sb;                // surface at a, b
        double ba, bb;                // bed at a, b
        double la, lb;                // cliff weight at a, b
        double da, db;                // cliff drop at a, b
        double qa, qb;                // cliff side blend at a, b
        double va, vb;                // cliff top at a, b
        double za, zb;                // cliff bottom at a, b
        double ua, ub;                // under-channel value at a, b
        double ka, kb;                // under-tube surface at a, b
        double wa, wb;                // under-tube weight at a, b
        double tnx, tny;              // unit tangent
        int prev = -1;                // previous emitted sub-segment, or -1 at a gap
        int next = -1;                // next emitted sub-segment, or -1 at a gap
    }

    /**
     * A growable int list, doubling its capacity when full.
     */
    private static final class IntList {
        int[] a = new int[8];
        int n;
        void add(int v) {
            if (n == a.length) {
                int[] b = new int[n * 2];
                System.arraycopy(a, 0, b, 0, n);
                a = b;
            }
            a[n++] = v;
        }
    }

    private static final int CURVE_TAPER = 4;

    private final List<Seg> segs = new ArrayList<>();
    private final IntList[] buckets;
    private final int gx0, gy0, gw, gh;
    private final double bpc;
    private final double profileSupportCells;
    private final double segmentBlendSoftnessCells;
    private final double waterfallSideRadiusBase;
    private final double waterfallSideRadiusDropScale;
    private final double waterfallSideRadiusMin;
    private final double waterfallSideRadiusMax;
    private final double waterfallSideReachScale;
    private final double waterfallSideReachMax;
    private final Spline waterfallSideProfile;

    /**
     * Build the field for a window of {@code windowCells} cells starting at
     * {@code (windowX, windowZ)}. Segments entirely beyond {@code marginCells}
     * of the window are dropped.
     *
     * <p>With {@link Options#curveBlocks} above zero, vertices are displaced
     * sideways by world-anchored noise; the displacement tapers to zero at both
     * ends of each path.</p>
     */
    public RiverField(List<Rivers.RiverPath> paths, int windowX, int windowZ,
                      int windowCells, Noise noise, Options o) {
        this.bpc = o.bpc;
        final double ampF = o.curveBlocks / o.bpc;                          // flat cells
        final double margin = o.marginCells;
        final double keepX0 = windowX - margin, keepZ0 = windowZ - margin;
        final double keepX1 = windowX + windowCells + margin, keepZ1 = windowZ + windowCells + margin;
        // Bbox that keeps every segment that can touch the window (used to cull
        // segments and to clamp the bucket-grid range below).
        gx0 = (int) Math.floor(keepX0);
        gy0 = (int) Math.floor(keepZ0);
        final int gx1 = (int) Math.ceil(keepX1), gz1 = (int) Math.ceil(keepZ1);
        // The +1 covers the ceil end cell inclusively, and the max keeps at least one bucket in
        // each direction.
        this.gw = Math.max(1, gx1 - gx0 + 1);
        this.gh = Math.max(1, gz1 - gy0 + 1);
        this.buckets = new IntList[gw * gh];
        for (int i = 0; i < buckets.length; i++) buckets[i] = new IntList();

        this.profileSupportCells = Math.max(0.0, o.profileSupportCells);
        // The softening width is floored above zero so the neighbour weight below never divides by
        // zero.
        this.segmentBlendSoftnessCells = Math.max(1.0e-6, o.segmentBlendSoftnessBlocks / bpc);
        this.waterfallSideRadiusBase = Math.max(0.0, o.waterfallSideRadiusBase);
        this.waterfallSideRadiusDropScale = Math.max(0.0, o.waterfallSideRadiusDropScale);
        this.waterfallSideRadiusMin = Math.max(0.0, o.waterfallSideRadiusMin);
        this.waterfallSideRadiusMax = Math.max(0.0, o.waterfallSideRadiusMax);
        this.waterfallSideReachScale = Math.max(0.0, o.waterfallSideReachScale);
        this.waterfallSideReachMax = Math.max(0.0, o.waterfallSideReachMax);
        final double[][] waterfallProfile = o.waterfallSideProfile != null ? o.waterfallSideProfile :
            new double[][]{{0.00, 1.00}, {0.62, 1.00}, {0.81, 0.50}, {1.00, 0.00}};
        this.waterfallSideProfile = Spline.create(waterfallProfile);

        for (Rivers.RiverPath path : paths) {
            List<Rivers.RiverPoint> pts = path.points;
            if (pts.size() < 2) continue;
            final int n0 = pts.size();

            // ---- 1. Materialise the centreline, bend it on interior vertices ----
            int n = n0;
            // The arrays are sized n0 + 1 to leave room for the optional mouth extension vertex.
            double[] px = new double[n0 + 1], py = new double[n0 + 1], fl = new double[n0 + 1],
                     sf = new double[n0 + 1], bf = new double[n0 + 1], fw = new double[n0 + 1],
                     fd = new double[n0 + 1], fs = new double[n0 + 1], ft = new double[n0 + 1],
                     fb = new double[n0 + 1], un = new double[n0 + 1],
                     ts = new double[n0 + 1], tw = new double[n0 + 1], tp = new double[n0 + 1];
            for (int t = 0; t < n0; t++) {
                Rivers.RiverPoint p = pts.get(t);
                // NaN bed, cliff top, cliff bottom or tube surface fall back to the water surface.
                fl[t] = p.flow; sf[t] = p.surf; bf[t] = Double.isNaN(p.bed) ? p.surf : p.bed;
                fw[t] = p.fallW; fd[t] = p.fallDrop; fs[t] = p.fallSide;
                ft[t] = Double.isNaN(p.fallTop) ? p.surf : p.fallTop;
                fb[t] = Double.isNaN(p.fallBottom) ? p.surf : p.fallBottom;
                un[t] = p.under; ts[t] = Double.isNaN(p.tubeSurf) ? p.surf : p.tubeSurf;
                tw[t] = p.tubeW; tp[t] = 1.0;

                if (ampF <= 0.0) { px[t] = p.x; py[t] = p.y; continue; }
                // Ramp the bend from zero at both path ends so the endpoints stay in place.
                final double ramp = Math.min(1.0, Math.min(t, n0 - 1 - t) / (double) CURVE_TAPER);
                double a = ampF * ramp;
                if (o.mouthAt != null) a *= 1.0 - o.mouthAt.at(p.x, p.y);      // hold the mouth reach
                if (o.slopeAt != null && o.straighten > 0) {
                    // Reduce the bend on steep ground.
                    a *= 1.0 - o.straighten * o.slopeAt.at(p.x, p.y);
                }
                if (a <= 0.0) { px[t] = p.x; py[t] = p.y; continue; }
                // The tangent uses the neighbouring original (unbent) vertices, so the bend does
                // not depend on earlier displacement in this loop.
                final Rivers.RiverPoint before = pts.get(t > 0 ? t - 1 : t), after = pts.get(t < n0 - 1 ? t + 1 : t);
                double tx = after.x - before.x, ty = after.y - before.y;
                final double len = Math.sqrt(tx * tx + ty * ty);
                if (len < 1e-9) { px[t] = p.x; py[t] = p.y; continue; }
                tx /= len; ty /= len;
                // Noise keyed on world position (× bpc → world blocks) ⇒ adjacent regions agree.
                final double c = noise.warpX(p.x * bpc * o.curveScale, p.y * bpc * o.curveScale);
                // This displaces along the left normal (−ty, tx) by a·c flat cells.
                px[t] = p.x + a * c * (-ty);
                py[t] = p.y + a * c * ( tx);
            }

            if (path.source && o.sourceFadeCells > 0.0) {
                double arc = 0.0;
                // The source taper starts at 0.24 and rises linearly with bent arc length, capped
                // at 1. For example, with sourceFadeCells 10, a point at arc 5 gets 0.74.
                tp[0] = 0.24;
                for (int t = 1; t < n; t++) {
                    double dx = px[t] - px[t - 1], dy = py[t] - py[t - 1];
                    arc += Math.sqrt(dx * dx + dy * dy);
                    tp[t] = Math.min(1.0, 0.24 + arc / o.sourceFadeCells);
                }
            }

            if (path.mouth && o.mouthExtendCells > 0.0) {
                // The mouth direction comes from up to four vertices back, which smooths over a
                // final bend. Every attribute is copied from the last vertex.
                final int back = Math.min(4, n - 1);
                final double dx = px[n - 1] - px[n - 1 - back];
                final double dy = py[n - 1] - py[n - 1 - back];
                final double len = Math.sqrt(dx * dx + dy * dy);
                // A degenerate direction skips the extension and leaves n unchanged.
                if (len > 1e-9) {
                    px[n] = px[n - 1] + dx / len * o.mouthExtendCells;
                    py[n] = py[n - 1] + dy / len * o.mouthExtendCells;
                    fl[n] = fl[n - 1]; sf[n] = sf[n - 1]; bf[n] = bf[n - 1];
                    fw[n] = fw[n - 1]; fd[n] = fd[n - 1]; fs[n] = fs[n - 1];
                    ft[n] = ft[n - 1]; fb[n] = fb[n - 1]; un[n] = un[n - 1];
                    ts[n] = ts[n - 1]; tw[n] = tw[n - 1]; tp[n] = tp[n - 1];
                    n++;
                }
            }

            // ---- 2. Bucket the (bent) segments ----
            int prevSeg = -1;
            for (int t = 1; t < n; t++) {
                final double ax = px[t - 1], ay = py[t - 1], bx = px[t], by = py[t];
                // A segment whose bounding box lies wholly outside the kept area is dropped and
                // breaks the prev/next chain. Neighbour blending then never crosses the gap.
                if (Math.min(ax, bx) > keepX1 || Math.max(ax, bx) < keepX0 ||
                    Math.min(ay, by) > keepZ1 || Math.max(ay, by) < keepZ0) {
                    prevSeg = -1; continue;
                }

                final Seg s = new Seg();
                final int seg = segs.size();
                s.ax = ax; s.ay = ay; s.bx = bx; s.by = by;
                final double tx = bx - ax, ty = by - ay, tl = Math.sqrt(tx * tx + ty * ty);
                if (tl > 1e-9) { s.tnx = tx / tl; s.tny = ty / tl; }
                s.fa = fl[t - 1]; s.fb = fl[t]; s.ta = tp[t - 1]; s.tb = tp[t];
                s.sa = sf[t - 1]; s.sb = sf[t]; s.ba = bf[t - 1]; s.bb = bf[t];
                s.la = fw[t - 1]; s.lb = fw[t]; s.da = fd[t - 1]; s.db = fd[t];
                s.qa = fs[t - 1]; s.qb = fs[t];
                s.va = ft[t - 1]; s.vb = ft[t]; s.za = fb[t - 1]; s.zb = fb[t];
                s.ua = un[t - 1]; s.ub = un[t]; s.ka = ts[t - 1]; s.kb = ts[t];
                s.wa = tw[t - 1]; s.wb = tw[t];
                s.prev = prevSeg;
                if (prevSeg >= 0) segs.get(prevSeg).next = seg;
                prevSeg = seg;
                segs.add(s);
                // Every bucket within margin of the segment's bounding box gets the segment,
                // clamped to the grid. A point query then needs only its own bucket.
                final int bix0 = Math.max(gx0, (int) Math.floor(Math.min(ax, bx) - margin));
                final int bix1 = Math.min(gx0 + gw - 1, (int) Math.floor(Math.max(ax, bx) + margin));
                final int biz0 = Math.max(gy0, (int) Math.floor(Math.min(ay, by) - margin));
                final int biz1 = Math.min(gy0 + gh - 1, (int) Math.floor(Math.max(ay, by) + margin));
                for (int bz = biz0; bz <= biz1; bz++)
                    for (int bxx = bix0; bxx <= bix1; bxx++)
                        buckets[(bz - gy0) * gw + (bxx - gx0)].add(seg);
            }
        }
    }

    /**
     * Sample the field at flat cell coordinates {@code (cx, cy)}. Writes into
     * {@code out}. Three accumulators:
     * (a) a 1/d⁴-weighted blend over the bucket's segments for flow, taper,
     * under-channel values and direction,
     * (b) the nearest segment for surface, bed and waterfall attributes, and
     * (c) the nearest segment and its neighbours for the land surfaces.
     */
    public void sample(double cx, double cy, Sample out) {
        final int ix = (int) Math.floor(cx) - gx0, iz = (int) Math.floor(cy) - gy0;
        // A point outside the bucket grid has no river.
        if (ix < 0 || iz < 0 || ix >= gw || iz >= gh) { out.noRiver(); return; }
        IntList b = buckets[iz * gw + ix];

        double best = Double.POSITIVE_INFINITY,
               sw = 0, sf = 0, st = 0, su = 0, sk = 0, sww = 0, sfu = 0, sdx = 0, sdy = 0;
        double nearSurf = Double.POSITIVE_INFINITY, nearBed = Double.POSITIVE_INFINITY;
        double nearFall = 0.0, nearDrop = 0.0, nearSide = 0.0, nearTop = Double.POSITIVE_INFINITY;
        double nearBottom = Double.POSITIVE_INFINITY;
        Seg nearSeg = null;
        int nearIndex = -1;
        double nearT = 0.0;
        double fallProxD2 = Double.POSITIVE_INFINITY;
        double fallProxWg = 0.0, fallProxDr = 0.0;
        double fallMassW = 0.0, fallMassReach = 0.0, fallMassRadius = 0.0;
        for (int k = 0; k < b.n; k++) {
            final int segIndex = b.a[k];
            final Seg s = segs.get(segIndex);
            final double vx = s.bx - s.ax, vy = s.by - s.ay;
            final double wx = cx - s.ax, wy = cy - s.ay;
            final double vv = vx * vx + vy * vy;
            // t is the projection onto the segment, clamped to [0, 1]. A zero-length segment uses
            // its start point.
            double t = vv > 1e-9 ? (wx * vx + wy * vy) / vv : 0.0;
            if (t < 0) t = 0; else if (t > 1) t = 1;
            final double dx = cx - (s.ax + vx * t), dy = cy - (s.ay + vy * t);
            final double d2 = dx * dx + dy * dy;
            final double fallW = lerp(s.la, s.lb, t), fallDrop = lerp(s.da, s.db, t);
            // Only segments with waterfall weight above 0.25 and a positive drop feed the
            // waterfall mass.
            if (fallW > 0.25 && fallDrop > 0.0) {
                final double dist = Math.sqrt(d2);
                final double minRadius = Math.min(waterfallSideRadiusMin, waterfallSideRadiusMax);
                final double maxRadius = Math.max(waterfallSideRadiusMin, waterfallSideRadiusMax);
                // The radius is clamped in blocks, with min and max reordered so swapped options
                // still give a valid range. It is then converted to flat cells, and 1e-6 keeps the
                // division below finite.
                double radius = Math.max(1.0e-6, Math.max(minRadius, Math.min(maxRadius,
                    waterfallSideRadiusBase + waterfallSideRadiusDropScale * fallDrop)) / bpc);
                final double coreStart = 0.25, coreRange = 0.5;
                // A smoothstep over fallW 0.25..0.75 gives core weight 0 at the 0.25 gate and 1
                // from 0.75 up. For example, fallW 0.5 gives u 0.5 and core 0.5.
                final double u = clamp01((fallW - coreStart) / coreRange);
                final double core = u * u * (3.0 - 2.0 * u);
                // Outside the radius the profile is 0. Inside it is sampled at the normalised
                // distance and clamped to [0, 1].
                double profile = dist < radius ? waterfallSideProfile.eval(clamp01(dist / radius)) : 0.0;
                profile = clamp01(profile);
                final double weight = core * profile;
                final double reach = weight * Math.min(waterfallSideReachMax,
                    waterfallSideReachScale * Math.sqrt(fallDrop));
                // Ties keep the earlier segment. Reach is tracked separately as the maximum over
                // all waterfall segments, not only the strongest.
                if (weight > fallMassW) {
                    fallMassW = weight; fallMassRadius = radius * bpc;
                    fallProxD2 = d2; fallProxWg = fallW; fallProxDr = fallDrop;
                }
                fallMassReach = Math.max(fallMassReach, reach);
            }
            // The nearest segment supplies surface, bed and waterfall attributes directly.
            if (d2 < best) {
                best = d2; nearSeg = s; nearIndex = segIndex; nearT = t;
                nearSurf = lerp(s.sa, s.sb, t); nearBed = lerp(s.ba, s.bb, t);
                nearFall = fallW; nearDrop = fallDrop;
                nearSide = lerp(s.qa, s.qb, t);
                nearTop = lerp(s.va, s.vb, t); nearBottom = lerp(s.za, s.zb, t);
            }
            // 1/d⁴ falls off steeply, so the nearest segment dominates. At d = 1 the weight is
            // about 1, and at d = 2 it is about 1/16. The 1e-6 term keeps a point on the
            // centreline finite.
            final double wgt = 1.0 / (d2 * d2 + 1e-6);      // 1/d⁴
            final double fv  = lerp(s.fa, s.fb, t);
            final double under = lerp(s.ua, s.ub, t);
            sw  += wgt;
            sf  += wgt * fv;
            st  += wgt * lerp(s.ta, s.tb, t);
            su  += wgt * under;
            sfu += wgt * fv * under;
            sk  += wgt * lerp(s.ka, s.kb, t);
            sww += wgt * lerp(s.wa, s.wb, t);
            sdx += wgt * s.tnx; sdy += wgt * s.tny;
        }

        // No segment in the bucket leaves best at infinity. The sums are then all zero, so
        // returning early avoids 0/0 in the blends below.
        if (!Double.isFinite(best)) { out.noRiver(); return; }

        double curtainAlong = Double.POSITIVE_INFINITY;
        double curtainLateral = Double.POSITIVE_INFINITY;
        double curtainTop = Double.POSITIVE_INFINITY;
        double curtainBottom = Double.POSITIVE_INFINITY;
        double curtainBed = Double.POSITIVE_INFINITY;
        double curtainDrop = 0.0;
        final double stepSurfaceEps = 1.0e-7;
        // Exact-step mode needs a strictly falling surface, waterfall weight of at least 0.75 at
        // both ends, a start surface equal to the cliff top and an end surface equal to the cliff
        // bottom. Only then is the segment treated as a clean step with a curtain envelope.
        final boolean exactStep = nearSeg != null && nearSeg.sa > nearSeg.sb + 1.0e-9 &&
            Math.min(nearSeg.la, nearSeg.lb) >= 0.75 &&
            Math.abs(nearSeg.sa - nearSeg.va) <= stepSurfaceEps &&
            Math.abs(nearSeg.sb - nearSeg.zb) <= stepSurfaceEps;
        if (exactStep && Math.max(nearSeg.da, nearSeg.db) > 0.0) {
            final double mx = (nearSeg.ax + nearSeg.bx) * 0.5;
            final double my = (nearSeg.ay + nearSeg.by) * 0.5;
            final double qx = cx - mx, qy = cy - my;
            // Along is signed distance from the midpoint along the tangent. Lateral is the
            // absolute distance across it.
            curtainAlong = qx * nearSeg.tnx + qy * nearSeg.tny;
            curtainLateral = Math.abs(-qx * nearSeg.tny + qy * nearSeg.tnx);
            curtainTop = nearSeg.sa;
            curtainBottom = nearSeg.sb;
            curtainBed = nearSeg.bb;
            curtainDrop = Math.max(nearSeg.da, nearSeg.db);
        }

        double bankSurf = nearSurf;
        if (profileSupportCells > 0.0 && nearSeg != null) {
            final double vx = nearSeg.bx - nearSeg.ax, vy = nearSeg.by - nearSeg.ay;
            final double len = Math.sqrt(vx * vx + vy * vy);
            // This steps back profileSupportCells along the nearest segment, converted to a
            // fraction of its length, and clamps at the segment start. It never reaches into the
            // previous segment. For example, with len 4, support 1 and nearT 0.5, the result is
            // 0.25.
            final double support = len > 1.0e-9 ? Math.max(0.0, nearT - profileSupportCells / len) : nearT;
            bankSurf = lerp(nearSeg.sa, nearSeg.sb, support);
        }

        double landW = 0.0, landS = 0.0, landBS = 0.0;
        // Missing neighbours are −1 and are skipped.
        final int[] neighbours = nearSeg != null ? new int[]{nearSeg.prev, nearIndex, nearSeg.next} : new int[0];
        for (int n = 0; n < neighbours.length; n++) {
            final int index = neighbours[n];
            if (index < 0) continue;
            // The previous segment is weighted by 1 − nearT and the next by nearT. A point near
            // the start of the nearest segment therefore blends mostly with its upstream
            // neighbour, and one near the end with its downstream neighbour.
            final double w = n == 0 ? 1.0 - nearT : n == 2 ? nearT : 1.0;
            if (w <= 1.0e-9) continue;
            final Seg s = segs.get(index);
            final double vx = s.bx - s.ax, vy = s.by - s.ay;
            final double wx = cx - s.ax, wy = cy - s.ay;
            final double vv = vx * vx + vy * vy;
            double t = vv > 1.0e-9 ? (wx * vx + wy * vy) / vv : 0.0;
            t = t < 0.0 ? 0.0 : Math.min(t, 1.0);
            final double dx = cx - (s.ax + vx * t), dy = cy - (s.ay + vy * t);
            final double d2 = dx * dx + dy * dy;
            // The squared softening distance caps the weight for points on a centreline. Without
            // it a segment at d = 0 would take all the weight and the land surface would kink at
            // the joints.
            final double weight = w / (d2 + segmentBlendSoftnessCells * segmentBlendSoftnessCells);
            final double surf = lerp(s.sa, s.sb, t);
            final double len = Math.sqrt(vv);
            final double support = profileSupportCells > 0.0 && len > 1.0e-9
                ? Math.max(0.0, t - profileSupportCells / len) : t;
            landW += weight;
            landS += weight * surf;
            landBS += weight * lerp(s.sa, s.sb, support);
        }

        out.dist     = Math.sqrt(best);
        out.flow     = sf / sw;
        out.taper    = st / sw;
        out.surf     = nearSurf;
        out.bankSurf = bankSurf;
        // Without land weight, the land surfaces fall back to the nearest-segment values.
        out.landSurf = landW > 0 ? landS / landW : nearSurf;
        out.landBankSurf = landW > 0 ? landBS / landW : bankSurf;
        out.bed      = nearBed;
        out.fallW    = nearFall;
        out.fallDrop = nearDrop;
        out.fallSide = nearSide;
        out.fallTop = nearTop;
        out.fallBottom = nearBottom;
        out.fallProxDist = Math.sqrt(fallProxD2);
        out.fallProxW = fallProxWg;
        out.fallProxDrop = fallProxDr;
        out.fallMassW = fallMassW;
        out.fallMassReach = fallMassReach;
        out.fallMassRadius = fallMassRadius;
        out.fallCurtainAlong = curtainAlong;
        out.fallCurtainLateral = curtainLateral;
        out.fallCurtainTop = curtainTop;
        out.fallCurtainBottom = curtainBottom;
        out.fallCurtainBed = curtainBed;
        out.fallCurtainDrop = curtainDrop;
        out.under    = su / sw;
        // Flow-weighted under-channel value. When the blended flow is at or near zero it falls
        // back to the plain inverse-distance blend instead of dividing by zero.
        out.flowUnder = sf > 1e-9 ? sfu / sf : su / sw;
        out.tubeSurf = sk / sw;
        out.tubeW    = sww / sw;
        // Flow direction: weighted-average unit tangent.
        out.dirX = sdx / sw;
        out.dirY = sdy / sw;
    }

    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }
    private static double clamp01(double v) { return v < 0.0 ? 0.0 : Math.min(v, 1.0); }
}
