// Stand-in for Minecraft's StructurePoolElement: only its projection is read.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructurePoolElement {

    private final StructureTemplatePool.Projection projection;

    public StructurePoolElement(StructureTemplatePool.Projection projection) {
        this.projection = projection;
    }

    public StructureTemplatePool.Projection getProjection() {
        return projection;
    }
}
