package dev.selnora.mod.flow;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/**
 * Selnora water-flow query API: entry points for other systems to sample the
 * generator's water flow.
 */
public final class SelnoraFlow {
    private SelnoraFlow() {
    }

    /**
     * The flow velocity of the generated water at {@code pos}, or {@code null} where there
     * is none.
     */
    public static Vec3 waterFlowAt(BlockGetter level, BlockPos pos) {
        // Returns a velocity already scaled by flowStrength; it is null when flow is off or the
        // column has no water at this height.
        return FlowLookup.flowAt(level, pos);
    }

    /** Flow speed at {@code pos}: the velocity's length divided by the configured force scalar. */
    public static double waterFlowSpeedAt(BlockGetter level,BlockPos pos) {
        // 0 where there is no flow, flow is disabled, or the strength is not positive.
        return FlowLookup.speedAt(level, pos);
    }
}
