package dev.selnora.core.fine;

import dev.selnora.core.coarse.landforms.Catalog;
import dev.selnora.core.coarse.landforms.Landform;
import dev.selnora.core.coarse.landforms.Points;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Noise;
import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;
import dev.selnora.core.params.ParamsNode;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IntGrid;
import dev.selnora.core.world.BlockMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;

/**
 * One shaper holds scratch results (list, res, mres, sp, and each PointField's pres) that are
 * reused on every call, so an instance must not be shared across threads and a returned result is
 * only valid until the next call.
 */
public final class LandformShaper {

    /**
     * Material ids are indexes into this array; index 0, "none", is also the fallback for a
     * landform with no material or an unknown material name.
     */
    public static final String[] MATERIALS =
            {"none", "sand", "rock", "basalt", "limestone", "strata", "ice", "saltCrust", "travertine", "redRock", "gravel"};
    private static final Map<String, Integer> MATERIAL_INDEX = new HashMap<>();
    static { for (int i = 0; i < MATERIALS.length; i++) MATERIAL_INDEX.put(MATERIALS[i], i); }

    /**
     * These three values are never read in this class.
     */
    public static final int RAISE = 0;
    public static final int LEVEL = 1;
    public static final int ADD = 2;

    public static final class Item {          // one sampled landform of the blended stack
        public int id; public double s, dx, dy; public String key; public double dir;
        public ParamsNode p; public int matId; public double detailAmp;
    }

    public static final class ItemList {
        public int n;
        public final Item[] items;
        ItemList() { items = new Item[4]; for (int i = 0; i < 4; i++) items[i] = new Item(); }
        public Item get(String key) {
            for (int k = 0; k < n; k++) if (key.equals(items[k].key)) return items[k];
            return null;
        }
    }

    public static final class ShapeRes {
        public double dy;             // height delta in blocks
        public double detailMul;      // scales the generic microdetail, clamped to [0,1]
        public boolean hasWaterRel;   // relative water (wetlands / oasis / sinkholes / kettles / oxbows)
        public double waterRel;       // water level offset relative to the surface
        public double poolCap;        // max standing depth allowed for that relative water
        public double poolFill;       // extra water for the geothermal pools
        public boolean hasAir;        // cut a small air notch under the surface
        public int airLo, airHi;      // air range relative to the surface

        void reset() { dy = 0; detailMul = 1; hasWaterRel = false; waterRel = 0; poolCap = 0; poolFill = 0; hasAir = false; }
    }

    public static final class MarineRes {
        public int mode;        // 0, 1 or 2, see marineSurface
        public double v;        // height value interpreted per mode
        public double w;        // blend weight (below 1 only for mode 1)
    }

    // ---- per-landform internals ----

    private static final class Spike { double d, d2, a, b, g, ox, oy; }

    /** Field hash in [0,1): deterministic per (seed, cell, salt). */
    private static double hash01(int seed, int x, int y, int salt) {
        // Each coordinate and the salt is multiplied by its own odd constant so that neighbouring
        // cells and different salts spread apart before mixing; int overflow wraps in Java and is
        // part of the hash.
        int h = (x * 374761393) ^ (y * 668265263) ^ (salt * 951274213) ^ seed;
        h = (h ^ (h >>> 13)) * 1274126177;
        // Masking to an unsigned 32-bit value and dividing by 2^32 maps the hash into [0,1); for
        // example, 0xFFFFFFFF gives just under 1.
        return ((h ^ (h >>> 16)) & 0xFFFFFFFFL) / 4294967296d;
    }

    private final Spike sp = new Spike();

    /** Nearest spike site to (gbx,gby) in a jittered grid of pitch {@code spacing}; also returns d2. */
    private Spike nearestSpike(int seed, double gbx, double gby, double spacing) {
        // The floor keeps negative coordinates in the correct cell: -0.5 / 10 falls in cell -1,
        // whereas an int cast would give 0.
        int cx = (int) Math.floor(gbx / spacing), cy = (int) Math.floor(gby / spacing);
        double bd = Double.POSITIVE_INFINITY, bd2 = Double.POSITIVE_INFINITY;
        double ba = 0, bb = 0, bg = 0, box = 0, boy = 0;
        // Each site lies inside the middle 60% of its own cell, so the nearest site always lies in
        // the 3×3 neighbourhood; site jitter beyond 0.2..0.8 could break that.
        for (int oy = -1; oy <= 1; oy++) for (int ox = -1; ox <= 1; ox++) {
            int kx = cx + ox, ky = cy + oy;
            double sx = (kx + 0.2 + 0.6 * hash01(seed, kx, ky, 1)) * spacing;
            double sy = (ky + 0.2 + 0.6 * hash01(seed, kx, ky, 2)) * spacing;
            double ddx = gbx - sx, ddy = gby - sy;
            double d = Math.sqrt(ddx * ddx + ddy * ddy);
            // When a new nearest site is found, the old nearest becomes the second nearest; d2 - d
            // is small near the cell borders that permafrost and iceSheet use for cracks.
            if (d < bd) {
                bd2 = bd; bd = d;
                ba = hash01(seed, kx, ky, 3);
                bb = hash01(seed, kx, ky, 4);
                bg = hash01(seed, kx, ky, 5);
                // The offset is measured from the site to the sample, so a negative ox means the
                // sample lies on the -u side of the seed in the caller's frame.
                box = ddx; boy = ddy;
            } else if (d < bd2) bd2 = d;
        }
        sp.d = bd; sp.d2 = bd2; sp.a = ba; sp.b = bb; sp.g = bg; sp.ox = box; sp.oy = boy;
        // Returns the shared sp object, so two nearestSpike results can never be held at once.
        return sp;
    }

    /** 2-octave fbm. */
    private static double fbm2(Noise n, double x, double y) { return n.fbm(x, y, 2); }
    /** 3-octave fbm. */
    private static double fbm3(Noise n, double x, double y) { return n.fbm(x, y, 3); }

    /** Signed shift that snaps a height to flat steps of {@code stepBlocks}: flat treads with a
     *  smoothstep riser over the last {@code riser} fraction of each band. A little block-space
     *  noise keeps the edges from reading as one straight line. */
    private double terraceDelta(Noise n, double gbx, double gby, double relY, ParamsNode p) {
        double stepBlocks = p.num("stepBlocks"), riser = p.num("riser");
        // The jitter is scaled by stepBlocks, so edges wander by up to about a third of a step
        // whatever the step height is.
        double jit = fbm2(n, gbx * 0.02, gby * 0.02) * stepBlocks * 0.35;
        double hh = relY + jit;
        double f = hh / stepBlocks, fl = Math.floor(f);
        // With riser 0.2, f - fl from 0 to 0.8 stays on the tread and the 0.8..1 part rises
        // smoothly to the next step.
        double tread = fl + MathUtil.smoothstep(1.0 - riser, 1.0, f - fl);   // flat till riser, then up
        // The half-tread offset centres the shift around zero: with stepBlocks 4 and riser 0.2,
        // the +1.6 makes the shift range from about -1.6 to +1.6 blocks on a tread instead of 0 to
        // -3.2.
        return tread * stepBlocks + 0.5 * stepBlocks * (1.0 - riser) - hh;
    }

