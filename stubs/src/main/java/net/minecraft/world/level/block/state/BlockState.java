// Stand-in for Minecraft's BlockState: a block together with the fluid it holds.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {

    private final Block block;
    private final FluidState fluidState;

    public BlockState(Block block, FluidState fluidState) {
        this.block = block;
        this.fluidState = fluidState;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block instanceof AirBlock;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    @Override
    public String toString() {
        return fluidState.isEmpty() || block.defaultBlockState() == this ? block.toString() : block + "[" + fluidState + "]";
    }
}
