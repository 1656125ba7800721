// Stand-in for Minecraft's BlockState: a block together with the fluid it holds.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {

    /**
     * Written as {@code {"Name": id}}, a block's default state; the block is the Blocks field of that
     * name, and the Properties of the data form are not read.
     */
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public Object encode(BlockState value) {
            return Map.of("Name", Identifier.withDefaultNamespace(value.block.toString()).toString());
        }

        @Override
        public BlockState decode(Object data) {
            if (data instanceof Map<?, ?> map) {
                Identifier id = Identifier.parse(Codec.STRING.decode(map.get("Name")));
                try {
                    if (id.getNamespace().equals("minecraft")
                            && Blocks.class.getField(id.getPath().toUpperCase(Locale.ROOT)).get(null) instanceof Block block) {
                        return block.defaultBlockState();
                    }
                } catch (ReflectiveOperationException e) {
                    // not a block here: reported below
                }
            }
            throw new IllegalArgumentException("Unknown block: " + data);
        }
    };

    private final Block block;
    private final FluidState fluidState;

    public BlockState(Block block, FluidState fluidState) {
        this.block = block;
        this.fluidState = fluidState;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block instanceof AirBlock;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    @Override
    public String toString() {
        return fluidState.isEmpty() || block.defaultBlockState() == this ? block.toString() : block + "[" + fluidState + "]";
    }
}
