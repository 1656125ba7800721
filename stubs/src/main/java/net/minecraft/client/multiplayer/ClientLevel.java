// Stand-in for Minecraft's ClientLevel: remembers which sections were marked for re-meshing.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    private final Set<List<Integer>> dirtySections = ConcurrentHashMap.newKeySet();

    public ClientLevel(int minY, int height) {
        super(minY, height);
    }

    /** Marks section {@code (x, y, z)} and the 26 around it. */
    public void setSectionDirtyWithNeighbors(int x, int y, int z) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    dirtySections.add(List.of(x + dx, y + dy, z + dz));
                }
            }
        }
    }

    public boolean isSectionDirty(int x, int y, int z) {
        return dirtySections.contains(List.of(x, y, z));
    }
}
