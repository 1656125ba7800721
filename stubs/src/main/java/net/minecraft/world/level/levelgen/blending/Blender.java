// Stand-in for Minecraft's Blender: there are no old chunks to blend with.
package net.minecraft.world.level.levelgen.blending;

import net.minecraft.server.level.WorldGenRegion;

public final class Blender {

    private static final Blender EMPTY = new Blender();

    private Blender() {
    }

    public static Blender empty() {
        return EMPTY;
    }

    public static Blender of(WorldGenRegion region) {
        return EMPTY;
    }
}
