// Stand-in for Fabric's BiomeModificationContext: the placed features of one biome, by generation step.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModificationContext {

    private final GenerationSettingsContext generationSettings;

    public BiomeModificationContext(GenerationSettingsContext generationSettings) {
        this.generationSettings = generationSettings;
    }

    public GenerationSettingsContext getGenerationSettings() {
        return generationSettings;
    }

    public static final class GenerationSettingsContext {
        /**
         * Every step starts empty here, so removeFeature only finds features added through
         * addFeature; in Fabric the context holds the biome's own features.
         */
        private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features =
                new EnumMap<>(GenerationStep.Decoration.class);

        /** Removes the feature from every step; false when it was in none. */
        public boolean removeFeature(ResourceKey<PlacedFeature> feature) {
            boolean removed = false;
            for (List<ResourceKey<PlacedFeature>> step : features.values()) {
                removed |= step.removeIf(feature::equals);
            }
            return removed;
        }

        public void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
            features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
        }

        public List<ResourceKey<PlacedFeature>> getFeatures(GenerationStep.Decoration step) {
            return List.copyOf(features.getOrDefault(step, List.of()));
        }
    }
}
