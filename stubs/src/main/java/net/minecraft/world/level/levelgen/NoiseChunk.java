// Stand-in for Minecraft's NoiseChunk: the surface system here needs nothing from it.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.blending.Blender;

public final class NoiseChunk {

    private NoiseChunk() {
    }

    public static NoiseChunk forChunk(ChunkAccess chunk, RandomState randomState, Beardifier beardifier,
                                      NoiseGeneratorSettings settings, Aquifer.FluidPicker fluidPicker, Blender blender) {
        // Every argument is ignored here, unlike the game.
        return new NoiseChunk();
    }
}
