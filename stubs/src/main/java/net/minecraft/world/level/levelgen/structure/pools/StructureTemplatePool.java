// Stand-in for Minecraft's StructureTemplatePool: only its Projection is used.
package net.minecraft.world.level.levelgen.structure.pools;

public final class StructureTemplatePool {

    private StructureTemplatePool() {
    }

    public enum Projection {
        RIGID, TERRAIN_MATCHING
    }
}
