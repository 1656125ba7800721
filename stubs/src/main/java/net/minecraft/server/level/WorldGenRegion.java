// Stand-in for Minecraft's WorldGenRegion: the chunk being generated, with the rest of its level around it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class WorldGenRegion implements ServerLevelAccessor {

    private final ServerLevel level;
    private final ChunkAccess center;
    private final BiomeManager biomeManager = new BiomeManager();

    public WorldGenRegion(ServerLevel level, ChunkAccess center) {
        this.level = level;
        this.center = center;
    }

    public BiomeManager getBiomeManager() {
        return biomeManager;
    }

    private boolean inCenter(BlockPos pos) {
        return pos.getX() >> 4 == center.getPos().x() && pos.getZ() >> 4 == center.getPos().z();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the centre chunk this reads and writes the whole level; the game's region covers
        // only nearby chunks and refuses writes beyond them.
        return inCenter(pos) ? center.getBlockState(pos) : level.getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (inCenter(pos)) {
            return center.setBlockState(pos, state) != null;
        }
        return level.setBlock(pos, state, flags);
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }
}
