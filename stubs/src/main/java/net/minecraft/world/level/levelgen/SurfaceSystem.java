// Stand-in for Minecraft's SurfaceSystem: walks each column down and sets the block the surface rule returns.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class SurfaceSystem {

    /**
     * Only solid blocks are offered to the rule; where it returns null the block stays. The
     * last parameter is not used here.
     */
    public void buildSurface(RandomState randomState, BiomeManager biomeManager, boolean useLegacyRandomSource,
                             WorldGenerationContext context, ChunkAccess chunk, NoiseChunk noiseChunk,
                             SurfaceRules.RuleSource ruleSource, Object unused) {
        SurfaceRules.SurfaceRule rule = ruleSource.apply(new SurfaceRules.Context());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        int bottom = Math.max(chunk.getMinY(), context.getMinGenY());
        int top = Math.min(chunk.getMinY() + chunk.getHeight(), context.getMinGenY() + context.getGenDepth()) - 1;
        for (int z = minZ; z < minZ + 16; z++) {
            for (int x = minX; x < minX + 16; x++) {
                for (int y = top; y >= bottom; y--) {
                    BlockState state = chunk.getBlockState(pos.set(x, y, z));
                    if (state.isAir() || !state.getFluidState().isEmpty()) {
                        continue;
                    }
                    BlockState placed = rule.tryApply(x, y, z);
                    if (placed != null) {
                        chunk.setBlockState(pos, placed);
                    }
                }
            }
        }
    }
}
