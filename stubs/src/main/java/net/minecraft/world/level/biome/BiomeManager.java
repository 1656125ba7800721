// Stand-in for Minecraft's BiomeManager: passed through, never read.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
