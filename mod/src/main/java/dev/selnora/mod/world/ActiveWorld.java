package dev.selnora.mod.world;

/**
 * The Selnora world that the registered density functions and material rule read.
 * Set once its {@link WorldGenData} is ready; {@code null} means no Selnora world is
 * loaded, and readers fall back to their neutral values.
 */
public final class ActiveWorld {

    // Read from worldgen worker threads, so writes must be visible across threads.
    private static volatile WorldGenData current;

    private ActiveWorld() {}

    /**
     * Replaces any earlier world. The volatile write is seen by worker threads on their next get,
     * and passing null sends readers back to their neutral values.
     */
    public static void set(WorldGenData data) {
        current = data;
    }

    public static WorldGenData get() {
        return current;
    }
}
