// Stand-in for Minecraft's SharedConstants: no debug world options are on.
package net.minecraft;

import net.minecraft.world.level.ChunkPos;

public final class SharedConstants {

    private SharedConstants() {
    }

    public static boolean debugVoidTerrain(ChunkPos pos) {
        return false;
    }
}
