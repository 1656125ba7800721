/*
 * Reports the active world's surface level for the block's column as a density function. The y
 * coordinate is ignored, and it returns 0 while no world is active. One shared instance with a
 * unit codec serves every use, since the function has no parameters.
 */
package dev.selnora.mod.gen.df;

import com.mojang.serialization.MapCodec;

import dev.selnora.mod.world.ActiveWorld;
import dev.selnora.mod.world.WorldGenData;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/** Built-in: the terrain's surface height of the active world. */
public final class SurfaceLevelFunction implements DensityFunction.SimpleFunction {

    public static final SurfaceLevelFunction INSTANCE = new SurfaceLevelFunction();
    public static final MapCodec<SurfaceLevelFunction> CODEC = MapCodec.unit(INSTANCE);

    /**
     * Private so that INSTANCE stays the only object the unit codec hands out.
     */
    private SurfaceLevelFunction() {
    }

    @Override
    public double compute(FunctionContext context) {
        WorldGenData d = ActiveWorld.get();
        if (d == null) return 0.0;
        return d.surfaceLevel(context.blockX(), context.blockZ());
    }

    @Override
    public double minValue() {
        return -64.0;
    }

    @Override
    public double maxValue() {
        return 320.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return KeyDispatchDataCodec.of(CODEC);
    }
}
