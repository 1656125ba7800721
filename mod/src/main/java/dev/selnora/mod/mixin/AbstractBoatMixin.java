package dev.selnora.mod.mixin;

import dev.selnora.mod.flow.FlowLookup;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * River step assist. When a boat is reported under water, this finds the
 * highest river surface at the hull's top row and, if it lies a limited
 * distance above the hull, reports the boat as in water with its water
 * level raised by at most one step, so it rises instead of staying submerged.
 */
@Mixin(AbstractBoat.class)
abstract class AbstractBoatMixin {

    @Shadow
    private double waterLevel;

    /** Most the water level may sit above the hull's bottom in one tick. */
    private static final double CLIMB_STEP = 1.2;
    /** Largest surface distance above the hull's top that is still rescued. */
    private static final double MAX_RESCUE = 8.0;

    @Inject(method = "getStatus", at = @At("RETURN"), cancellable = true)
    private void selnora$riverStepAssist(CallbackInfoReturnable<AbstractBoat.Status> cir) {
        AbstractBoat.Status status = cir.getReturnValue();
        if (status != AbstractBoat.Status.UNDER_WATER && status != AbstractBoat.Status.UNDER_FLOWING_WATER)
            return;
        AbstractBoat self = (AbstractBoat) (Object) this;
        AABB box = self.getBoundingBox();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Only the block row holding the hull's top is sampled for a river surface.
        int y = Mth.floor(box.maxY);
        double surface = Double.NaN;
        // Ceil as an exclusive bound covers every block the box overlaps. An integer-aligned edge
        // adds no extra column.
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++) {
            for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                double s = FlowLookup.riverSurfaceAt(self.level(), pos.set(x, y, z));
                // NaN means no river at that block. The highest real surface among all the columns
                // wins.
                if (!Double.isNaN(s) && (Double.isNaN(surface) || s > surface)) surface = s;
            }
        }
        // A surface more than MAX_RESCUE above the hull leaves the vanilla underwater status in
        // place.
        if (!Double.isNaN(surface) && surface > box.maxY && surface - box.maxY <= MAX_RESCUE) {
            // The water level is capped at one step above the hull's bottom, so a deep surface
            // lifts the boat over several ticks instead of all at once.
            waterLevel = Math.min(surface, box.minY + CLIMB_STEP);
            cir.setReturnValue(AbstractBoat.Status.IN_WATER);
        }
    }
}
