// Stand-in for Minecraft's AirBlock: its states are air.
package net.minecraft.world.level.block;

public class AirBlock extends Block {

    public AirBlock(String name) {
        super(name);
    }
}
