// Stand-in for Minecraft's BiomeSource: it places no biomes, so it holds nothing and its codec writes no fields.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public class BiomeSource {

    public static final Codec<BiomeSource> CODEC = MapCodec.unit(new BiomeSource()).codec();
}
