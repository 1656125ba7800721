package dev.selnora.core.coarse;

import dev.selnora.core.math.Rng;
import dev.selnora.core.params.Params;

/** Per-job generation context: the resolved params, the grid size, the master RNG and the state each stage writes. */
public final class GenContext {
    public final Params params;
    public final int width, height;
    /** Master RNG, seeded from the world seed. */
    public final Rng rng;

    public final GenState state = new GenState();

    public GenContext(Params params) {
        this.params = params;
        // The grid is always square: both dimensions come from the world size, truncated to int.
        this.width = (int) params.world.size;
        this.height = (int) params.world.size;
        // Stages draw from this one generator in pipeline order, so reordering stages changes
        // every later random value.
        this.rng = new Rng(params.world.seed);
    }
}
