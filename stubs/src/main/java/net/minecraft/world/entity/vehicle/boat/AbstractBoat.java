// Stand-in for Minecraft's AbstractBoat: its water status, which the mod's mixin adjusts.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

public abstract class AbstractBoat extends Entity {

    private double waterLevel;

    protected AbstractBoat(Level level) {
        super(level, 1.375, 0.5625);
    }

    /** Water in the hull's top row puts the boat under water, in its bottom row in water. */
    private Status getStatus() {
        AABB box = getBoundingBox();
        FluidState top = waterIn(box, Mth.floor(box.maxY));
        if (top != null) {
            waterLevel = box.maxY;
            return top.isSource() ? Status.UNDER_WATER : Status.UNDER_FLOWING_WATER;
        }
        int bottom = Mth.floor(box.minY);
        if (waterIn(box, bottom) != null) {
            // The game sets this surface from each fluid's height; here a full block is assumed.
            waterLevel = bottom + 1;
            return Status.IN_WATER;
        }
        BlockPos below = new BlockPos(Mth.floor((box.minX + box.maxX) / 2), Mth.floor(box.minY - 0.001),
                Mth.floor((box.minZ + box.maxZ) / 2));
        // The game judges land by the friction of the blocks under the whole hull, not one centre
        // block.
        return level().getBlockState(below).isAir() ? Status.IN_AIR : Status.ON_LAND;
    }

    private FluidState waterIn(AABB box, int y) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++) {
            for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                FluidState fluid = level().getFluidState(pos.set(x, y, z));
                if (fluid.getType().isSame(Fluids.WATER)) {
                    return fluid;
                }
            }
        }
        return null;
    }

    public enum Status {
        IN_WATER, UNDER_WATER, UNDER_FLOWING_WATER, ON_LAND, IN_AIR
    }
}
