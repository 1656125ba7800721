// Stand-in for Minecraft's DensityFunction: a field evaluated per block.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.KeyDispatchDataCodec;

public interface DensityFunction {

    /** A number for a constant, else {@code {"type": id, ...}} with the type registered in DENSITY_FUNCTION_TYPE. */
    Codec<DensityFunction> DIRECT_CODEC = new Codec<>() {
        private final Codec<DensityFunction> typed =
                Registry.dispatchCodec(() -> BuiltInRegistries.DENSITY_FUNCTION_TYPE, f -> f.codec().codec());

        @Override
        public Object encode(DensityFunction value) {
            return value instanceof DensityFunctions.Constant c ? c.value() : typed.encode(value);
        }

        @Override
        public DensityFunction decode(Object data) {
            return data instanceof Number n ? DensityFunctions.constant(n.doubleValue()) : typed.decode(data);
        }
    };

    /**
     * The game's interface also fills arrays and maps over nested functions; here each value is
     * computed alone.
     */
    double compute(FunctionContext context);

    double minValue();

    double maxValue();

    KeyDispatchDataCodec<? extends DensityFunction> codec();

    interface SimpleFunction extends DensityFunction {
    }

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }
}
