// Stand-in for Minecraft's Aquifer: the fluid-picking types the mod hands to a NoiseChunk.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {

    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }

    /** {@code fluidType} fills every y below {@code fluidLevel}. */
    record FluidStatus(int fluidLevel, BlockState fluidType) {
    }
}
