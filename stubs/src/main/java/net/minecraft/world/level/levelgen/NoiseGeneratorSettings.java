// Stand-in for Minecraft's NoiseGeneratorSettings; its codec writes the id the settings are registered under.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public record NoiseGeneratorSettings(NoiseSettings noiseSettings, NoiseRouter noiseRouter, SurfaceRules.RuleSource surfaceRule,
                                     int seaLevel, boolean useLegacyRandomSource) {

    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = BuiltInRegistries.NOISE_SETTINGS.holderByNameCodec();
}
