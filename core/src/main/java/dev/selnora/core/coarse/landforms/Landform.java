package dev.selnora.core.coarse.landforms;

import dev.selnora.core.params.ParamsNode;

import java.util.List;

/** A landform: id/group are assigned by the {@link Catalog}. */
public final class Landform {
    /**
     * Left at 0 until Catalog registers the landform; a landform in two groups would keep the last
     * id.
     */
    public int id;
    public String group; // set by Catalog

    public final String key;
    /**
     * Marks a landform placed at single sites rather than spread as a zone.
     */
    public final boolean point;
    public final String material;      // material key (null = no override)
    public final double detailAmp;     // detail noise amplitude multiplier
    public final Score score;
    /**
     * Null means the landform has no orientation; otherwise returns an angle in radians.
     */
    public final Dir dir;

    public Landform(String key, boolean point, String material, double detailAmp, Score score, Dir dir) {
        this.key = key;
        this.point = point;
        this.material = material;
        this.detailAmp = detailAmp;
        this.score = score;
        this.dir = dir;
    }

    /** Zone with default material/detailAmp and no orientation. */
    public static Landform zone(String key, Score score) {
        return new Landform(key, false, null, 1.0, score, null);
    }

    /**
     * Returns a weight per cell, where i equals y * width + x; group scores stay in 0..1 only when
     * every factor is.
     */
    public interface Score {
        double at(Fields f, ParamsNode p, int i, int x, int y);
    }

    public interface Dir {
        double at(Fields f, ParamsNode p, int i, int x, int y);
    }

    public record Group(String key, List<Landform> landforms) {
    }
}
