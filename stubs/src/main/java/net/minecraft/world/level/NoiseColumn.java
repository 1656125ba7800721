// Stand-in for Minecraft's NoiseColumn: one column of block states from minY up.
package net.minecraft.world.level;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NoiseColumn {

    private final int minY;
    private final BlockState[] states;

    public NoiseColumn(int minY, BlockState[] states) {
        this.minY = minY;
        this.states = states;
    }

    /** Air outside the column. */
    public BlockState getBlock(int y) {
        int i = y - minY;
        return i < 0 || i >= states.length ? Blocks.AIR.defaultBlockState() : states[i];
    }
}
