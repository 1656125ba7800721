// Stand-in for Minecraft's SurfaceSystem: walks each column down and sets the block the surface rule returns.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class SurfaceSystem {

    /** The game varies the surface depth with noise around this value. */
    private static final int SURFACE_DEPTH = 3;

    /**
     * Only solid blocks are offered to the rule; where it returns null the block stays. The
     * preliminary surface level is read per column, where the game interpolates it between the
     * chunk's corners. The last parameter is not used here.
     */
    public void buildSurface(RandomState randomState, BiomeManager biomeManager, boolean useLegacyRandomSource,
                             WorldGenerationContext context, ChunkAccess chunk, NoiseChunk noiseChunk,
                             SurfaceRules.RuleSource ruleSource, Object unused) {
        SurfaceRules.Context at = new SurfaceRules.Context();
        SurfaceRules.SurfaceRule rule = ruleSource.apply(at);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        int bottom = Math.max(chunk.getMinY(), context.getMinGenY());
        int top = Math.min(chunk.getMinY() + chunk.getHeight(), context.getMinGenY() + context.getGenDepth()) - 1;
        for (int z = minZ; z < minZ + 16; z++) {
            for (int x = minX; x < minX + 16; x++) {
                at.surfaceDepth = SURFACE_DEPTH;
                at.minSurfaceLevel = Mth.floor(randomState.router().preliminarySurfaceLevel()
                        .compute(new DensityFunction.SinglePointContext(x, 0, z))) + SURFACE_DEPTH - 8;
                at.stoneDepthAbove = 0;
                at.waterHeight = Integer.MIN_VALUE;
                for (int y = top; y >= bottom; y--) {
                    BlockState state = chunk.getBlockState(pos.set(x, y, z));
                    if (state.isAir()) {
                        at.stoneDepthAbove = 0;
                        at.waterHeight = Integer.MIN_VALUE;
                        continue;
                    }
                    if (!state.getFluidState().isEmpty()) {
                        if (at.waterHeight == Integer.MIN_VALUE) {
                            at.waterHeight = y + 1;
                        }
                        continue;
                    }
                    at.stoneDepthAbove++;
                    at.blockY = y;
                    // Every solid block goes to the rule here; the game offers only its default
                    // block.
                    BlockState placed = rule.tryApply(x, y, z);
                    if (placed != null) {
                        chunk.setBlockState(pos, placed);
                    }
                }
            }
        }
    }
}
