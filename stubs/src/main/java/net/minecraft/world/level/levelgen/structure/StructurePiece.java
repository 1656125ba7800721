// Stand-in for Minecraft's StructurePiece: a piece is its bounding box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public class StructurePiece {

    private final BoundingBox boundingBox;

    public StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /** Whether the box comes within {@code distance} blocks of the chunk horizontally. */
    public boolean isCloseToChunk(ChunkPos pos, int distance) {
        int minX = pos.getMinBlockX();
        int minZ = pos.getMinBlockZ();
        return boundingBox.maxX() >= minX - distance && boundingBox.minX() <= minX + 15 + distance
                && boundingBox.maxZ() >= minZ - distance && boundingBox.minZ() <= minZ + 15 + distance;
    }
}
