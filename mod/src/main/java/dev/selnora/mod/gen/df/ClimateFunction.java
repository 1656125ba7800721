/*
 * Exposes one climate field of the active world as a density function. Each call samples it at the
 * block position, and it returns 0 while no world is active. The codec reads the field by its
 * lowercase enum name.
 */
package dev.selnora.mod.gen.df;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.selnora.mod.world.ActiveWorld;
import dev.selnora.mod.world.WorldGenData;

import java.util.Locale;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/** Built-in: one climate field of the active world. */
public record ClimateFunction(WorldGenData.ClimateField field) implements DensityFunction.SimpleFunction {

    /**
     * Names are upper-cased with the root locale before valueOf, so any letter case decodes; a
     * name that matches no constant throws IllegalArgumentException.
     */
    private static final Codec<WorldGenData.ClimateField> FIELD_CODEC = Codec.STRING.xmap(
            s -> WorldGenData.ClimateField.valueOf(s.toUpperCase(Locale.ROOT)),
            f -> f.name().toLowerCase(Locale.ROOT));

    public static final MapCodec<ClimateFunction> CODEC =
            FIELD_CODEC.fieldOf("field").xmap(ClimateFunction::new, ClimateFunction::field);

    @Override
    public double compute(FunctionContext context) {
        WorldGenData d = ActiveWorld.get();
        if (d == null) return 0.0;
        return d.climate(field, context.blockX(), context.blockY(), context.blockZ());
    }

    @Override
    public double minValue() {
        return -8.0;
    }

    @Override
    public double maxValue() {
        return 8.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return KeyDispatchDataCodec.of(CODEC);
    }
}
