// Stand-in for Minecraft's Level: keeps its chunks; blocks outside any chunk read as air.
package net.minecraft.world.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level implements LevelAccessor {

    private final int minY;
    private final int height;
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();

    protected Level(int minY, int height) {
        this.minY = minY;
        this.height = height;
    }

    /** The chunk at chunk coordinates {@code (x, z)}, created empty on first use. */
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.pack(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4));
        // Chunks never written read as air, where the game loads or generates them; out-of-height
        // positions give plain air, not void air.
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < minY || pos.getY() >= minY + height) {
            return false;
        }
        getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state);
        return true;
    }

    @Override
    public int getMinY() {
        return minY;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
