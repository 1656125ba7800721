// Stand-in for Minecraft's BuiltInRegistries; it also holds the noise settings that data files would load.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;

public final class BuiltInRegistries {

    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR =
            new Registry<>(Registries.CHUNK_GENERATOR);
    public static final Registry<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE =
            new Registry<>(Registries.DENSITY_FUNCTION_TYPE);
    public static final Registry<MapCodec<? extends SurfaceRules.RuleSource>> MATERIAL_RULE =
            new Registry<>(Registries.MATERIAL_RULE);
    public static final Registry<NoiseGeneratorSettings> NOISE_SETTINGS =
            new Registry<>(Registries.NOISE_SETTINGS);

    static {
        Registry.register(MATERIAL_RULE, Identifier.withDefaultNamespace("sequence"), SurfaceRules.SequenceRuleSource.CODEC);
    }

    private BuiltInRegistries() {
    }
}
