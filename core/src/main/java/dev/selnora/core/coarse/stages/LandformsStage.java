package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.coarse.landforms.Catalog;
import dev.selnora.core.coarse.landforms.Fields;
import dev.selnora.core.coarse.landforms.Landform;
import dev.selnora.core.coarse.landforms.Points;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Noise;
import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;
import dev.selnora.core.params.ParamsNode;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IntGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scores, ranks, and scatters the {@link Landform} catalog.
 *
 * <p>Area landforms are scored per cell; a per-landform low-frequency {@link Selector} decides
 * where each form is favoured, and each cell keeps the best-scoring form with a strength set by
 * its score and its margin to the runner-up. A {@code force} setting lets one landform take
 * over. Settings are read from the params tree through {@link ParamsNode} lookups.
 *
 * <p>Point landforms are scattered by {@link Points#scatterPoints} and stamped into the
 * id/strength arrays.
 */
public final class LandformsStage implements Stage {

    @Override
    public String id() {
        return "landforms";
    }

    @Override
    public String label() {
        return "Landforms";
    }

    @Override
    public void run(GenContext ctx) {
        final int width = ctx.width;
        final int height = ctx.height;
        final Params.Landforms lf = ctx.params.landforms;
        final int N = width * height;

        // -- score / rank the area landforms ---------------------------------------------------
        final Fields fields = new Fields(ctx);
        IntGrid id = new IntGrid(width, height);
        Grid strength = new Grid(width, height);
        Grid dir = new Grid(width, height);
        // An unknown force key gives null, so the stage scores as if nothing were forced.
        Landform forced = !lf.force.equals("none") ? Catalog.BY_KEY.get(lf.force) : null;

        // The {@code landforms.groups.<group>.<key>} subtree of the params.
        final ParamsNode groups = ctx.params.landforms.node("groups");

        if (forced != null && !forced.point) {
            // The forced landform owns every cell at full strength; no scoring.
            id.fill(forced.id);
            strength.fill(1);
            if (forced.dir != null) {
                ParamsNode p = groups.node(forced.group).node(forced.key);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int i = y * width + x;
                        dir.data[i] = (float) forced.dir.at(fields, p, i, x, y);
                    }
                }
            }
        } else if (forced == null) {
            // Each cell keeps the best and second-best weighted score over all enabled area
            // landforms; the selector noise, randomness and rarity shape where each form wins.
            float[] best = new float[N];
            float[] second = new float[N];
            int[] bestId = new int[N];
            for (Landform.Group group : Catalog.GROUPS) {
                for (Landform def : group.landforms()) {
                    if (def.point) continue;
                    ParamsNode p = groups.node(def.group).node(def.key);
                    if (!p.bool("enabled")) continue;
                    Selector selector = selectorFor(ctx, lf, def);
                    boolean hasRarity = p.has("rarity");
                    // Rarity r keeps roughly the top fraction r of selector values; rarity 0.2
                    // takes the 0.8 quantile.
                    double rareThr = hasRarity ? selector.quantile(1.0 - p.num("rarity")) : 0;
                    double weight = p.num("weight");
                    double r = p.num("randomness");
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int i = y * width + x;
                            double raw = def.score.at(fields, p, i, x, y);
                            // No score and no randomness: skip sampling the selector.
                            if (r <= 0 && raw <= 0.001) continue;
                            double n = selector.at(x, y);
                            // Randomness blends the raw score towards the selector value.
                            double s = MathUtil.lerp(raw, n, r) * weight;
                            if (s <= 0.001) continue;
                            // The selector still nudges the score, less so as randomness grows.
                            s *= Math.max(0, 1 + lf.selectorAmp * (n - 0.5) * 2 * (1 - r));
                            // Rarity: keep the form only where the selector is above its quantile.
                            if (hasRarity) {
                                // A soft ±0.03 edge around the threshold avoids hard borders at
                                // rarity cut-offs.
                                s *= MathUtil.smoothstep(rareThr - 0.03, rareThr + 0.03, n);
                            }
                            // Ties keep the earlier landform, so catalog order settles equal
                            // scores.
                            if (s > best[i]) {
                                second[i] = best[i];
                                best[i] = (float) s;
                                bestId[i] = def.id;
                            } else if (s > second[i]) {
                                second[i] = (float) s;
                            }
                        }
                    }
                }
            }
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i = y * width + x;
                    // Id 0 means no landform won, which relies on catalog ids for real forms being
                    // non-zero.
                    if (bestId[i] == 0) continue;
                    Landform def = Catalog.LANDFORMS.get(bestId[i]);
                    ParamsNode p = groups.node(def.group).node(def.key);
                    double weight = p.num("weight");
                    // Scores normalised by the winner's weight; minScore gates containment and the
                    // margin over the runner-up scales the strength.
                    double b = best[i] / weight;
                    double gate = MathUtil.smoothstep(lf.minScore * 0.6, lf.minScore * 1.4, b);
                    if (gate <= 0.001) continue;
                    double st = MathUtil.clamp(b, 0, 1) * gate * MathUtil.lerp(
                            0.25, 1, MathUtil.smoothstep(0, lf.blendMargin, b - second[i] / weight));
                    if (st <= 0.001) continue;
                    id.data[i] = def.id;
                    strength.data[i] = (float) st;
                    if (def.dir != null) dir.data[i] = (float) def.dir.at(fields, p, i, x, y);
                }
            }
        }
        // Otherwise the forced landform is a point form: the area arrays stay zeroed and only its
        // points are stamped below.

        // -- point landforms → scattered points stamped into the arrays ------------------------
        List<Points.LandformPoint> points = new ArrayList<>();
        for (Landform.Group group : Catalog.GROUPS) {
            for (Landform def : group.landforms()) {
                if (!def.point) continue;
                ParamsNode p = groups.node(def.group).node(def.key);
                boolean active = forced != null ? def == forced : p.bool("enabled");
                if (!active) continue;
                boolean isForced = forced == def;
                // A forced point landform is scattered without a selector.
                Selector selector = isForced ? null : selectorFor(ctx, lf, def);
                double rareThr = (selector != null && p.has("rarity"))
                        ? selector.quantile(1.0 - p.num("rarity")) : 0.0;
                // Each point landform scatters from its own RNG stream.
                Rng rng = ctx.rng.fork("landform-points:" + def.key);
                List<Points.LandformPoint> pts = Points.scatterPoints(def, p, fields, lf, rng, selector, rareThr, isForced);
                for (Points.LandformPoint pt : pts) {
                    // Points are stamped after the area pass, so they overwrite area landforms in
                    // the cells they cover.
                    Points.stampPoint(id, strength, pt);
                }
                points.addAll(pts);
            }
        }

        ctx.state.landformId = id;
        ctx.state.landformStrength = strength;
        ctx.state.landformDir = dir;
        ctx.state.landformPoints = points;
    }

    private static Selector selectorFor(GenContext ctx, Params.Landforms lf, Landform def) {
        return new Selector(ctx.params.world.seed + ":landform:" + def.key, ctx.width, ctx.height, lf.selectorScale, (int) lf.selectorOctaves);
    }

    /**
     * Low-frequency fBm field in [0,1] deciding where a landform is favoured. Built on a coarse
     * grid with one sample every {@code STEP} cells and resampled with {@link Grid#sample}.
     */
    public static final class Selector {
        private static final int STEP = 4;
        private final Grid g;

        Selector(String seedLabel, int width, int height, double scale, int octaves) {
            Noise noise = new Noise(seedLabel);
            // The extra row and column give the sampler a neighbour at the far edge; width 10
            // gives ceil(2.5) + 1 = 4 columns.
            int cw = (int) Math.ceil(width / (double) STEP) + 1;
            int ch = (int) Math.ceil(height / (double) STEP) + 1;
            this.g = new Grid(cw, ch);
            // Noise frequency is tied to map size, so scale is the number of noise units across
            // the map whatever the resolution.
            double fx = scale / width, fy = scale / height;
            for (int cy = 0; cy < ch; cy++) {
                for (int cx = 0; cx < cw; cx++) {
                    double n = noise.fbm(cx * STEP * fx, cy * STEP * fy, octaves);
                    g.data[cy * cw + cx] = (float) (0.5 + 0.5 * MathUtil.clamp(n, -1, 1));
                }
            }
        }

        /** Selector value at full-resolution cell (x, y), sampled from the coarse grid. */
        public double at(double x, double y) {
            return g.sample(x / STEP, y / STEP);
        }

        /** Value at quantile {@code q} of the coarse field. */
        public double quantile(double q) {
            // Sorts a copy so the field itself is left untouched; it runs on every call, so
            // callers compute it once per landform.
            float[] sorted = g.data.clone();
            Arrays.sort(sorted);
            return sorted[MathUtil.clamp((int) Math.floor(q * (sorted.length - 1)), 0, sorted.length - 1)];
        }
    }
}
