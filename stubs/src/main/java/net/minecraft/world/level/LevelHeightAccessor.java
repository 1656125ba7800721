// Stand-in for Minecraft's LevelHeightAccessor: the vertical range, minY inclusive, height blocks tall.
package net.minecraft.world.level;

public interface LevelHeightAccessor {

    int getMinY();

    int getHeight();
}
