package dev.selnora.core.coarse;

/** A single generation stage; {@code label} is reported to progress listeners. */
public interface Stage {
    /**
     * Stage implementations supply this identifier; the pipeline itself never reads it.
     */
    String id();
    String label();
    void run(GenContext ctx);
}
