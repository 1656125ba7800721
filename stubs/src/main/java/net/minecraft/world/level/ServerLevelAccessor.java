// Stand-in for Minecraft's ServerLevelAccessor: a server-side view that knows its level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {

    ServerLevel getLevel();
}
