// Stand-in for Minecraft's Blocks: the blocks the mod and its data files place or read.
package net.minecraft.world.level.block;

import java.util.Locale;

import net.minecraft.world.level.material.Fluids;

public final class Blocks {

    public static final Block AIR = new AirBlock("air");
    public static final Block CAVE_AIR = new AirBlock("cave_air");
    public static final Block STONE = new Block("stone");
    /**
     * Only the source state exists here; the game's water and lava blocks also carry a level
     * property for flowing states.
     */
    public static final Block WATER = new LiquidBlock("water", Fluids.WATER);
    public static final Block LAVA = new LiquidBlock("lava", Fluids.LAVA);
    public static final Block SAND = new Block("sand");
    public static final Block SANDSTONE = new Block("sandstone");
    public static final Block SMOOTH_SANDSTONE = new Block("smooth_sandstone");
    public static final Block RED_SANDSTONE = new Block("red_sandstone");
    public static final Block BASALT = new Block("basalt");
    public static final Block PACKED_ICE = new Block("packed_ice");
    public static final Block CALCITE = new Block("calcite");
    public static final Block TERRACOTTA = new Block("terracotta");
    public static final ColorCollection<Block> DYED_TERRACOTTA =
            new ColorCollection<>(color -> new Block(color.name().toLowerCase(Locale.ROOT) + "_terracotta"));
    public static final Block QUARTZ_BLOCK = new Block("quartz_block");
    public static final Block GRAVEL = new Block("gravel");
    public static final Block GRASS_BLOCK = new Block("grass_block");
    public static final Block DIRT = new Block("dirt");

    private Blocks() {
    }
}
