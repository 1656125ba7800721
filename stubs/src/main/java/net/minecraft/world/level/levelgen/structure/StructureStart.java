// Stand-in for Minecraft's StructureStart: one placed structure and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

/**
 * Unlike the game's, holds no chunk position or references.
 */
public class StructureStart {

    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = List.copyOf(pieces);
    }

    public Structure getStructure() {
        return structure;
    }

    public List<StructurePiece> getPieces() {
        return pieces;
    }
}
