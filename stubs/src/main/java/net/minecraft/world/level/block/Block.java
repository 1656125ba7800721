// Stand-in for Minecraft's Block: a named block type with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Block {

    private final String name;
    private final BlockState defaultBlockState;

    public Block(String name) {
        this(name, Fluids.EMPTY.defaultFluidState());
    }

    protected Block(String name, FluidState fluidState) {
        this.name = name;
        this.defaultBlockState = new BlockState(this, fluidState);
    }

    public BlockState defaultBlockState() {
        return defaultBlockState;
    }

    @Override
    public String toString() {
        // The game prints Block{namespace:path}; this bare name is what BlockState's codec writes.
        return name;
    }
}
