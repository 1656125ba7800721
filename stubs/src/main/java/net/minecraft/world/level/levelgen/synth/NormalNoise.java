// Stand-in for Minecraft's NormalNoise: only its NoiseParameters are named, as the values of the noise registry.
package net.minecraft.world.level.levelgen.synth;

public final class NormalNoise {

    private NormalNoise() {
    }

    public static final class NoiseParameters {

        private NoiseParameters() {
        }
    }
}
