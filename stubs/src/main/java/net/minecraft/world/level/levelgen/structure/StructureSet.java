// Stand-in for Minecraft's StructureSet: only named as a type.
package net.minecraft.world.level.levelgen.structure;

public final class StructureSet {

    private StructureSet() {
    }
}
