package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Noise;
import dev.selnora.core.math.Spline;
import dev.selnora.core.params.Params;
import dev.selnora.core.util.Distance;
import dev.selnora.core.util.Grid;

import java.util.Arrays;

/**
 * McClimateStage — the classification input fields, in Minecraft's six-dimension
 * vocabulary.
 *
 * <p>It assembles:</p>
 * <ul>
 *   <li><b>temperature</b> &amp; <b>humidity</b> — the physics climate, renormalised to 0..1
 *       and remapped through editable splines;</li>
 *   <li><b>continentalness</b> — distance inland from the coast; rising inland, falling
 *       offshore toward deep water;</li>
 *   <li><b>erosion</b> — local relief from the gradient magnitude;</li>
 *   <li><b>depth</b> — altitude relative to sea level, remapped through a spline;</li>
 *   <li><b>weirdness</b> — a snapped noise draft shaped by height, slope and rivers.</li>
 * </ul>
 *
 * <p>Optionally raises mushroom islands in open ocean and updates the shore fields to match.</p>
 */
public final class McClimateStage implements Stage {

    @Override public String id() { return "mcClimate"; }
    @Override public String label() { return "MC climate fields"; }

    @Override
    public void run(GenContext ctx) {
        int w = ctx.width, h = ctx.height;
        Params.McClimate mc = ctx.params.mcClimate;
        int N = w * h;
        final double sea = ctx.state.seaLevel;

        Grid H = ctx.state.height;
        // Start from the height saved before any mushroom-island lift.
        if (ctx.state.heightPreMushroom != null) H.copyFrom(ctx.state.heightPreMushroom);
        double[] mmH = H.minMax();
        // Asymmetric vertical spans: land is measured up from sea level, water down from it.
        final double upSpan = Math.max(1e-6, mmH[1] - sea);
        final double downSpan = Math.max(1e-6, sea - mmH[0]);
        final double span = Math.max(1e-6, mmH[1] - mmH[0]);

        Grid T = ctx.state.temperature;
        Grid Hum = ctx.state.humidity;

        // ---- temperature & humidity ----
        double tSpan = Math.max(0.001, mc.tempMax - mc.tempMin);
        Spline tCurve = Spline.create(mc.curves.temperature);
        Spline humCurve = Spline.create(mc.curves.humidity);
        var temperature = new Grid(w, h);
        var humidity = new Grid(w, h);
        Noise hNoise = mc.humNoise > 0 ? new Noise(ctx.params.world.seed + ":mcHumVar") : null;
        // Noise frequency is divided by the map size, so the pattern covers the same share of the
        // map at any resolution; a scale of 4 gives about four features across.
        double hnfx = mc.humNoiseScale / w, hnfy = mc.humNoiseScale / h;
        int hnOct = (int) mc.humNoiseOctaves;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int i = y * w + x;
            temperature.data[i] = (float) tCurve.eval(MathUtil.clamp((T.data[i] - mc.tempMin) / tSpan, 0, 1));
            double hv = MathUtil.clamp(Hum.data[i], 0, 1);
            if (hNoise != null) {
                // With humNoiseAmp 1 and an fbm value of 0.4 this gives n = 0.7, which is then
                // clamped to 0..1 before blending.
                double n = 0.5 + 0.5 * mc.humNoiseAmp * hNoise.fbm(x * hnfx, y * hnfy, hnOct);
                hv = MathUtil.lerp(hv, MathUtil.clamp(n, 0, 1), mc.humNoise);
            }
            humidity.data[i] = (float) humCurve.eval(hv);
        }

