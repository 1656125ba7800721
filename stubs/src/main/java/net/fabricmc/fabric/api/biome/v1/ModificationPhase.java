// Stand-in for Fabric's ModificationPhase.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase {
    /**
     * Only REPLACEMENTS here; the library also has ADDITIONS, REMOVALS and POST_PROCESSING.
     */
    REPLACEMENTS
}
