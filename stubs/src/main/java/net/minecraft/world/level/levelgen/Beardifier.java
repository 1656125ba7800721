// Stand-in for Minecraft's Beardifier: structures do not reshape the noise here.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;

public final class Beardifier {

    private Beardifier() {
    }

    public static Beardifier forStructuresInChunk(StructureManager structureManager, ChunkPos pos) {
        return new Beardifier();
    }
}