    private static final double DUNE_RISE = 0.78;             // windward fraction of a dune cycle
    /** Asymmetric dune cross-section: smooth windward rise (stoss), steep leeward slipface (lee). */
    private static double duneProfile(double t) {
        // The profile is continuous at DUNE_RISE, where both branches equal 1, and it is 0 at t =
        // 0 and t = 1, so repeated cycles join without a step.
        return t < DUNE_RISE
                ? MathUtil.smoothstep(0.0, DUNE_RISE, t)
                : 1.0 - MathUtil.smoothstep(DUNE_RISE, 1.0, t);
    }

    /** Per-feature {@link dev.selnora.core.math.Noise}, built once in the constructor. */
    private final Map<String, Noise> noises = new HashMap<>();
    /** Per-feature spike-grid seed, built once in the constructor. */
    private final Map<String, Integer> hashes = new HashMap<>();
    /** Scratch results reused across calls. */
    private final ItemList list = new ItemList();
    private final ShapeRes res = new ShapeRes();
    private final MarineRes mres = new MarineRes();

    private final Params params;

    private static final String[] SHAPE_KEYS = {
            "rollingHills", "plateau", "terraces", "geothermal", "mesa", "duneFields",
            "drumlins", "weatheredRidges", "jaggedPeaks", "loess", "permafrost", "wetlands", "oasis",
            "hoodoos", "iceSpikes", "glacialChasm", "sinkholes", "towerKarst", "cockpitKarst", "stoneForest",
            "tepui", "raisedTerraces", "kettleLakes", "iceSheet", "eskers", "yardangs", "oxbows", "alluvialFan",
            "badlandsRidges", "coastalDunes",
            "volcanicField", "caldera", "meteorCrater", "monolith", "seaStacks", "seamounts", "atoll",
            "barrierIsland", "skerries", "tidalFlats", "trench", "midOceanRidge", "abyssalHills"};

    public LandformShaper(String seed, Params params) {
        this.params = params;
        // Every key in SHAPE_KEYS gets a noise and a spike seed from the string seed, so the
        // results are reproducible per seed; a key missing from this list makes shape() return
        // null, and makes the point and marine paths look up a missing noise.
        for (String key : SHAPE_KEYS) {
            noises.put(key, new Noise(seed + ":lf:" + key));
            hashes.put(key, Rng.hashSeed(seed + ":lfspike:" + key));
        }
    }

    private ParamsNode lfParams(Landform def) { return params.landforms.groups.node(def.group).node(def.key); }

    /**
     * Bilinear-sample the landform id / strength / direction grids at (fx, fy) into a stack of up
     * to four items sorted strongest-first; directions are averaged as unit vectors. Returns null
     * where nothing applies.
     */
    public ItemList sampleAt(IntGrid idG, Grid strengthG, Grid dirG,
                             double fx, double fy) {
        int w = idG.width, h = idG.height;
        // Sample coordinates are clamped to the grid, so positions outside it repeat the border
        // cells.
        if (fx < 0) fx = 0; else if (fx > w - 1) fx = w - 1;
        if (fy < 0) fy = 0; else if (fy > h - 1) fy = h - 1;
        int x0 = (int) fx, y0 = (int) fy;
        int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
        double tx = fx - x0, ty = fy - y0;

        int[] idD = idG.data; float[] sD = strengthG.data, dD = dirG.data;
        Item[] items = list.items;
        list.n = 0;
        for (int c = 0; c < 4; c++) {
            int gi = c == 0 ? y0 * w + x0 : c == 1 ? y0 * w + x1 : c == 2 ? y1 * w + x0 : y1 * w + x1;
            double wgt = c == 0 ? (1 - tx) * (1 - ty) : c == 1 ? tx * (1 - ty) : c == 2 ? (1 - tx) * ty : tx * ty;
            // Corners with near-zero bilinear weight are skipped, so a sample exactly on a grid
            // point reads one cell and never indexes a neighbour it does not use.
            if (wgt <= 1e-6) continue;
            int id = idD[gi];
            // Id 0 marks "no landform" and never enters the stack, so at most four distinct
            // non-zero ids fit the four preallocated items.
            if (id == 0) continue;
            Item it = null;
            for (int k = 0; k < list.n; k++) if (items[k].id == id) { it = items[k]; break; }
            // A new item takes the next scratch slot and zeroes its accumulators; an id seen at
            // several corners adds into one item instead.
            if (it == null) { it = items[list.n++]; it.id = id; it.s = 0; it.dx = 0; it.dy = 0; }
            it.s += wgt * sD[gi];
            // Directions are averaged as unit vectors so angles near the wrap point do not cancel:
            // a 50/50 mix of 3.1 and -3.1 radians gives about π, not 0.
            it.dx += wgt * StrictMath.cos(dD[gi]);
            it.dy += wgt * StrictMath.sin(dD[gi]);
        }
        int n = 0;
        for (int k = 0; k < list.n; k++) {
            Item it = items[k];
            if (it.s <= 0) continue;
            Landform def = Catalog.LANDFORMS.get(it.id);
            it.key = def.key;
            it.dir = StrictMath.atan2(it.dy, it.dx);
            it.p = lfParams(def);
            it.matId = def.material != null ? MATERIAL_INDEX.getOrDefault(def.material, 0) : 0;
            it.detailAmp = def.detailAmp;
            // Items with positive strength are compacted to the front in their original order; the
            // slot swap keeps every Item object owned by the array, so none is lost for the next
            // call.
            if (k != n) { items[k] = items[n]; items[n] = it; }
            n++;
        }
        list.n = n;
        // The list is left with n = 0 before the null return, so a caller that keeps the list
        // still sees it as empty.
        if (n == 0) return null;
        // Insertion sort is enough for at most four items; the strict less-than keeps ties in the
        // order they were compacted.
        for (int a = 1; a < n; a++) {               // insertion-sort, strongest first
            Item it = items[a];
            int b = a - 1;
            while (b >= 0 && items[b].s < it.s) { items[b + 1] = items[b]; b--; }
            items[b + 1] = it;
        }
        // The same ItemList instance is reused on every call, so its items are overwritten by the
        // next sampleAt on this shaper.
        return list;
    }

