// Stand-in for Minecraft's Fluid; a plain Fluid is the empty one.
package net.minecraft.world.level.material;

public class Fluid {

    private final FluidState defaultState = new FluidState(this, 0, false);

    public FluidState defaultFluidState() {
        return defaultState;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }
}
