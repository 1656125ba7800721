// Stand-in for Minecraft's Biome: its temperature and the freezing check that water ticks ask.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Biome {

    private final float temperature;

    public Biome(float temperature) {
        this.temperature = temperature;
    }

    /** Water source blocks freeze where the biome is cold; the edge rule of the game is not modelled. */
    public boolean shouldFreeze(LevelReader level, BlockPos pos, boolean mustBeAtEdge) {
        FluidState fluid = level.getFluidState(pos);
        // Light and height go unchecked, unlike Minecraft.
        return temperature < 0.15F && fluid.isSource() && fluid.getType().isSame(Fluids.WATER);
    }
}