    /** One landform's height shaping at this block position, or null for a key not shaped here.
     *  {@code relY} drives the terrace steps; {@code gx, gy} offset the weatheredRidges lookup. */
    public ShapeRes shape(Item smp, double gbx, double gby, double relY, double gx, double gy) {
        final Noise n = noises.get(smp.key);
        // A landform key without a noise is left unshaped, and the caller gets null rather than a
        // zero result.
        if (n == null) return null;
        final int hash = hashes.get(smp.key);
        final ParamsNode p = smp.p;
        final double s = smp.s, dir = smp.dir;
        final ShapeRes r = res;
        // The shared result is reset first because cases that break out early, such as an empty
        // spike seed, return it with only these defaults.
        r.reset();

        switch (smp.key) {
            case "rollingHills": {
                double v = fbm3(n, gbx * p.num("fineScale"), gby * p.num("fineScale"));
                // The cubic term exaggerates the fbm peaks; negative values are then flattened to
                // 12% and positive ones saturate, for example hs = 2 becomes 2 / 1.5 ≈ 1.33, which
                // gives broad valleys and rounded tops.
                double hs = v + 2.0 * v * v * v;
                if (hs < 0) hs *= 0.12; else hs /= (1 + 0.25 * hs);
                r.dy = hs * p.num("fineAmp") * s;
                break;
            }
            case "plateau":
            case "terraces":
            case "raisedTerraces": r.dy = terraceDelta(n, gbx, gby, relY, p) * s;
                               // With flatten × s above 1 this goes negative; the clamp at the end
                               // of shape() limits it to 0.
                               r.detailMul = 1.0 - p.num("flatten") * s; break;
            case "geothermal": {
                // Stepped bands with a sharp riser; shallow pools on the lower part of each tread.
                double stepBlocks = p.num("stepBlocks");
                double jit = fbm2(n, gbx * 0.03, gby * 0.03) * stepBlocks * 0.3;
                double hh = relY + jit;
                double f = hh / stepBlocks, fr = f - Math.floor(f);
                // Geothermal uses a fixed 20% riser, and the recentre uses the same 0.80 tread
                // fraction as in terraceDelta.
                double tread = Math.floor(f) + MathUtil.smoothstep(0.80, 1.0, fr);
                double recentre = 0.5 * stepBlocks * 0.80;
                r.dy = (tread * stepBlocks + recentre - hh) * s;
                r.detailMul = 1.0 - 0.8 * s;
                // Pools sit on the lower-middle part of each tread (fr from 0.15 to 0.6), away
                // from the riser.
                if (fr > 0.15 && fr < 0.6) {
                    double poolW = MathUtil.smoothstep(0.45, 0.6, s);
                    r.dy -= 1.5 * poolW;                                // shallow bowl
                    // poolFill and poolCap are set without hasWaterRel, so geothermal water is
                    // carried only by these two fields.
                    if (s > 0.6) { r.poolFill = 1.0; r.poolCap = 3.0; } // standing shallow water pool
                }
                break;
            }
            case "mesa": {
                // Low skirt over rising fbm and a flat cap above it; the cap drops the fine
                // microdetail (detailMul) for a clean top.
                double m = fbm3(n, gbx * p.num("fineScale"), gby * p.num("fineScale"));
                double skirt = MathUtil.smoothstep(-0.10, 0.04, m);
                double cap = MathUtil.smoothstep(0.04, 0.12, m);
                r.dy = (0.25 * skirt + 0.75 * cap) * p.num("fineAmp") * s;
                r.detailMul = 1.0 - 0.8 * cap * s;
                break;
            }
            case "duneFields":
            case "coastalDunes": {
                // Wind-directed dunes: an asymmetric profile along the wind, phase-warped by fbm and
                // modulated along the crests. Where the warp steepens the phase gradient beyond
                // freqCap times the base frequency, the dunes fade out.
                double ca = StrictMath.cos(dir), sa = StrictMath.sin(dir);
                double u = gbx * ca + gby * sa;                       // along-wind (phase)
                double v = -gbx * sa + gby * ca;                      // across-wind
                double k = 1.0 / p.num("wavelength");
                DoubleUnaryOperator warpAt = du -> fbm2(n,
                        (gbx + du * ca) * k * 0.5, (gby + du * sa) * k * 0.5);
                double w0 = warpAt.applyAsDouble(0.0);
                // t is the dune phase in cycles: one cycle per wavelength along the wind, pushed
                // by the warp; only its fractional part is used.
                double t = u * k + w0 * p.num("warpAmp");
                t -= Math.floor(t);
                // central difference of the warp along the wind
                double eps = 0.33 * p.num("wavelength");
                double gWarp = p.num("warpAmp") * (warpAt.applyAsDouble(eps) - warpAt.applyAsDouble(-eps)) / (2 * eps);
                double grad = k + gWarp;                              // dt/du, sign-preserving
                double ratio = grad / k;                              // phase gradient relative to the base frequency
                double cap = p.num("freqCap");
                // Dunes fade from full at |ratio| = freqCap to zero at freqCap + 0.6; ratio near 0
                // or negative means the phase is stalling or reversing, and is not attenuated
                // here.
                double att = 1.0 - MathUtil.smoothstep(cap, cap + 0.6, Math.abs(ratio));
                double mod = 0.6 + 0.4 * fbm2(n, v * k * 0.35 + 7.3, u * k * 0.12);
                r.dy = duneProfile(t) * mod * att * p.num("fineAmp") * s;
                break;
            }
            case "drumlins": {
                // Sparse elongated drumlins: a jittered seed grid in a squashed along-flow frame,
                // warped for wavy outlines; smooth domes with a taper toward one end and per-seed
                // size and height scatter.
                double spacing = p.num("spikeSpacing"), ca = StrictMath.cos(dir), sa = StrictMath.sin(dir);
                // Dividing the along-flow coordinate by elongation makes the round footprints in
                // this frame stretched by that factor in world space.
                double u = (gbx * ca + gby * sa) / p.num("elongation");   // along-flow, squashed
                double v = -gbx * sa + gby * ca;                          // across-flow
                double wf = 0.5 / spacing;
                u += spacing * 0.3 * n.warpX(u * wf, v * wf);
                // v is warped using the u that has already been warped, so the two warps are not
                // independent.
                v += spacing * 0.3 * n.warpY(u * wf, v * wf);
                Spike sk = nearestSpike(hash, u, v, spacing);
                // About 15% of seeds produce no drumlin; the result stays at its reset values.
                if (sk.g > 0.85) break;                                   // empty seeds keep the field sparse
                double R = p.num("spikeRadius") * (0.7 + 0.6 * sk.a);     // size scatter on the seed
                double prof = Math.max(0.0, 1.0 - sk.d / R);              // 0 at footprint edge, 1 at seed
                prof = prof * prof * (3.0 - 2.0 * prof);                  // smooth dome
                // The ox of the shared Spike is in the squashed frame; the height drops by up to
                // 35% toward the +u end and rises by up to 35% toward the -u end.
                prof *= 1.0 - 0.35 * MathUtil.clamp(sk.ox / R, -1.0, 1.0);// taper along the flow
                r.dy = p.num("heightBlocks") * (0.6 + 0.8 * sk.b) * prof * s;   // height scatter
                break;
            }
            case "weatheredRidges": {
                // ridged noise sampled with an offset of smearBlocks along (gx, gy)
                double k = p.num("smearBlocks");
                double rr = n.ridged((gbx + gx * k) * p.num("fineScale"), (gby + gy * k) * p.num("fineScale"), 3, 1.0, 2.0, 0.5);
                r.dy = (rr - 0.5) * p.num("fineAmp") * s;
                break;
            }
            case "jaggedPeaks": {
                // plain 4-octave ridged noise
                double rr = n.ridged(gbx * p.num("fineScale"), gby * p.num("fineScale"), 4, 1.0, 2.0, 0.5);
                r.dy = (rr - 0.45) * p.num("fineAmp") * s;
                break;
            }
            case "loess": {
                // gullies carved along the fbm zero lines
                double v = fbm3(n, gbx * p.num("gullyScale"), gby * p.num("gullyScale"));
                double crest = Math.max(0.0, 1.0 - Math.abs(v) / 0.3);
                r.dy = -p.num("gullyDepth") * StrictMath.pow(crest, 1.5) * s;
                r.detailMul = 1.0 - 0.3 * s;
                break;
            }
            case "permafrost": {
                // polygonal cracks along warped Worley cell edges; rare pingo domes at cell centres
                double spacing = p.num("polySpacing"), wf = 0.5 / spacing;
                double wx = gbx + spacing * 0.3 * n.warpX(gbx * wf, gby * wf);
                double wy = gby + spacing * 0.3 * n.warpY(gbx * wf, gby * wf);
                Spike sk = nearestSpike(hash, wx, wy, spacing);
                double cw = p.num("crackWidth") * (0.6 + 0.8 * sk.a);
                // The value is 1 where the two nearest sites are equidistant, i.e. on a cell edge,
                // and falls to 0 once d2 - d exceeds the per-cell crack width.
                double edge = 1.0 - MathUtil.smoothstep(0.0, cw, sk.d2 - sk.d);
                double dome = 0.0;
                // Only about 10% of cells grow a pingo dome.
                if (sk.g > 0.9) {
                    double R = spacing * (0.3 + 0.3 * sk.a);
                    double t = Math.max(0.0, 1.0 - sk.d / R);
                    dome = t * t * (3.0 - 2.0 * t) * (0.45 + sk.b);
                }
                r.dy = (-p.num("crackDepth") * edge + p.num("pingoBlocks") * dome) * s;
                r.detailMul = 1.0 - 0.4 * s;
                break;
            }
            case "wetlands": {
                // small bog pools where fbm passes poolThreshold, filled via relative water
                double m = fbm2(n, gbx * p.num("poolScale"), gby * p.num("poolScale"));
                double thr = p.num("poolThreshold");
                double pool = MathUtil.smoothstep(thr, thr + 0.15, m);
                double poolDepth = p.num("poolDepth");
                r.dy = -pool * poolDepth * s;
                r.detailMul = 1.0 - 0.5 * s;
                // Water is placed 1 block below the surface only where the pool is well formed
                // (pool × s > 0.45); poolCap limits it to one block deeper than the pool.
                if (pool * s > 0.45) { r.hasWaterRel = true; r.waterRel = -1; r.poolCap = poolDepth + 1; }
                break;
            }
            case "oasis": {
                // scattered soft basins with water in their cores
                Spike sk = nearestSpike(hash, gbx, gby, p.num("spacing"));
                // Here chance is the fraction of seeds kept: g above it leaves the oasis empty.
                if (sk.g > p.num("chance")) break;
                double R = p.num("radius") * (0.7 + 0.6 * sk.a);
                double t = Math.max(0.0, 1.0 - sk.d / R);
                double basin = MathUtil.smoothstep(0.0, 0.55, t);
                double D = p.num("depth") * (0.7 + 0.6 * sk.b);
                r.dy = -D * basin * s;
                r.detailMul = 1.0 - 0.5 * s;
                if (basin * s > 0.6) {
                    r.hasWaterRel = true;
                    // The water level sits at 30% of the basin depth below the surface, but at
                    // least 1 block; for D = 10 it is 3 blocks down.
                    r.waterRel = -Math.max(1, Math.round(D * 0.3));
                    r.poolCap = D + 2;
                }
                break;
            }
            case "hoodoos": {
                // Worley spires; tall enough columns get an air neck cut below a cap.
                Spike sk = nearestSpike(hash, gbx, gby, p.num("spikeSpacing"));
                if (sk.g > 0.65) break;
                double R = p.num("spikeRadius") * (0.6 + 0.8 * sk.a);
                double prof = Math.max(0.0, 1.0 - sk.d / R);
                double H = p.num("spikeHeight") * (0.5 + sk.b);
                double dy = H * MathUtil.smoothstep(0.0, 0.45, prof) * s;
                r.dy = dy;
                double neckR = R * 0.45;
                // The neck is cut only on the column flanks outside 45% of the radius, on columns
                // over 6 blocks tall and at strength above 0.5, so short or faint columns stay
                // solid.
                if (sk.d > neckR && prof > 0.02 && dy > 6.0 && s > 0.5) {
                    int cap = 2 + (int) Math.round(sk.b);                 // cap thickness below the column top
                    // The neck leaves the cap plus 2 blocks of column below it and is at most 3 to
                    // 5 blocks; for dy 8 and cap 2 it is min(4, 3 + round(2a)).
                    int neck = (int) Math.min(Math.round(dy) - cap - 2, 3 + Math.round(2.0 * sk.a));
                    // The air range is relative to the surface: airLo lies below airHi, and the
                    // top cap blocks stay solid above airHi.
                    if (neck > 0) { r.hasAir = true; r.airLo = -(cap + neck); r.airHi = -cap; }
                }
                break;
            }
            case "iceSpikes": {
                // sharp Worley columns
                Spike sk = nearestSpike(hash, gbx, gby, p.num("spikeSpacing"));
                if (sk.g > 0.75) break;
                double R = p.num("spikeRadius") * (0.5 + 0.9 * sk.a);
                double prof = Math.max(0.0, 1.0 - sk.d / R);
                double H = p.num("spikeHeight") * (0.4 + 1.2 * sk.b);
                r.dy = H * StrictMath.pow(prof, 1.6) * s;
                break;
            }
            case "glacialChasm": {
                // narrow chasms carved along the fbm zero lines
                double v = fbm2(n, gbx * p.num("chasmScale"), gby * p.num("chasmScale"));
                double crest = Math.max(0.0, 1.0 - Math.abs(v) / 0.22);
                r.dy = -p.num("chasmDepth") * StrictMath.pow(crest, 1.3) * s;
                break;
            }
            case "sinkholes": {
                // hard-edged collapse pits with water in the deepest ones
                Spike sk = nearestSpike(hash, gbx, gby, p.num("pitSpacing"));
                if (sk.g > p.num("pitChance")) break;
                double R = p.num("pitRadius") * (0.6 + 0.7 * sk.a);
                double pit = MathUtil.smoothstep(0.15, 0.55, Math.max(0.0, 1.0 - sk.d / R));
                double D = p.num("pitDepth") * (0.6 + 0.8 * sk.b);
                r.dy = -D * pit * s;
                r.detailMul = 1.0 - 0.4 * s;
                // Water appears only in the near-full core of strong pits, at half the pit depth,
                // with at least 1 block below the surface.
                if (pit * s > 0.85) { r.hasWaterRel = true; r.waterRel = -Math.max(1, Math.round(D * 0.5)); r.poolCap = D + 2; }
                break;
            }
            case "towerKarst": {
                // steep-walled flat-topped towers on a warped Worley field, per-seed height
                double spacing = p.num("spikeSpacing"), wf = 0.55 / spacing;
                double wx = gbx + spacing * 0.32 * n.warpX(gbx * wf, gby * wf);
                double wy = gby + spacing * 0.32 * n.warpY(gbx * wf, gby * wf);
                Spike sk = nearestSpike(hash, wx, wy, spacing);
                if (sk.g > 0.6) break;
                double R = p.num("spikeRadius") * (0.55 + 0.9 * sk.a);
                double prof = Math.max(0.0, 1.0 - sk.d / R);
                double H = p.num("spikeHeight") * (0.5 + sk.b);           // per-seed height
                double wall = MathUtil.smoothstep(0.0, 0.5, prof)
                        + 0.08 * fbm2(n, gbx * 0.08, gby * 0.08);         // steep walls plus a little texture
                // The noise can push wall slightly past 1 or below 0; the clamp keeps the tops at
                // exactly H and the floor at zero.
                r.dy = H * MathUtil.clamp(wall, 0, 1) * s;                // caps flat at H
                r.detailMul = 1.0 - 0.3 * s;
                break;
            }
            case "cockpitKarst": {
                // rounded domes on a warped Worley field with hollows between them
                double spacing = p.num("spikeSpacing"), wf = 0.5 / spacing;
                double wx = gbx + spacing * 0.28 * n.warpX(gbx * wf, gby * wf);
                double wy = gby + spacing * 0.28 * n.warpY(gbx * wf, gby * wf);
                Spike sk = nearestSpike(hash, wx, wy, spacing);
                // Domes reach 62% of the spacing, so neighbouring cones overlap a little before
                // the hollow term takes over.
                double prof = Math.max(0.0, 1.0 - sk.d / (spacing * 0.62));
                double dome = prof * prof * (3.0 - 2.0 * prof);
                double dy = p.num("coneBlocks") * (0.6 + 0.8 * sk.b) * dome   // dome
                        - p.num("hollowBlocks") * StrictMath.pow(1.0 - prof, 1.6); // hollow
                r.dy = dy * s;
                break;
            }
            case "stoneForest": {
                // clean Worley pillars
                Spike sk = nearestSpike(hash, gbx, gby, p.num("spikeSpacing"));
                if (sk.g > 0.75) break;
                double R = p.num("spikeRadius") * (0.6 + 0.8 * sk.a);
                double prof = Math.max(0.0, 1.0 - sk.d / R);
                r.dy = p.num("spikeHeight") * (0.5 + sk.b) * StrictMath.pow(prof, 0.8) * s;
                break;
            }
            case "tepui": {
                // mesa recipe with a thinner skirt and a sharper, flatter cap
                double m = fbm3(n, gbx * p.num("fineScale"), gby * p.num("fineScale"));
                double skirt = MathUtil.smoothstep(-0.06, 0.03, m);
                double cap = MathUtil.smoothstep(0.03, 0.07, m);
                r.dy = (0.15 * skirt + 0.85 * cap) * p.num("fineAmp") * s;
                r.detailMul = 1.0 - 0.9 * cap * s;   // caps sit flat: near-zero microdetail on top
                break;
            }
            case "kettleLakes": {
                // smooth glacial kettle basins with water in the deepest ones
                Spike sk = nearestSpike(hash, gbx, gby, p.num("pitSpacing"));
                if (sk.g > p.num("pitChance")) break;
                double R = p.num("pitRadius") * (0.7 + 0.6 * sk.a);
                double pit = MathUtil.smoothstep(0.1, 0.75, Math.max(0.0, 1.0 - sk.d / R));
                double D = p.num("pitDepth") * (0.6 + 0.8 * sk.b);
                r.dy = -D * pit * s;
                r.detailMul = 1.0 - 0.3 * s;
                if (pit * s > 0.8) { r.hasWaterRel = true; r.waterRel = -Math.max(1, Math.round(D * 0.4)); r.poolCap = D + 1; }
                break;
            }
            case "iceSheet": {
                // thick raised sheet with crevasses along the Worley cell edges
                Spike sk = nearestSpike(hash, gbx, gby, p.num("crevasseSpacing"));
                double crack = 1.0 - MathUtil.smoothstep(0.0, p.num("crevasseWidth"), sk.d2 - sk.d);
                r.dy = (p.num("thickBlocks") - p.num("crevasseDepth") * crack) * s;
                r.detailMul = 1.0 - 0.5 * s;
                break;
            }
            case "eskers": {
                // thin winding ridges along the fbm zero lines
                double v = fbm2(n, gbx * p.num("ridgeScale"), gby * p.num("ridgeScale"));
                double ridge = Math.max(0.0, 1.0 - Math.abs(v) / 0.12);
                r.dy = p.num("ridgeBlocks") * ridge * ridge * (3.0 - 2.0 * ridge) * s;
                break;
            }
            case "yardangs": {
                // wind-stretched Worley ridges with a small notch in the windward wall
                double ca = StrictMath.cos(dir), sa = StrictMath.sin(dir);
                double u = gbx * ca + gby * sa, v = -gbx * sa + gby * ca;
                Spike sk = nearestSpike(hash, u / p.num("elongation"), v, p.num("spikeSpacing"));
                if (sk.g > 0.7) break;
                double R = p.num("spikeRadius") * (0.6 + 0.8 * sk.a);
                double prof = Math.max(0.0, 1.0 - sk.d / R);              // one stretched cone per seed
                double dy = p.num("spikeHeight") * (0.5 + sk.b) * MathUtil.smoothstep(0.0, 0.5, prof) * s;
                r.dy = dy;
                // windward notch, only on tall enough ridges
                if (dy > 5.0 && s > 0.5 && sk.ox < -R * 0.12 && prof > 0.15 && prof < 0.85) {
                    int dyR = (int) Math.round(dy);
                    // At most 2 air blocks; dy must round to at least 5, which leaves at least 3
                    // solid blocks above the floor.
                    int notch = Math.min(2, dyR - 4);
                    // The air range starts at -dyR, which is roughly the height the ridge was
                    // raised, so the notch cuts in at the ridge's base.
                    if (notch > 0) { r.hasAir = true; r.airLo = -dyR; r.airHi = -dyR + notch; }
                }
                break;
            }
            case "oxbows": {
                // crescent ponds: a warped ring around a Worley seed, cut to an arc by angle
                Spike sk = nearestSpike(hash, gbx, gby, p.num("pondSpacing"));
                if (sk.g > p.num("pondChance")) break;
                double R = p.num("pondRadius") * (0.6 + 0.8 * sk.a);
                double warp = fbm2(n, gbx * 0.05, gby * 0.05);
                double t = sk.d / R * (1.0 + 0.25 * warp);
                // The warp changes the footprint's radius by up to ±25%, so the outline is not a
                // perfect circle.
                if (t >= 1.0) break;                             // outside the warped footprint
                double ringPos = 0.55 + 0.13 * warp, width = 0.42;
                double ring = Math.max(0.0, 1.0 - Math.abs(t - ringPos) / width);
                double bowl = ring * ring * (3.0 - 2.0 * ring);
                double ang = StrictMath.atan2(sk.oy, sk.ox);     // where this sample sits on the ring
                double aw = MathUtil.smoothstep(0.2, 0.75,
                        0.5 + 0.5 * StrictMath.cos(ang - sk.b * Math.PI * 2 + warp)); // arc mask
                bowl *= aw;
                double pondDepth = p.num("pondDepth");
                r.dy = -pondDepth * bowl * s;
                r.detailMul = 1.0 - 0.4 * s;
                if (bowl * s > 0.6) { r.hasWaterRel = true; r.waterRel = -1; r.poolCap = pondDepth + 1; }
                break;
            }
            case "alluvialFan": {
                // fbm lobes raised above the floor
                double v = fbm2(n, gbx * p.num("lobeScale"), gby * p.num("lobeScale"));
                double lobe = Math.max(0.0, v + 0.25);       // zero where fbm is below -0.25
                r.dy = p.num("fanBlocks") * lobe * s;
                r.detailMul = 1.0 - 0.5 * s;
                break;
            }
            case "badlandsRidges": {
                double wavelength = p.num("wavelength");
                double ca = StrictMath.cos(dir), sa = StrictMath.sin(dir);

                // Rotate world into badlands space
                double along = (gbx * ca + gby * sa) / wavelength;
                double across = ((-gbx) * sa + gby * ca) / wavelength;

                // Low-frequency warp
                double wf = 0.7;
                double wx = 0.4 * n.warpX(across * wf, along * wf);
                double wy = 0.4 * n.warpY(across * wf, along * wf);

                across += wx;
                along += wy;

                // fbm gives band variation; then convert to ridge profile
                double v = fbm3(n, across, along * 0.35);

                // ridge spine
                double crest = Math.max(0.0, 1.0 - Math.abs(v) / 0.32);

                r.dy = StrictMath.pow(crest, 1.6) * p.num("fineAmp") * s;
                break;
            }
            default: return null;
        }
        // The clamp keeps detailMul in [0,1] even where flatten or the cap factors times s exceed
        // 1.
        r.detailMul = MathUtil.clamp(r.detailMul, 0.0, 1.0);
        return r;
    }

