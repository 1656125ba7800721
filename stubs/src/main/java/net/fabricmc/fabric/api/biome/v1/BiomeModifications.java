// Stand-in for Fabric's BiomeModifications: keeps every modification until the host applies them to a biome.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.Identifier;

public final class BiomeModifications {

    private static final List<BiomeModification> MODIFICATIONS = new CopyOnWriteArrayList<>();

    private BiomeModifications() {
    }

    public static BiomeModification create(Identifier id) {
        BiomeModification modification = new BiomeModification();
        MODIFICATIONS.add(modification);
        return modification;
    }

    /** Runs every modification on one biome, phase by phase, as the game does when it loads a world's biomes. */
    public static void applyAll(BiomeSelectionContext selection, BiomeModificationContext context) {
        for (ModificationPhase phase : ModificationPhase.values()) {
            for (BiomeModification modification : MODIFICATIONS) {
                modification.apply(phase, selection, context);
            }
        }
    }
}
