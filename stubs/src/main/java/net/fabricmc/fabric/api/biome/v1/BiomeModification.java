// Stand-in for Fabric's BiomeModification: keeps its selector and modifier per phase.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class BiomeModification {

    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    BiomeModification() {
    }

    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                                 Consumer<BiomeModificationContext> modifier) {
        entries.add(new Entry(phase, selector, modifier));
        return this;
    }

    void apply(ModificationPhase phase, BiomeSelectionContext selection, BiomeModificationContext context) {
        for (Entry entry : entries) {
            if (entry.phase == phase && entry.selector.test(selection)) {
                entry.modifier.accept(context);
            }
        }
    }

    private record Entry(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                         Consumer<BiomeModificationContext> modifier) {
    }
}
