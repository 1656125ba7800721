// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;

public final class Fluids {

    public static final Fluid EMPTY = new Fluid();
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid(() -> Blocks.WATER);
    public static final FlowingFluid WATER = FLOWING_WATER.getSource();
    public static final FlowingFluid FLOWING_LAVA = new FlowingFluid(() -> Blocks.LAVA);
    public static final FlowingFluid LAVA = FLOWING_LAVA.getSource();

    private Fluids() {
    }
}
