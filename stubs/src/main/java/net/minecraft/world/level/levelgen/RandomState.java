// Stand-in for Minecraft's RandomState: the router and surface system built from one set of noise settings.
package net.minecraft.world.level.levelgen;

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

    public NoiseRouter router() {
        return router;
    }

    public SurfaceSystem surfaceSystem() {
        return surfaceSystem;
    }
}
