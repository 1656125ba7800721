// Stand-in for Minecraft's RandomState: the router and surface system built from one set of noise settings.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {

    private final NoiseRouter router;
    private final SurfaceSystem surfaceSystem;

    private RandomState(NoiseRouter router, SurfaceSystem surfaceSystem) {
        this.router = router;
        this.surfaceSystem = surfaceSystem;
    }

    public static RandomState create(NoiseGeneratorSettings settings) {
        return new RandomState(settings.noiseRouter(), new SurfaceSystem());
    }

    /** The game wires the router's noises to the seed here; the router here holds no noises. */
    public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        // The noises and the seed are ignored, unlike the game.
        return create(settings);
    }

    public NoiseRouter router() {
        return router;
    }

    public SurfaceSystem surfaceSystem() {
        return surfaceSystem;
    }
}
