// Stand-in for Minecraft's NoiseGeneratorSettings; its codec writes the id the settings are registered under, and DIRECT_CODEC reads a noise settings data file.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public record NoiseGeneratorSettings(NoiseSettings noiseSettings, NoiseRouter noiseRouter, SurfaceRules.RuleSource surfaceRule,
                                     int seaLevel, boolean useLegacyRandomSource) {

    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = BuiltInRegistries.NOISE_SETTINGS.holderByNameCodec();

    /** The keys not modelled here (default block and fluid, aquifers, ore veins, mob generation, spawn target) are not read. */
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = new MapCodec<NoiseGeneratorSettings>() {
        @Override
        public void encode(NoiseGeneratorSettings value, Map<String, Object> map) {
            // Only these five keys are written, fewer than the game's form requires.
            map.put("noise", NoiseSettings.CODEC.encode(value.noiseSettings));
            map.put("noise_router", NoiseRouter.CODEC.encode(value.noiseRouter));
            map.put("surface_rule", SurfaceRules.RuleSource.CODEC.encode(value.surfaceRule));
            map.put("sea_level", value.seaLevel);
            map.put("legacy_random_source", value.useLegacyRandomSource);
        }

        @Override
        public NoiseGeneratorSettings decode(Map<String, ?> map) {
            return new NoiseGeneratorSettings(NoiseSettings.CODEC.fieldOf("noise").decode(map),
                    NoiseRouter.CODEC.fieldOf("noise_router").decode(map),
                    SurfaceRules.RuleSource.CODEC.fieldOf("surface_rule").decode(map),
                    Codec.INT.fieldOf("sea_level").decode(map),
                    Codec.BOOL.fieldOf("legacy_random_source").decode(map));
        }
    }.codec();
}
