package dev.selnora.mod.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Progress of the coarse pipeline per world seed, for a loading display. An entry
 * lives from {@link #begin} until {@link #finish}.
 */
public final class CoarseProgress {

    /** Fraction done in [0, 1] and the label of the running stage. */
    public record Status(double fraction, String label) {}

    /**
     * Keyed by seed alone, so two worlds loading with the same seed share one entry, and the first
     * finish removes it for both.
     */
    private static final Map<Long, Status> RUNNING = new ConcurrentHashMap<>();

    private CoarseProgress() {}

    public static void begin(long seed) {
        RUNNING.put(seed, new Status(0.0, "Starting"));
    }

    public static void update(long seed, double fraction, String label) {
        // Replaces the whole status. A call after finish for the same seed puts an entry back.
        RUNNING.put(seed, new Status(fraction, label));
    }

    public static void finish(long seed) {
        RUNNING.remove(seed);
    }
}