    // ---- point shapes: volcanoes / caldera / crater / monolith / sea stacks / seamounts / atolls ----

    public static final class Env {
        public final BlockMapper mapper;
        public final Grid H;
        public final int seaLevel;
        public final double bpc;
        public Env(BlockMapper mapper, Grid H, int seaLevel, double bpc) {
            this.mapper = mapper; this.H = H; this.seaLevel = seaLevel; this.bpc = bpc;
        }
    }

    /** One point anchor; position and radius in categorical-grid units. */
    private static final class Pt {
        double x, y, r, scale;                      // categorical-grid units
        String key;
        ParamsNode p;
        double centerY;
        int matId;
    }

    public static final class PointRes {
        public double y;            // the shaped block height
        public boolean hasWater;    // caldera lake inside the rim
        public double waterY;
        public int matId;           // material of the strongest-weighted point, 0 = none
        public double matW;
    }

    /**
     * Per-chunk point-shape evaluator. Shapes return their target surface and the result is
     * blended against the running height — `max` for surface shapes (just fill what's missing),
     * a lerp toward the centre height at the core for the basins (caldera/crater).
     */
    public final class PointField {
        private final List<Pt> pts;
        private final Env env;

        PointField(List<Pt> pts, Env env) { this.pts = pts; this.env = env; }

