// Stand-in for Minecraft's StructureManager: keeps the structure starts a host placed.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {

    private final List<StructureStart> starts;

    public StructureManager(List<StructureStart> starts) {
        this.starts = List.copyOf(starts);
    }

    /** The starts whose structure passes {@code predicate}; each start is kept for every chunk. */
    public List<StructureStart> startsForStructure(ChunkPos pos, Predicate<Structure> predicate) {
        return starts.stream().filter(s -> predicate.test(s.getStructure())).toList();
    }
}
