// Stand-in for Minecraft's NoiseSettings: the generated height range; the noise cell size of the data form is not read.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record NoiseSettings(int minY, int height) {

    /**
     * Unlike the game, no cell size keys are written.
     */
    public static final Codec<NoiseSettings> CODEC = RecordCodecBuilder.<NoiseSettings>mapCodec(i -> i.group(
            Codec.INT.fieldOf("min_y").forGetter(NoiseSettings::minY),
            Codec.INT.fieldOf("height").forGetter(NoiseSettings::height))
            .apply(i, NoiseSettings::new)).codec();
}
