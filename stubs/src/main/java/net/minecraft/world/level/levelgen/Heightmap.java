// Stand-in for Minecraft's Heightmap: per column, the y above the highest block of its type.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {

    private final int[] heights = new int[256];

    public Heightmap(ChunkAccess chunk) {
        Arrays.fill(heights, chunk.getMinY());
    }

    /** Recomputes the given heightmaps of {@code chunk} from its blocks. */
    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        int top = chunk.getMinY() + chunk.getHeight() - 1;
        for (Types type : types) {
            Heightmap map = chunk.getOrCreateHeightmapUnprimed(type);
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    int y = top;
                    while (y >= chunk.getMinY() && !type.isOpaque().test(chunk.getBlockState(pos.set(minX + x, y, minZ + z)))) {
                        y--;
                    }
                    map.heights[z * 16 + x] = y + 1;
                }
            }
        }
    }

    public int getFirstAvailable(int x, int z) {
        return heights[(z & 15) * 16 + (x & 15)];
    }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.isAir()),
        WORLD_SURFACE(s -> !s.isAir()),
        /**
         * The game counts motion-blocking blocks only; here any non-air, fluid-free block counts.
         */
        OCEAN_FLOOR_WG(s -> !s.isAir() && s.getFluidState().isEmpty()),
        /**
         * The game counts motion-blocking blocks or fluids, and skips leaves for the next type;
         * here any non-air block.
         */
        MOTION_BLOCKING(s -> !s.isAir()),
        MOTION_BLOCKING_NO_LEAVES(s -> !s.isAir());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** Whether a block counts towards this heightmap. */
        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
