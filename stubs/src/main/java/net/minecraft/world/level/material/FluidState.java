// Stand-in for Minecraft's FluidState: a fluid with its level (1..8) and falling flag.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState {

    private final Fluid type;
    private final int amount;
    private final boolean falling;
    private BlockState legacyBlock;

    FluidState(Fluid type, int amount, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean isSource() {
        return type instanceof FlowingFluid f && f.isSourceFluid();
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        // Only the falling flag can be read here, unlike Minecraft, where a fluid state also gives
        // its level property.
        if (property == FlowingFluid.FALLING) {
            return (T) Boolean.valueOf(falling);
        }
        throw new IllegalArgumentException("Cannot get property " + property.getName() + " of " + this);
    }

    /** The block that holds this fluid: the liquid block, or air for the empty fluid. */
    public synchronized BlockState createLegacyBlock() {
        if (legacyBlock == null) {
            if (type instanceof FlowingFluid f) {
                Block block = f.legacyBlock();
                legacyBlock = isSource() && !falling ? block.defaultBlockState() : new BlockState(block, this);
            } else {
                legacyBlock = Blocks.AIR.defaultBlockState();
            }
        }
        return legacyBlock;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : (isSource() ? "source" : "level=" + amount) + (falling ? ",falling" : "");
    }
}