        private final PointRes pres = new PointRes();

        /** (gbx,gby) = block position for the noise; (cgx,cgy) = the same position in
         *  categorical-grid units. */
        public PointRes apply(double cgx, double cgy, double gbx, double gby, double preY) {
            double y = preY; boolean hasWater = false; double waterY = 0; int matId = 0; double matW = 0;
            for (Pt pt : pts) {
                // Point positions and radii are in categorical-grid units and bpc converts them to
                // blocks, so t is the distance as a fraction of the radius.
                double rB = pt.r * env.bpc;
                double pdx = (cgx - pt.x) * env.bpc, pdy = (cgy - pt.y) * env.bpc;
                // Samples beyond 1.15 radii are skipped before any noise work; the fbm jitter
                // below moves t by at most about 0.08, so the ragged edge stays inside that bound.
                double t = Math.sqrt(pdx * pdx + pdy * pdy) / rB;  // cheap reject beyond 1.15
                if (t >= 1.15) continue;
                Noise n = noises.get(pt.key);
                t = MathUtil.clamp(t + 0.08 * fbm2(n, gbx * 0.02, gby * 0.02), 0, 1); // ragged seams
                // Weight is full up to t = 0.88 and fades to 0 at the rim, so shapes blend into
                // the existing height instead of ending in a wall.
                double w = 1.0 - MathUtil.smoothstep(0.88, 1.0, t);
                if (w <= 0) continue;
                double S = pointSurface(pt.key, n, pt, t, env, gbx, gby);
                if (isBlend(pt.key)) {      // basins: lerp to centre height at the core, then mix in
                    // Basins first pull the height toward the anchor's centre height in the core,
                    // then add their relative profile, so a crater floor does not follow the
                    // original terrace or hill height.
                    double base = MathUtil.lerp(y, pt.centerY, pointCore(pt.key, t));
                    y = MathUtil.lerp(y, base + S, w);
                } else {
                    // Surface shapes only raise: max(y, S) means terrain already above the shape
                    // is kept.
                    y = MathUtil.lerp(y, Math.max(y, S), w);  // surface: fill what's missing
                }
                // caldera lake near the centre
                if ("caldera".equals(pt.key)) {
                    // The lake sits at bowlBlocks × (1 - lakeFill) below the centre height,
                    // rounded to a whole block.
                    double lakeY = Math.round(pt.centerY - pt.p.num("bowlBlocks") * (1.0 - pt.p.num("lakeFill")));
                    // Where several calderas overlap, the highest lake level wins; only the inner
                    // half of the radius gets water.
                    if (t < 0.5 && (!hasWater || lakeY > waterY)) { hasWater = true; waterY = lakeY; }
                }
                // The material comes from the point with the largest blend weight; ties keep the
                // earlier point.
                if (pt.matId != 0 && w > matW) { matW = w; matId = pt.matId; }
            }
            pres.y = y;
            pres.hasWater = hasWater;
            pres.waterY = waterY;
            pres.matId = matId;
            pres.matW = matW;
            return pres;
        }
    }

