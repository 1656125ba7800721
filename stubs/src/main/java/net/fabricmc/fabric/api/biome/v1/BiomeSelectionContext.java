// Stand-in for Fabric's BiomeSelectionContext: the biome a selector is asked about; nothing reads it here.
package net.fabricmc.fabric.api.biome.v1;

/**
 * Empty here, unlike the library's context, which gives the biome's key and entry.
 */
public final class BiomeSelectionContext {
}
