// Stand-in for Minecraft's FlowingFluid: each instance comes as a flowing/source pair; the methods the mixin targets do the plain thing.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;

public class FlowingFluid extends Fluid {

    public static final BooleanProperty FALLING = BooleanProperty.create("falling");

    private final FlowingFluid flowing;
    private final FlowingFluid source;
    private final Supplier<Block> legacyBlock;
    /** Flowing states by {@code (falling ? 8 : 0) + level - 1}, or the two source states by falling. */
    private final FluidState[] states;

    /** The flowing fluid; its source is {@link #getSource()}. */
    public FlowingFluid(Supplier<Block> legacyBlock) {
        this.flowing = this;
        this.legacyBlock = legacyBlock;
        this.states = new FluidState[16];
        for (int i = 0; i < 16; i++) {
            states[i] = new FluidState(this, i % 8 + 1, i >= 8);
        }
        this.source = new FlowingFluid(this);
    }

    private FlowingFluid(FlowingFluid flowing) {
        this.flowing = flowing;
        this.source = this;
        this.legacyBlock = flowing.legacyBlock;
        this.states = new FluidState[] {new FluidState(this, 8, false), new FluidState(this, 8, true)};
    }

    public FlowingFluid getSource() {
        return source;
    }

    public FluidState getSource(boolean falling) {
        return source.states[falling ? 1 : 0];
    }

    public FluidState getFlowing(int level, boolean falling) {
        if (level < 1 || level > 8) {
            throw new IllegalArgumentException("Fluid level " + level);
        }
        return flowing.states[(falling ? 8 : 0) + level - 1];
    }

    @Override
    public FluidState defaultFluidState() {
        return isSourceFluid() ? getSource(false) : getFlowing(8, false);
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid instanceof FlowingFluid f && f.flowing == flowing;
    }

    boolean isSourceFluid() {
        return source == this;
    }

    Block legacyBlock() {
        return legacyBlock.get();
    }

    /** No current of its own. */
    public Vec3 getFlow(BlockGetter level, BlockPos pos, FluidState fluidState) {
        // Always a zero vector in this stub, unlike Minecraft, which works out the current from
        // the heights of the fluid around it.
        return new Vec3(0, 0, 0);
    }

    protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState state, Direction direction, FluidState target) {
        // Sets the block at once with flags 3, unlike Minecraft, which first lets a fluid-holding
        // block take the fluid or runs the destroy hook on the replaced block.
        level.setBlock(pos, target.createLegacyBlock(), 3);
    }

    /** Falls into the air below. */
    public void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
        // Only falling into air below happens here; Minecraft's tick also spreads sideways and
        // updates this fluid's own level.
        BlockPos below = new BlockPos(pos.getX(), pos.getY() - 1, pos.getZ());
        if (below.getY() >= level.getMinY() && level.getBlockState(below).isAir()) {
            spreadTo(level, below, level.getBlockState(below), Direction.DOWN, getFlowing(8, true));
        }
    }
}
