// Stand-in for Minecraft's DyeColor.
package net.minecraft.world.item;

public enum DyeColor {
    /**
     * Only orange, of Minecraft's sixteen dye colours.
     */
    ORANGE
}
