/*
 * Places point landforms on a jittered grid and stamps them into an id grid plus a strength grid.
 * scatterPoints visits one candidate per spacing-by-spacing cell and rejects any whose disk would
 * cross the map border. It then keeps a candidate by comparing a random chance with its score.
 * stampPoint draws each kept point as a soft disk, and through set every pixel keeps only the
 * strongest stamp seen so far.
 */
package dev.selnora.core.coarse.landforms;

import dev.selnora.core.coarse.stages.LandformsStage;
import dev.selnora.core.math.MathUtil;
import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;
import dev.selnora.core.params.ParamsNode;
import dev.selnora.core.util.Grid;
import dev.selnora.core.util.IntGrid;

import java.util.ArrayList;
import java.util.List;

/** Point landforms: scatter positions and soft radial stamp. */
public final class Points {
    private Points() {}

    /** A resolved point landform placement. */
    public record LandformPoint(double x, double y, double r, double scale, String key, int id) {}

    /**
     * Scatter point landforms by grid jitter. {@code force} skips scoring;
     * otherwise accept threshold: chance <= score, gated by the per-type
     * selection field (rare types only appear where the selector passes the threshold).
     */
    public static List<LandformPoint> scatterPoints(Landform def, ParamsNode p, Fields F,
            Params.Landforms lf, Rng rng, LandformsStage.Selector selector, double rareThr, boolean force) {
        int width = F.width;
        int height = F.height;
        // Floors keep the grid at least 2 pixels wide and the radius at least 0.2, whatever the
        // params say.
        double spacing = Math.max(2.0, p.num("pointSpacing"));
        double rBase = Math.max(0.2, p.num("pointRadius"));
        List<LandformPoint> pts = new ArrayList<>();
        // Ceil covers the whole map: width 100 with spacing 8 gives 13 columns, and the last
        // column's centres reach up to (12+0.8)*8 = 102.4, which the border test then drops.
        int nx = (int) Math.ceil(width / spacing);
        int ny = (int) Math.ceil(height / spacing);
        // essential RNG order: jx, jy, chance, rMul, sMul
        for (int gy = 0; gy < ny; gy++) {
            for (int gx = 0; gx < nx; gx++) {
                // All five draws happen before any continue, so every grid cell uses exactly five
                // RNG values whether it is kept or not; this way the draws for later cells do not
                // depend on earlier rejections.
                double jx = rng.nextDouble(0.2, 0.8);
                double jy = rng.nextDouble(0.2, 0.8);
                double chance = rng.next();
                double rMul = rng.nextDouble(0.75, 1.25);
                double sMul = rng.nextDouble(0.8, 1.2);
                double x = (gx + jx) * spacing;
                double y = (gy + jy) * spacing;
                double r = rBase * rMul;
                // Keeps the whole disk of radius r inside the pixel range 0..width-1 and
                // 0..height-1.
                if (x < r || y < r || x > width - 1 - r || y > height - 1 - r) continue;
                int xi = (int) x;
                int yi = (int) y;
                double s = 1.0;
                if (!force) {
                    // The score is read at the truncated pixel and scaled by the type's weight.
                    s = def.score.at(F, p, yi * width + xi, xi, yi) * p.num("weight");
                    if (s <= 0.001) continue;
                    double n = selector.at(xi, yi);
                    // A selector value of 1 leaves s unchanged; with selectorAmp 0.5 and n 0.2, s
                    // is multiplied by 1 - 0.5*0.8 = 0.6.
                    s *= 1.0 - lf.selectorAmp * (1.0 - n);
                    // Rare types ramp in over rareThr ±0.03; with rareThr 0.7, any n below 0.67
                    // gives zero.
                    if (p.has("rarity")) s *= MathUtil.smoothstep(rareThr - 0.03, rareThr + 0.03, n);
                    if (s < lf.minScore) continue;
                }
                // With force set, s stays 1.0, so the point is kept unless chance exceeds 1.
                if (chance > s) continue;
                pts.add(new LandformPoint(x, y, r, sMul, def.key, def.id));
            }
        }
        return pts;
    }

    /** Soft radial stamp (max blend). */
    public static void stampPoint(IntGrid id, Grid strength, LandformPoint pt) {
        int w = id.width;
        int h = id.height;
        // The bounding box of the disk is clipped to the grid.
        int x0 = Math.max(0, (int) Math.floor(pt.x() - pt.r()));
        int x1 = Math.min(w - 1, (int) Math.ceil(pt.x() + pt.r()));
        int y0 = Math.max(0, (int) Math.floor(pt.y() - pt.r()));
        int y1 = Math.min(h - 1, (int) Math.ceil(pt.y() + pt.r()));
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                // Distances are measured to pixel centres, hence the +0.5.
                double dx = x + 0.5 - pt.x();
                double dy = y + 0.5 - pt.y();
                // t is the distance as a fraction of the radius. Strength is 1 - smoothstep(0.6,
                // 1, t), so it falls only across the outer part of the radius.
                double t = Math.sqrt(dx * dx + dy * dy) / pt.r();
                if (t >= 1.0) continue;
                set(id, strength, y * w + x, pt.id(), MathUtil.clamp(1.0 - MathUtil.smoothstep(0.6, 1.0, t), 0, 1));
            }
        }
        // guaranteed full-strength center pixel
        set(id, strength, (int) pt.y() * w + (int) pt.x(), pt.id(), 1.0);
    }

    /**
     * Replaces the value only when the new strength is strictly greater, so on a tie the earlier
     * stamp keeps its id, and stamping order matters.
     */
    private static void set(IntGrid id, Grid strength, int j, int ptId, double st) {
        if (st > strength.data[j]) {
            strength.data[j] = (float) st;
            id.data[j] = ptId;
        }
    }
}
