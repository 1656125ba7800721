// Stand-in for Minecraft's NoiseRouter: only the final density shapes terrain here.
package net.minecraft.world.level.levelgen;

public record NoiseRouter(DensityFunction finalDensity) {
}