        // ---- continentalness ----
        // Land = not underwater; continent = land on a non-oceanic plate, with small blobs dropped.
        byte[] land = new byte[N];
        byte[] continent = new byte[N];
        for (int i = 0; i < N; i++) {
            // A cell exactly at sea level counts as land, matching the >= test used for the shore
            // fields and the land mask below.
            if (H.data[i] < sea) continue;
            land[i] = 1;
            if (!ctx.state.plates[ctx.state.plateGrid.data[i]].oceanic) continent[i] = 1;
        }
        // This runs before dToCont is computed, so dropped blobs do not count as continent when
        // the offshore falloff is measured.
        dropSmallBlobs(w, h, continent, (int) mc.contMinArea);
        float[] dToLand = Distance.chamferDistance(w, h, idx -> land[idx] == 1);   // 0 on land
        float[] dToWater = Distance.chamferDistance(w, h, idx -> land[idx] == 0);  // 0 offshore
        float[] dToCont = Distance.chamferDistance(w, h, idx -> continent[idx] == 1);
        Noise contNoise = new Noise(ctx.params.world.seed + ":mcContVar");
        double cnfx = mc.contNoiseScale / w, cnfy = mc.contNoiseScale / h;
        int cnOct = (int) mc.contNoiseOctaves;
        Grid continentalness = new Grid(w, h);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int i = y * w + x;
            double c;
            if (land[i] != 0) {
                // Land: coast value right at the shore, easing up to the inland value, then to 1.
                double d = dToWater[i] - 0.5;
                double base = MathUtil.lerp(mc.contCoast, mc.contInland,
                        MathUtil.smoothstep(0, mc.contCoastWidth, d));
                c = MathUtil.lerp(base, 1, MathUtil.smoothstep(0, mc.contLandReach, d));
            } else {
                // Offshore: shelf just past the coast, eased down into deep water away from continents.
                double deep = mc.contShelf
                        - (mc.contShelf + 1.2) * MathUtil.clamp((dToCont[i] - 0.5) / mc.contOceanReach, 0, 1);
                c = MathUtil.lerp(mc.contShelf, deep,
                        MathUtil.smoothstep(0, mc.contShelfReach, dToLand[i] - 0.5));
            }
            if (mc.contNoise != 0) {
                // Low-frequency variation, faded in only away from the shoreline.
                double shore = land[i] != 0 ? dToWater[i] : dToLand[i];
                double fade = MathUtil.smoothstep(0, mc.contNoiseShoreFade, shore - 0.5);
                c += mc.contNoise * fade * contNoise.fbm(x * cnfx, y * cnfy, cnOct);
            }
            // Near the map border the field is pulled toward -1.
            double borderDist = Math.min(Math.min(x, y), Math.min(w - 1 - x, h - 1 - y));
            c = MathUtil.lerp(-1.0, c, MathUtil.smoothstep(0, mc.contEdgeBand, borderDist));
            continentalness.data[i] = (float) MathUtil.clamp(c, -1.2, 1.0);
        }

        // ---- mushroom islands ----
        // Open-ocean cells get a low-frequency noise; the top `coverage` fraction is raised toward
        // a target height above sea level, with a soft edge around the cut.
        Params.McClimate.Mushroom mush = mc.mushroom;
        float[] islandT = new float[N];
        boolean raisedIslands = false;
        if (mush.enabled && mush.coverage > 0) {
            Noise mNoise = new Noise(ctx.params.world.seed + ":mushroomIslands");
            double mfx = mush.scale / w, mfy = mush.scale / h;
            int mOct = (int) mush.octaves;
            float[] nval = new float[N];
            byte[] eligible = new byte[N];
            double[] samples = new double[N];
            int sn = 0;
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // This reads continentalness after the border pull and the noise, so cells pulled
                // low near the edge qualify here and borderMargin is what excludes them.
                if (continentalness.data[i] >= mush.contThreshold) continue;      // open ocean only
                int borderDist = Math.min(Math.min(x, y), Math.min(w - 1 - x, h - 1 - y));
                if (borderDist < mush.borderMargin) continue;  // keep them off the map edge
                double n = mNoise.fbm(x * mfx, y * mfy, mOct);
                nval[i] = (float) n; eligible[i] = 1; samples[sn++] = n;
            }
            if (sn > 0) {
                double[] sorted = Arrays.copyOf(samples, sn);
                Arrays.sort(sorted);
                // With coverage 0.1, q = 0.9 keeps roughly the top tenth of eligible samples at or
                // above thr; a coverage of 1 or more gives the minimum.
                double thr = quantile(sorted, 1.0 - mush.coverage);             // cut at `coverage`
                // Soft band around the cut, sized in units of the noise's own interdecile spread.
                double soft = Math.max(1e-6, 0.2 * (quantile(sorted, 0.95) - quantile(sorted, 0.05)));
                // mush.rise is a fraction of the land span; rise 0.1 on a 200-unit span above sea
                // lifts islands toward sea + 20.
                double target = sea + mush.rise * upSpan;
                for (int i = 0; i < N; i++) {
                    if (eligible[i] == 0) continue;
                    double t = MathUtil.smoothstep(thr - soft * 0.5, thr + soft * 0.5, nval[i]);   // 1 at peak
                    if (t <= 0) continue;
                    islandT[i] = (float) t;
                    // H is the shared state grid, so the raised heights persist in
                    // ctx.state.height for later stages.
                    H.data[i] = (float) MathUtil.lerp(H.data[i], target, t);
                    continentalness.data[i] = (float) MathUtil.clamp(
                            MathUtil.lerp(continentalness.data[i], mush.contValue, t), -1.2, 1.0);
                    raisedIslands = true;
                }
            }
        }
        // Continentalness was already computed from the pre-lift land mask; only the shore
        // distances and landMask are rebuilt here.
        if (raisedIslands) {
            // Islands changed the shoreline: rebuild the shore distance fields and the land mask.
            float[] dOcean = Distance.chamferDistance(w, h, idx -> H.data[idx] < sea);
            float[] dLand = Distance.chamferDistance(w, h, idx -> H.data[idx] >= sea);
            float[] shoreD = new float[N];
            // Positive on land, negative in water and about zero at the coastline, since each
            // distance is zero on its own side.
            for (int i = 0; i < N; i++) shoreD[i] = dOcean[i] - dLand[i];
            ctx.state.distToOcean = dOcean;
            ctx.state.shoreDist = shoreD;
            if (ctx.state.landMask != null)
                for (int i = 0; i < N; i++) ctx.state.landMask[i] = (byte) (H.data[i] >= sea ? 1 : 0);
        }

        // ---- erosion & depth ----
        // Local relief from the gradient magnitude, normalised to 0..1, optionally blurred,
        // then remapped through the erosion curve.
        Grid erosion = new Grid(w, h);
        double[] g = new double[2];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            // Gradient and span are both in height units, so this ratio is a slope relative to the
            // full map relief before erosionSlopeNorm scales it.
            H.gradient(x, y, g);
            erosion.data[y * w + x] = (float) MathUtil.clamp(
                    Math.sqrt(g[0] * g[0] + g[1] * g[1]) / span * mc.erosionSlopeNorm, 0, 1);
        }
        // Blurring happens before the curve, so the curve sees smoothed raw relief rather than
        // remapped values.
        if (mc.erosionSmooth > 0) erosion.blur((int) mc.erosionSmooth);
        Spline eroCurve = Spline.create(mc.curves.erosion);
        for (int i = 0; i < N; i++) {
            erosion.data[i] = (float) eroCurve.eval(MathUtil.clamp(erosion.data[i], 0, 1));
        }
        // Windswept patches: on flat land, a noise selects the top `windsweptCoverage` fraction
        // and pulls its erosion toward WINDSWEPT_EROSION, in proportion to how flat it is.
        if (mc.windsweptCoverage > 0) {
            Noise wsNoise = new Noise(ctx.params.world.seed + ":mcWindswept");
            double wfx = mc.windsweptScale / w, wfy = mc.windsweptScale / h;
            final double WINDSWEPT_EROSION = 0.5;
            float[] noiseVal = new float[N], flatVal = new float[N];
            double[] samples = new double[N];
            int sn = 0;
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (H.data[i] < sea) continue;
                // The flatness test uses the erosion already remapped by the curve, so changing
                // the erosion curve also moves which cells count as flat.
                double flat = MathUtil.smoothstep(0.15, 0.35, erosion.data[i]);
                if (flat <= 0) continue;
                double v = wsNoise.fbm(x * wfx, y * wfy, 3);
                noiseVal[i] = (float) v; flatVal[i] = (float) flat; samples[sn++] = v;
            }
            if (sn > 0) {
                double[] sorted = Arrays.copyOf(samples, sn);
                Arrays.sort(sorted);
                // Only flat land contributes samples, so the coverage fraction is of flat land,
                // not of the whole map.
                double thr = quantile(sorted, 1.0 - mc.windsweptCoverage);
                double soft = Math.max(1e-6, 0.15 * (quantile(sorted, 0.95) - quantile(sorted, 0.05)));
                for (int i = 0; i < N; i++) {
                    if (flatVal[i] <= 0) continue;
                    double mask = MathUtil.smoothstep(thr - soft * 0.5, thr + soft * 0.5, noiseVal[i]);
                    double boost = flatVal[i] * mask;
                    if (boost > 0) erosion.data[i] = (float) MathUtil.lerp(erosion.data[i], WINDSWEPT_EROSION, boost);
                }
            }
        }
        // Swamps: flat, low and humid land is pushed toward maximum erosion.
        for (int i = 0; i < N; i++) {
            if (H.data[i] < sea) continue;
            double e = erosion.data[i];
            double flat = MathUtil.smoothstep(0.15, 0.35, e);
            double low = 1.0 - MathUtil.smoothstep(0, Math.max(1e-6, mc.swampHeight),
                    (H.data[i] - sea) / upSpan);
            double wet = MathUtil.smoothstep(mc.swampHumidity, mc.swampHumidity + 0.4, humidity.data[i]);
            double boost = flat * low * wet;
            if (boost > 0) erosion.data[i] = (float) MathUtil.lerp(e, 1.0, boost);
        }
        // Depth: land maps to 0.5..1 over its altitude span, water to 0..0.5 down to the
        // deepest point, then through the depth curve.
        Spline depthCurve = Spline.create(mc.curves.depth);
        Grid depth = new Grid(w, h);
        for (int i = 0; i < N; i++) {
            double elev = H.data[i];
            // Sea level maps to exactly 0.5; the highest point maps to 1 and the deepest point to
            // 0.
            double t = elev >= sea ? 0.5 + 0.5 * ((elev - sea) / upSpan)
                                   : 0.5 - 0.5 * ((sea - elev) / downSpan);
            depth.data[i] = (float) depthCurve.eval(MathUtil.clamp(t, 0, 1));
        }
        // Raised islands pull their depth toward 0 by their island strength.
        if (raisedIslands)
            for (int i = 0; i < N; i++)
                if (islandT[i] > 0)
                    depth.data[i] = (float) MathUtil.lerp(depth.data[i], 0, islandT[i]);

        // ---- weirdness ----
        // A snapped noise draft, blended toward ±2/3 by height above sea and on steep slopes,
        // faded to 0 near rivers, then optionally smoothed away from the keys and floored to a band.
        final double[] KEYS = {-1.0, -2.0 / 3.0, 0.0, 2.0 / 3.0, 1.0};
        Noise noise = new Noise(ctx.params.world.seed + ":mcWeirdness");
        Grid draft = new Grid(w, h);
        double fx = mc.weirdDraftScale / w, fy = mc.weirdDraftScale / h;
        int draftOct = (int) mc.weirdDraftOctaves;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            double v = MathUtil.clamp(noise.fbm(x * fx, y * fy, draftOct) * mc.weirdDraftAmp, -1, 1);
            // snapDraft only reshapes values within 1/6 of -2/3, 0 or 2/3; values beyond, up to
            // ±1, pass through unchanged.
            draft.data[y * w + x] = (float) snapDraft(v, mc.weirdDraftSnap);
        }
        // Distance to the river bank: freshwater distance minus the flow-scaled half width of
        // river plus bank.
        float[] freshDist = ctx.state.freshwaterDist;
        float[] bankDist = new float[N];
        float[] riverFlow = ctx.state.riverFlow;
        // A stored maximum of 0 falls back to 1, so the flow ratio below stays finite.
        double riverFlowMax = Math.max(1e-6, ctx.state.riverFlowMax != 0 ? ctx.state.riverFlowMax : 1.0);
        Params.Fine fine = ctx.params.fine;
        double bpc = ctx.params.world.blocksPerCell;
        for (int i = 0; i < N; i++) {
            double d = freshDist[i];
            if (riverFlow != null) {
                // The square root widens small rivers more quickly; a flow of a quarter of the
                // maximum gives pull 0.5.
                double pull = MathUtil.clamp(Math.sqrt(riverFlow[i] / riverFlowMax), 0, 1);
                // River and bank widths are in blocks; dividing by blocksPerCell converts them to
                // cells to match freshDist.
                double drop =
                    (fine.riverWidth * (0.5 + 0.9 * pull) + fine.bankWidth * (0.40 + 0.60 * pull))/bpc;

                d = Math.max(0, d - drop);
            }
            bankDist[i] = (float) d;
        }
        Grid weirdness = new Grid(w, h);
        for (int i = 0; i < N; i++) {
            double hNorm = MathUtil.clamp((H.data[i] - sea) / upSpan, 0, 1); // 0 = sea level .. 1 = highest point
            double hEff = StrictMath.pow(hNorm, mc.weirdHeightGamma);
            double d = draft.data[i];
            // The sign comes from the draft alone, so a draft of exactly 0 targets +2/3.
            double heightTarget = (d >= 0 ? 1 : -1) * (2.0 / 3.0) * hEff;
            double weird = MathUtil.lerp(d, heightTarget, hEff);
            if (mc.weirdPeakSteep > 0) {
                // Steepness is read off the final erosion field after the swamp and windswept
                // adjustments.
                double steep = 1.0 - MathUtil.smoothstep(-0.7, -0.375, erosion.data[i]);
                weird = MathUtil.lerp(weird, (d >= 0 ? 1 : -1) * (2.0 / 3.0), steep * mc.weirdPeakSteep);
            }
            // Fade to 0 approaching the river bank.
            double riverW = 1.0 - MathUtil.smoothstep(0, mc.weirdRiverReach, bankDist[i]);
            // bankDist 0 gives riverW 1 and weirdness 0; beyond weirdRiverReach the value is left
            // untouched.
            weird *= 1.0 - riverW;
            weirdness.data[i] = (float) MathUtil.clamp(weird, -1, 1);
        }
        // -- KEY SMOOTHING --
        // Blend toward a blurred copy, except near the keys, which are kept sharp.
        if (mc.weirdSmooth > 0 && mc.weirdKeyBand > 0) {
            Grid blurred = weirdness.copy().blur((int) mc.weirdSmooth);
            for (int i = 0; i < N; i++) {
                double weird = weirdness.data[i];
                double dk = Double.POSITIVE_INFINITY;
                for (double k : KEYS) {
                    double a = Math.abs(weird - k);
                    if (a < dk) dk = a;
                }
                // Only the five KEYS are protected; values between them, such as ±1/3, blend fully
                // toward the blurred copy.
                double s = MathUtil.smoothstep(0, mc.weirdKeyBand, dk);                  // 0 at any key → 1 in the open
                weirdness.data[i] = (float) MathUtil.clamp(MathUtil.lerp(weird, blurred.data[i], s), -1, 1);
            }
        }
        // -- EXTREME BAND --
        // Away from rivers, values inside (-band, band) are pushed out to ±band.
        if (mc.weirdRiverBand > 0) {
            double band = mc.weirdRiverBand;
            for (int i = 0; i < N; i++) {
                double wv = weirdness.data[i];
                // This uses the same weirdRiverReach as the fade, so cells faded toward 0 near
                // rivers stay inside the band.
                if (Math.abs(wv) >= band || bankDist[i] < mc.weirdRiverReach) continue;

                double s = wv != 0 ? Math.signum(wv) : draft.data[i] >= 0 ? 1 : -1;  // signum(0)=0 → no direction; fall back to the draft
                weirdness.data[i] = (float) (s * band);
            }
        }
        ctx.state.mcTemperature = temperature;
        ctx.state.mcHumidity = humidity;
        ctx.state.mcContinentalness = continentalness;
        ctx.state.mcErosion = erosion;
        ctx.state.mcDepth = depth;
        ctx.state.mcWeirdness = weirdness;
    }

    /** Nearest-rank quantile of a SORTED array. */
    private static double quantile(double[] sortedAscending, double q) {
        // For 11 samples, q = 0.9 gives index floor(9.0) = 9; the clamp keeps q outside 0..1
        // within the array.
        int idx = MathUtil.clamp((int) Math.floor(q * (sortedAscending.length - 1)), 0, sortedAscending.length - 1);
        return sortedAscending[idx];
    }

    /** The values the weirdness draft is snapped toward. */
    private static final double[] DRAFT_KEYS = {-2.0 / 3, 0.0, 2.0 / 3};
    /** Half-width of the snapping zone around each key. */
    private static final double DRAFT_GAP = 1.0 / 6.0;

    /** Within {@code DRAFT_GAP} of a key, reshape the offset from the key with a smoothstep whose
     *  width is {@code s}; values farther from every key pass through unchanged. */
    private static double snapDraft(double v, double s) {
        for (double k : DRAFT_KEYS) {
            double d = v - k;
            double a = Math.abs(d);
            // The keys are 2/3 apart and the gap is 1/6, so at most one key can match and the loop
            // order does not matter.
            if (a < DRAFT_GAP) {
                double shaped = MathUtil.smoothstep(0, Math.max(1e-6, s), a / DRAFT_GAP);
                // A value exactly on a key has signum 0 and returns the key itself.
                return k + Math.signum(d) * DRAFT_GAP * shaped;
            }
        }
        return v;
    }

    /** Zero out every connected component (8-connected) of {@code mask} smaller than {@code minArea} cells. */
    private static void dropSmallBlobs(int w, int h, byte[] mask, int minArea) {
        // A minArea of 0 or 1 leaves the mask untouched, since every component has at least one
        // cell.
        if (minArea <= 1) return;
        int N = w * h;
        byte[] seen = new byte[N];
        int[] stack = new int[N];
        int[] blob = new int[N];
        for (int start = 0; start < N; start++) {
            if (mask[start] == 0 || seen[start] != 0) continue;
            int sp = 0, bp = 0;
            // Cells are marked seen when pushed, so each cell enters the stack once and a stack of
            // N entries cannot overflow.
            stack[sp++] = start; seen[start] = 1;
            while (sp > 0) {
                int c = stack[--sp]; blob[bp++] = c;
                int cx = c % w, cy = c / w;
                for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) {
                    if (dx == 0 && dy == 0) continue;
                    int nx = cx + dx, ny = cy + dy;
                    if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
                    int ni = ny * w + nx;
                    if (mask[ni] != 0 && seen[ni] == 0) { seen[ni] = 1; stack[sp++] = ni; }
                }
            }
            if (bp < minArea) for (int k = 0; k < bp; k++) mask[blob[k]] = 0;
        }
    }
}