    private static boolean isBlend(String key) { return "caldera".equals(key) || "meteorCrater".equals(key); }

    private static double pointCore(String key, double t) {
        if ("caldera".equals(key)) return 1.0 - MathUtil.smoothstep(0.4, 0.75, t);    // flat lake floor
        if ("meteorCrater".equals(key)) return 1.0 - MathUtil.smoothstep(0.4, 0.8, t);
        return 1.0;
    }

    /** Target surface y of one point shape (relative to the core height for the basin shapes). */
    private double pointSurface(String key, Noise n, Pt pt, double t, Env env, double gbx, double gby) {
        switch (key) {
            case "volcanicField": {
                // radial cone with fbm breakup and a small crater notch at the apex
                double h = pt.p.num("coneBlocks") * pt.scale;
                // angular lobes wobble the cone's footprint
                double dx = gbx - pt.x * env.bpc, dy = gby - pt.y * env.bpc;
                double ang = StrictMath.atan2(dy, dx);
                double lobes = 1.0 + 0.12 * StrictMath.sin(ang * 3 + pt.scale * 9) + 0.07 * StrictMath.sin(ang * 7 - pt.scale * 5);
                double rough = fbm3(n, gbx * 0.05, gby * 0.05) * 0.12;
                double flank = StrictMath.pow(Math.max(0.0, 1.0 - t / lobes), 1.6) * (1.0 + rough);
                // The notch lowers only the innermost 12% of the radius, by up to notchBlocks at
                // the centre.
                return pt.centerY + h * flank - pt.p.num("notchBlocks") * (1.0 - MathUtil.smoothstep(0.0, 0.12, t));
            }
            case "caldera": {
                // gaussian rim with angular height and radius variation around a broad bowl
                double dx = gbx - pt.x * env.bpc, dy = gby - pt.y * env.bpc;
                double ang = StrictMath.atan2(dy, dx);
                double rimT = 0.6 + 0.05 * StrictMath.sin(ang * 2 + pt.scale * 7) + 0.04 * StrictMath.sin(ang * 5 - pt.scale * 3);
                double rimH = pt.p.num("rimBlocks") * pt.scale * (0.8 + 0.4 * (0.5 + 0.5 * StrictMath.sin(ang * 3 + pt.scale * 11)));
                double e = (t - rimT) / 0.18;
                double rim = rimH * StrictMath.exp(-(e * e));
                double bowl = -pt.p.num("bowlBlocks") * (1.0 - MathUtil.smoothstep(0.3, 0.62, t));
                double rough = fbm2(n, gbx * 0.04, gby * 0.04) * 2.0 * pt.scale;
                // Basin shapes return heights relative to their core height, which apply() adds
                // back; the roughness is faded out inside t = 0.2 so the lake floor stays smooth.
                return rim + bowl + rough * MathUtil.smoothstep(0.2, 0.72, t);
            }
            case "meteorCrater": {
                // parabolic bowl over t<0.8, gaussian rim at t=0.8, small central peak
                double depth = pt.p.num("depthBlocks");
                double t8 = t / 0.8;
                // The bowl is -depth at the centre and 0 at t = 0.8, where the gaussian rim peaks,
                // so floor and rim meet with no step.
                double bowl = t < 0.8 ? -depth * (1.0 - t8 * t8) : 0;
                double e = (t - 0.8) / 0.1;
                double rim = pt.p.num("rimBlocks") * StrictMath.exp(-(e * e));
                double peak = depth * 0.35 * (1.0 - MathUtil.smoothstep(0.0, 0.15, t));
                return bowl + rim + peak;
            }
            case "monolith": {
                // steep block with an irregular outline and fbm fluting on top
                double dx = gbx - pt.x * env.bpc, dy = gby - pt.y * env.bpc;
                double ang = StrictMath.atan2(dy, dx);
                double edge = 0.45 + 0.12 * StrictMath.sin(ang * 2 + pt.scale * 6) + 0.06 * StrictMath.sin(ang * 5 - pt.scale * 8);
                double wall = 1.0 - MathUtil.smoothstep(edge, edge + 0.5, t);
                double flute = fbm3(n, gbx * 0.06, gby * 0.06) * 3.0;
                return pt.centerY + pt.p.num("heightBlocks") * pt.scale * wall + flute * MathUtil.smoothstep(0.0, 0.3, wall);
            }
            case "seaStacks": {
                // stack rising above sea level with an irregular outline, dropping steeply outside
                double dx = gbx - pt.x * env.bpc, dy = gby - pt.y * env.bpc;
                double ang = StrictMath.atan2(dy, dx);
                double edge = 0.5 + 0.16 * StrictMath.sin(ang * 2 + pt.scale * 10) + 0.08 * StrictMath.sin(ang * 4 - pt.scale * 6);
                // Stack height is fixed per anchor by its scale, from 0.5 to 1.5 times topBlocks
                // above sea level.
                double top = env.seaLevel + pt.p.num("topBlocks") * pt.scale * (0.5 + Math.abs(StrictMath.sin(pt.scale * 13)));
                return top - 60.0 * MathUtil.smoothstep(edge, edge + 0.45, t);
            }
            case "seamounts": {
                // lobed cone; large ones get a flattened top
                double h = pt.p.num("coneBlocks") * pt.scale;
                double dx = gbx - pt.x * env.bpc, dy = gby - pt.y * env.bpc;
                double ang = StrictMath.atan2(dy, dx);
                double lobes = 1.0 + 0.14 * StrictMath.sin(ang * 3 + pt.scale * 8) + 0.07 * StrictMath.sin(ang * 6 - pt.scale * 4);
                double rough = fbm3(n, gbx * 0.04, gby * 0.04) * 0.14;
                double S = pt.centerY + h * StrictMath.pow(Math.max(0.0, 1.0 - t / lobes), 1.5) * (1.0 + rough);
                // Only seamounts with scale above 1.05 are capped, at 80% of their cone height.
                if (pt.scale > 1.05) S = Math.min(S, pt.centerY + h * 0.8);  // flat-topped
                return S;
            }
            case "atoll": {
                // reef ring around a lagoon, with motu islets where fbm rises on the ring
                double e = (t - 0.72) / 0.13;
                double ring = StrictMath.exp(-(e * e));
                double mod = 0.5 + 0.5 * fbm2(n, gbx * 0.03, gby * 0.03);
                double rimTop = env.seaLevel - 1 + pt.p.num("motuBlocks") * MathUtil.smoothstep(0.55, 0.9, mod);
                // The lagoon floor stays at least lagoonDepth below sea level; the rim reaches 1
                // block under sea level, or above it where motu islets rise.
                double S = Math.max(env.seaLevel - pt.p.num("lagoonDepth"), rimTop - (1.0 - ring) * 30.0);
                if (t > 0.85) S -= (t - 0.85) * 200.0;   // steep outer slope
                return S;
            }
            // buildPointField passes only keys accepted by isPointShape, which match the cases
            // here.
            default: throw new IllegalStateException("no point shape " + key);
        }
    }

