// Stand-in for Minecraft's Registries: the keys of the registries the mod and its host use.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class Registries {

    public static final ResourceKey<Registry<MapCodec<? extends ChunkGenerator>>> CHUNK_GENERATOR =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/chunk_generator"));
    public static final ResourceKey<Registry<MapCodec<? extends DensityFunction>>> DENSITY_FUNCTION_TYPE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/density_function_type"));
    public static final ResourceKey<Registry<MapCodec<? extends SurfaceRules.RuleSource>>> MATERIAL_RULE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/material_rule"));
    public static final ResourceKey<Registry<NoiseGeneratorSettings>> NOISE_SETTINGS =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/noise_settings"));
    public static final ResourceKey<Registry<PlacedFeature>> PLACED_FEATURE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/placed_feature"));
    public static final ResourceKey<Registry<MapCodec<? extends SurfaceRules.ConditionSource>>> MATERIAL_CONDITION =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/material_condition"));
    public static final ResourceKey<Registry<NormalNoise.NoiseParameters>> NOISE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/noise"));
    public static final ResourceKey<Registry<LevelStem>> LEVEL_STEM =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));

    private Registries() {
    }
}
