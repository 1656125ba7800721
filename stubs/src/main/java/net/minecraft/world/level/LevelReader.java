// Stand-in for Minecraft's LevelReader: the read side of a level, as the biome freezing check sees it.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