    /** Point anchors overlapping one chunk's window (grid units), or null when none are nearby. */
    public PointField buildPointField(List<Points.LandformPoint> points, double startX, double startY, int cells, Env env) {
        if (points == null || points.isEmpty()) return null;
        List<Pt> pts = new ArrayList<>();
        for (Points.LandformPoint lp : points) {
            String key = lp.key();
            if (!isPointShape(key)) continue;
            // The window test keeps one grid unit of margin on each side, so anchors whose blended
            // edge just reaches the chunk are included.
            if (lp.x() + lp.r() < startX - 1.0 || lp.x() - lp.r() > startX + cells + 1.0
                    || lp.y() + lp.r() < startY - 1.0 || lp.y() - lp.r() > startY + cells + 1.0) continue;
            Landform def = Catalog.LANDFORMS.get(lp.id());
            Pt pt = new Pt();
            pt.x = lp.x(); pt.y = lp.y(); pt.r = lp.r(); pt.scale = lp.scale();
            pt.key = key;
            pt.p = lfParams(def);
            // The centre height is sampled once per anchor, so all chunks that share an anchor see
            // the same base level.
            pt.centerY = env.mapper.toBlockY(env.H.sample(lp.x(), lp.y()));
            pt.matId = def.material != null ? MATERIAL_INDEX.getOrDefault(def.material, 0) : 0;
            pts.add(pt);
        }
        return pts.isEmpty() ? null : new PointField(pts, env);
    }

