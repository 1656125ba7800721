// Stand-in for Minecraft's PoolElementStructurePiece: a jigsaw piece with its pool element and ground offset.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

/**
 * The game's piece also holds a position and rotation; this holds neither.
 */
public class PoolElementStructurePiece extends StructurePiece {

    private final StructurePoolElement element;
    private final int groundLevelDelta;

    public PoolElementStructurePiece(StructurePoolElement element, BoundingBox boundingBox, int groundLevelDelta) {
        super(boundingBox);
        this.element = element;
        this.groundLevelDelta = groundLevelDelta;
    }

    public StructurePoolElement getElement() {
        return element;
    }

    public int getGroundLevelDelta() {
        return groundLevelDelta;
    }
}
