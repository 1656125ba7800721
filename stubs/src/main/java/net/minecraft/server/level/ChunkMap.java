// Stand-in for Minecraft's ChunkMap: the level and the RandomState its chunks generate with; only the mod's mixin names it.
package net.minecraft.server.level;

import net.minecraft.world.level.levelgen.RandomState;

public class ChunkMap {

    final ServerLevel level;
    private final RandomState randomState;

    public ChunkMap(ServerLevel level, RandomState randomState) {
        this.level = level;
        this.randomState = randomState;
    }
}
