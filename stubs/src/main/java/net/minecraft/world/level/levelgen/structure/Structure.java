// Stand-in for Minecraft's Structure: only its terrain adaptation is read.
package net.minecraft.world.level.levelgen.structure;

public class Structure {

    private final TerrainAdjustment terrainAdaptation;

    public Structure(TerrainAdjustment terrainAdaptation) {
        this.terrainAdaptation = terrainAdaptation;
    }

    public TerrainAdjustment terrainAdaptation() {
        return terrainAdaptation;
    }
}