    private static boolean isPointShape(String key) {
        switch (key) {
            case "volcanicField": case "caldera": case "meteorCrater": case "monolith":
            case "seaStacks": case "seamounts": case "atoll": return true;
            default: return false;
        }
    }

    // ---- marine shaping ----

    /** Marine shaping for one ocean sample: mode 0 (barrierIsland, skerries) gives a target
     *  height, mode 1 (tidalFlats) a target height with blend weight w, mode 2 (trench,
     *  midOceanRidge, abyssalHills) a depth offset. Returns null where nothing applies. */
    public MarineRes marineSurface(Item smp, double gbx, double gby, int seaLevel, double dShore) {
        Noise n = noises.get(smp.key);
        ParamsNode p = smp.p;
        MarineRes r = mres;
        // w is reset to 1 on every call, because only tidalFlats lowers it.
        r.w = 1.0;
        switch (smp.key) {
            case "barrierIsland": {
                // sandbar parallel to the shore: a gaussian band by shore distance, broken by fbm
                r.mode = 0;
                double e = (dShore + p.num("barOffset")) / p.num("barWidth");
                double band = StrictMath.exp(-(e * e));
                // Samples where the bar band drops below 5% return null instead of a faint result.
                if (band < 0.05) return null;
                double mod = 0.5 + 0.5 * fbm2(n, gbx * 0.015, gby * 0.015);
                double top = seaLevel - 2 + (p.num("barTop") + 2.0) * MathUtil.smoothstep(0.3, 0.7, mod);
                // The crest height is reached at the centre of the band; about 14 blocks are lost
                // toward its edges.
                r.v = top - (1.0 - band) * 14.0;              // slopes away from the crest
                return r;
            }
            case "skerries": {
                // warped Worley field of small rocky domes rising from below sea level
                r.mode = 0;
                double spacing = p.num("spikeSpacing"), wf = 0.6 / spacing;
                double wx = gbx + spacing * 0.35 * n.warpX(gbx * wf, gby * wf);
                double wy = gby + spacing * 0.35 * n.warpY(gbx * wf, gby * wf);
                Spike sk = nearestSpike(hashes.get(smp.key), wx, wy, spacing);
                // Half of the skerry seeds are empty; the domes start 20 blocks below sea level,
                // so small ones stay submerged.
                if (sk.g > 0.5) return null;
                double R = p.num("spikeRadius") * (0.45 + 1.0 * sk.a);
                double prof = Math.max(0.0, 1.0 - sk.d / R);
                double dome = prof * prof * (3.0 - 2.0 * prof);
                r.v = seaLevel - 20 + dome * (20.0 + p.num("topBlocks") * sk.b);
                return r;
            }
            case "tidalFlats": {
                // floor levelled near sea level in a gaussian strip around the shore
                r.mode = 1;
                double flatWidth = p.num("flatWidth");
                // Beyond three widths the gaussian is already under 0.0002, so this check skips
                // the exp and noise work.
                if (Math.abs(dShore) > 3.0 * flatWidth) return null;
                double e = dShore / flatWidth;
                double w = StrictMath.exp(-(e * e));
                if (w < 0.03) return null;
                double dip = fbm2(n, gbx * 0.03, gby * 0.03);
                r.v = seaLevel + 0.6 + dip * 1.8;
                r.w = w;
                return r;
            }
            case "trench": {
                // uniform deepening away from the shore
                r.mode = 2;
                // The three deep-sea shapes are applied only more than 2 units seaward of the
                // shore; dShore is negative on the sea side.
                if (dShore > -2.0) return null;               // too close to the shore
                r.v = -p.num("deepenBlocks");
                return r;
            }
            case "midOceanRidge": {
                // ridged noise away from the shore
                r.mode = 2;
                if (dShore > -2.0) return null;
                double rr = n.ridged(gbx * p.num("ridgeScale"), gby * p.num("ridgeScale"), 3, 1.0, 2.0, 0.5);
                r.v = (rr - 0.4) * p.num("ridgeBlocks");
                return r;
            }
            case "abyssalHills": {
                // fbm roughness of roughBlocks amplitude away from the shore
                r.mode = 2;
                if (dShore > -2.0) return null;
                r.v = fbm3(n, gbx * p.num("roughScale"), gby * p.num("roughScale")) * p.num("roughBlocks");
                return r;
            }
            default:
                return null;
        }
    }


}
