package dev.selnora.mod.mixin;

import dev.selnora.mod.flow.FlowLookup;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * River water behaviour.
 *
 * 1. getFlow — water in rivers gets the river's current as its flow.
 *
 * 2. spreadTo — sideways water spread is refused where the target lies
 *    above the river surface or at a fractional river surface.
 *
 * 3. tick — water at a fractional river surface does not tick; flowing,
 *    non-falling water above the river surface is removed.
 */
@Mixin(FlowingFluid.class)
abstract class FlowingFluidMixin {

    @Inject(method = "getFlow", at = @At("HEAD"), cancellable = true)
    private void selnora$riverCurrent(BlockGetter level, BlockPos pos, FluidState fluidState, CallbackInfoReturnable<Vec3> cir) {
        if (!fluidState.getType().isSame(Fluids.WATER))
            return;
        // A null flow falls through to the vanilla computation.
        Vec3 flow = FlowLookup.flowAt(level, pos);
        if (flow != null)
            cir.setReturnValue(flow);
    }

    @Inject(method = "spreadTo", at = @At("HEAD"), cancellable = true)
    private void selnora$noSpillOverRivers(LevelAccessor level, BlockPos pos, BlockState state, Direction direction, FluidState target, CallbackInfo ci) {
        // Downward spread is always allowed.
        if (direction != Direction.DOWN && target.getType().isSame(Fluids.WATER)
                && (FlowLookup.aboveRiverSurface(level, pos) || FlowLookup.fractionalRiverSurface(level, pos)))
            ci.cancel();
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void selnora$drainSpillSheets(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState, CallbackInfo ci) {
        // This check runs first, so water at a fractional surface, source or flowing, never ticks
        // and is never drained.
        if (fluidState.getType().isSame(Fluids.WATER) && FlowLookup.fractionalRiverSurface(level, pos)) {
            ci.cancel();
            return;
        }
        // Sources and falling water are kept, so waterfalls and placed sources above a river
        // survive. Only sideways sheets are removed.
        if (!fluidState.isSource() && !fluidState.getValue(FlowingFluid.FALLING)
                && fluidState.getType().isSame(Fluids.WATER) && FlowLookup.aboveRiverSurface(level, pos)) {
            // Flag 3 updates the neighbours and sends the change to clients.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            ci.cancel();
        }
    }
}
