// Stand-in for Minecraft's Entity: a box of fixed size at a position in a level.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {

    private final Level level;
    private final double width;
    private final double height;
    private double x;
    private double y;
    private double z;

    protected Entity(Level level, double width, double height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    /** {@code (x, z)} is the centre of the box's bottom, {@code y} its bottom. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB getBoundingBox() {
        double half = width / 2;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(Mth.floor(x) >> 4, Mth.floor(z) >> 4);
    }
}
