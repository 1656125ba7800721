// Stand-in for Minecraft's LiquidBlock: its default state holds the fluid's source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FlowingFluid;

public class LiquidBlock extends Block {

    public LiquidBlock(String name, FlowingFluid fluid) {
        super(name, fluid.getSource(false));
    }
}
