/*
 * Gives a signed distance to the active world's terrain top as a parameterless density function
 * with a single instance. It is positive in the ground and negative above it.
 */
package dev.selnora.mod.gen.df;

import com.mojang.serialization.MapCodec;

import dev.selnora.mod.world.ActiveWorld;
import dev.selnora.mod.world.WorldGenData;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/** Built-in: height below the terrain top; positive inside the ground. */
public record TerrainFunction() implements DensityFunction.SimpleFunction {

    public static final TerrainFunction INSTANCE = new TerrainFunction();
    public static final MapCodec<TerrainFunction> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public double compute(FunctionContext ctx) {
        WorldGenData d = ActiveWorld.get();
        if (d == null) return 0.0;
        // The 0.5 puts the zero crossing halfway up the block above the top. With top 64, y 64
        // gives 0.5 (solid) and y 65 gives -0.5 (open).
        return d.terrainTop(ctx.blockX(), ctx.blockZ()) - ctx.blockY() + 0.5;
    }

    @Override
    public double minValue() {
        return -4096.0;
    }

    @Override
    public double maxValue() {
        return 4096.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return KeyDispatchDataCodec.of(CODEC);
    }
}
