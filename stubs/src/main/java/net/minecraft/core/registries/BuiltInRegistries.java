// Stand-in for Minecraft's BuiltInRegistries, with the game's own types that data files name; it also holds the noise settings that data files would load.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;

public final class BuiltInRegistries {

    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR =
            new Registry<>(Registries.CHUNK_GENERATOR);
    public static final Registry<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE =
            new Registry<>(Registries.DENSITY_FUNCTION_TYPE);
    public static final Registry<MapCodec<? extends SurfaceRules.RuleSource>> MATERIAL_RULE =
            new Registry<>(Registries.MATERIAL_RULE);
    /**
     * Minecraft has no built-in noise settings registry; those settings load from data packs into
     * the server's registries.
     */
    public static final Registry<NoiseGeneratorSettings> NOISE_SETTINGS =
            new Registry<>(Registries.NOISE_SETTINGS);
    public static final Registry<MapCodec<? extends SurfaceRules.ConditionSource>> MATERIAL_CONDITION =
            new Registry<>(Registries.MATERIAL_CONDITION);

    static {
        // Only these few codecs are registered here; Minecraft's matching registries hold many
        // more types.
        Registry.register(MATERIAL_RULE, Identifier.withDefaultNamespace("sequence"), SurfaceRules.SequenceRuleSource.CODEC);
        Registry.register(MATERIAL_RULE, Identifier.withDefaultNamespace("condition"), SurfaceRules.TestRuleSource.CODEC);
        Registry.register(MATERIAL_RULE, Identifier.withDefaultNamespace("block"), SurfaceRules.BlockRuleSource.CODEC);
        Registry.register(MATERIAL_CONDITION, Identifier.withDefaultNamespace("stone_depth"), SurfaceRules.StoneDepthCheck.CODEC);
        Registry.register(MATERIAL_CONDITION, Identifier.withDefaultNamespace("water"), SurfaceRules.WaterConditionSource.CODEC);
        Registry.register(MATERIAL_CONDITION, Identifier.withDefaultNamespace("above_preliminary_surface"),
                SurfaceRules.AbovePreliminarySurface.CODEC);
        Registry.register(DENSITY_FUNCTION_TYPE, Identifier.withDefaultNamespace("min"), DensityFunctions.Min.CODEC);
        Registry.register(DENSITY_FUNCTION_TYPE, Identifier.withDefaultNamespace("interpolated"), DensityFunctions.Interpolated.CODEC);
    }

    private BuiltInRegistries() {
    }
}
