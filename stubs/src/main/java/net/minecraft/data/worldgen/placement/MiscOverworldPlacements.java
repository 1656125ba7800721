// Stand-in for Minecraft's MiscOverworldPlacements: the vanilla spring placement key.
package net.minecraft.data.worldgen.placement;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class MiscOverworldPlacements {

    public static final ResourceKey<PlacedFeature> SPRING_WATER =
            ResourceKey.create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace("spring_water"));

    private MiscOverworldPlacements() {
    }
}
