// Stand-in for Minecraft's DensityFunctions: the constant, min and interpolated types that data files name.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;

public final class DensityFunctions {

    private DensityFunctions() {
    }

    public static DensityFunction constant(double value) {
        return new Constant(value);
    }

    public record Constant(double value) implements DensityFunction.SimpleFunction {

        /**
         * No range check here; the game limits the argument to ±1000000.
         */
        public static final MapCodec<Constant> CODEC = Codec.DOUBLE.fieldOf("argument").xmap(Constant::new, Constant::value);

        @Override
        public double compute(FunctionContext context) {
            return value;
        }

        @Override
        public double minValue() {
            return value;
        }

        @Override
        public double maxValue() {
            return value;
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return KeyDispatchDataCodec.of(CODEC);
        }
    }

    public record Min(DensityFunction argument1, DensityFunction argument2) implements DensityFunction {

        /**
         * The game reads these arguments with a codec that also accepts the id of a registered
         * function; here only numbers and inline functions decode.
         */
        public static final MapCodec<Min> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.DIRECT_CODEC.fieldOf("argument1").forGetter(Min::argument1),
                DensityFunction.DIRECT_CODEC.fieldOf("argument2").forGetter(Min::argument2))
                .apply(i, Min::new));

        @Override
        public double compute(FunctionContext context) {
            return Math.min(argument1.compute(context), argument2.compute(context));
        }

        @Override
        public double minValue() {
            return Math.min(argument1.minValue(), argument2.minValue());
        }

        @Override
        public double maxValue() {
            return Math.min(argument1.maxValue(), argument2.maxValue());
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return KeyDispatchDataCodec.of(CODEC);
        }
    }

    /**
     * The game interpolates its argument across each noise cell while it fills a chunk; every
     * fill here samples single blocks, where the game too computes the argument at the point.
     */
    public record Interpolated(DensityFunction argument) implements DensityFunction {

        public static final MapCodec<Interpolated> CODEC =
                DensityFunction.DIRECT_CODEC.fieldOf("argument").xmap(Interpolated::new, Interpolated::argument);

        @Override
        public double compute(FunctionContext context) {
            return argument.compute(context);
        }

        @Override
        public double minValue() {
            return argument.minValue();
        }

        @Override
        public double maxValue() {
            return argument.maxValue();
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return KeyDispatchDataCodec.of(CODEC);
        }
    }
}
