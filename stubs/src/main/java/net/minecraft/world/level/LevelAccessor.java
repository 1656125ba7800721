// Stand-in for Minecraft's LevelAccessor: reads and writes blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {

    /** The flags (neighbour updates, client sync) have nothing to act on here. */
    boolean setBlock(BlockPos pos, BlockState state, int flags);
}
