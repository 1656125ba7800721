package dev.selnora.core.coarse;

/** A tectonic plate over Voronoi tiles. The plate grid/boundary logic lives in the stages; this only carries data. */
public final class Plate {
    public final int id;
    /**
     * Index into the Voronoi seeds, so the seed point is at seeds[2*seedRegion] and
     * seeds[2*seedRegion+1].
     */
    public final int seedRegion;          // seed index (region id)
    public final boolean oceanic;
    public final double vx, vy;           // movement vector
    /**
     * Left non-final so stages can set the elevation after the plate is built.
     */
    public double baseElev;               // base elevation

    public Plate(int id, int seedRegion, boolean oceanic, double vx, double vy, double baseElev) {
        this.id = id; this.seedRegion = seedRegion; this.oceanic = oceanic;
        this.vx = vx; this.vy = vy; this.baseElev = baseElev;
    }
}
