// Stand-in for Minecraft's NoiseRouter: the six climate entries the biome source samples, the preliminary surface level that guides surface rules and the final density that shapes terrain; the other entries of the data form are not read.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;

public record NoiseRouter(DensityFunction temperature, DensityFunction vegetation, DensityFunction continents,
                          DensityFunction erosion, DensityFunction depth, DensityFunction ridges,
                          DensityFunction preliminarySurfaceLevel, DensityFunction finalDensity) {

    /** The data form's keys, in the order of the record's components. */
    private static final List<String> KEYS = List.of("temperature", "vegetation", "continents", "erosion", "depth", "ridges",
            "preliminary_surface_level", "final_density");

    public static final Codec<NoiseRouter> CODEC = new MapCodec<NoiseRouter>() {
        @Override
        public void encode(NoiseRouter value, Map<String, Object> map) {
            List<DensityFunction> entries = List.of(value.temperature, value.vegetation, value.continents, value.erosion,
                    value.depth, value.ridges, value.preliminarySurfaceLevel, value.finalDensity);
            for (int i = 0; i < KEYS.size(); i++) {
                map.put(KEYS.get(i), DensityFunction.DIRECT_CODEC.encode(entries.get(i)));
            }
        }

        @Override
        public NoiseRouter decode(Map<String, ?> map) {
            DensityFunction[] f = KEYS.stream().map(key -> DensityFunction.DIRECT_CODEC.fieldOf(key).decode(map))
                    .toArray(DensityFunction[]::new);
            return new NoiseRouter(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]);
        }
    }.codec();

    /** Every other entry 0, as in the game's dummy settings. */
    public NoiseRouter(DensityFunction finalDensity) {
        this(DensityFunctions.constant(0.0), DensityFunctions.constant(0.0), DensityFunctions.constant(0.0),
                DensityFunctions.constant(0.0), DensityFunctions.constant(0.0), DensityFunctions.constant(0.0),
                DensityFunctions.constant(0.0), finalDensity);
    }
}
