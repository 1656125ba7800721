/*
 * Injects at the head of Biome.shouldFreeze. When flowStopsFreezing is on and FlowLookup reports a
 * positive speed at the position, it returns false and skips the vanilla check. Otherwise the
 * vanilla check runs unchanged.
 */
package dev.selnora.mod.mixin;

import dev.selnora.mod.SelnoraModConfig;
import dev.selnora.mod.flow.FlowLookup;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With flowStopsFreezing on, water that carries a river current does not freeze.
 */
@Mixin(Biome.class)
abstract class BiomeMixin {

    @Inject(method = "shouldFreeze(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;Z)Z", at = @At("HEAD"), cancellable = true)
    private void selnora$flowingWaterStaysOpen(LevelReader level, BlockPos pos, boolean mustBeAtEdge, CallbackInfoReturnable<Boolean> cir) {
        // The config is checked first, so the flow lookup runs only when the option is on.
        if (SelnoraModConfig.get().flowStopsFreezing && FlowLookup.speedAt(level, pos) > 0)
            cir.setReturnValue(false);
    }
}
