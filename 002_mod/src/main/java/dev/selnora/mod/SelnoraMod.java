package dev.selnora.mod;

import dev.selnora.mod.flow.FlowNet;
import dev.selnora.mod.gen.MaterialsRule;
import dev.selnora.mod.gen.SelnoraChunkGenerator;
import dev.selnora.mod.gen.df.CavesFunction;
import dev.selnora.mod.gen.df.ClimateFunction;
import dev.selnora.mod.gen.df.SurfaceLevelFunction;
import dev.selnora.mod.gen.df.TerrainFunction;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.MiscOverworldPlacements;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Fabric entrypoint that registers the chunk generator, density function types and material rule
 * codecs under the "selnora" namespace, then hooks biome features and the flow channel.
 */
public final class SelnoraMod implements ModInitializer {
    public static final String MOD_ID = "selnora";

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private static final ResourceKey<PlacedFeature> SPRING_WATER_UNDERGROUND = ResourceKey.create(
            Registries.PLACED_FEATURE, id("spring_water_underground"));

    @Override
    public void onInitialize() {
        // Each id is the type name that data files refer to; renaming one breaks any world or
        // datapack that names the old id.
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, id("selnora"), SelnoraChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, id("climate"), ClimateFunction.CODEC);
        Registry.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, id("surface"), SurfaceLevelFunction.CODEC);
        Registry.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, id("terrain"), TerrainFunction.CODEC);
        Registry.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, id("caves"), CavesFunction.CODEC);
        Registry.register(BuiltInRegistries.MATERIAL_RULE, id("materials"), MaterialsRule.CODEC);

        // Unless the config keeps vanilla's water springs, replace them with the mod's underground variant.
        BiomeModifications.create(id("cap_water_springs")).add(ModificationPhase.REPLACEMENTS,
                BiomeSelectors.all(), context -> {
                    // The feature is added only if the vanilla spring was actually present and
                    // removed, so biomes that never had it do not gain the underground variant.
                    if (!SelnoraModConfig.get().vanillaWaterSprings && context.getGenerationSettings()
                            .removeFeature(MiscOverworldPlacements.SPRING_WATER)) {
                        context.getGenerationSettings().addFeature(GenerationStep.Decoration.FLUID_SPRINGS,
                                SPRING_WATER_UNDERGROUND);
                    }
                });

        // Sets up the flow channel that the client cache sends requests on and receives chunk
        // replies from.
        FlowNet.register();
    }
}
