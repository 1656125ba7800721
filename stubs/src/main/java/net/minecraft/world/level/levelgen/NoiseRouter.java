// Stand-in for Minecraft's NoiseRouter: the final density shapes terrain and the preliminary surface level guides surface rules; the other entries of the data form are not read.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record NoiseRouter(DensityFunction finalDensity, DensityFunction preliminarySurfaceLevel) {

    public static final Codec<NoiseRouter> CODEC = RecordCodecBuilder.<NoiseRouter>mapCodec(i -> i.group(
            DensityFunction.DIRECT_CODEC.fieldOf("final_density").forGetter(NoiseRouter::finalDensity),
            DensityFunction.DIRECT_CODEC.fieldOf("preliminary_surface_level").forGetter(NoiseRouter::preliminarySurfaceLevel))
            .apply(i, NoiseRouter::new)).codec();

    /** A preliminary surface level of 0, as in the game's dummy settings. */
    public NoiseRouter(DensityFunction finalDensity) {
        this(finalDensity, DensityFunctions.constant(0.0));
    }
}
