// Stand-in for Minecraft's PlacedFeature: only named through its keys.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {

    private PlacedFeature() {
    }
}
