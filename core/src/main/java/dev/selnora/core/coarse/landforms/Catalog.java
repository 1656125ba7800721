package dev.selnora.core.coarse.landforms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Fixed landform registry: assembles the groups and assigns each landform an id & group key. */
public final class Catalog {
    private Catalog() {}

    public static final List<Landform.Group> GROUPS = List.of(
        ElevatedGroup.create(), HillsGroup.create(), MountainsGroup.create(), CoastalGroup.create(),
        FluvialGroup.create(), GlacialGroup.create(), KarstGroup.create(),
        ExoticGroup.create(), OceanFloorGroup.create());

    /** Flat registry indexed by id; slot 0 is the reserved "none" sentinel (unused). */
    public static final List<Landform> LANDFORMS = new ArrayList<>();
    public static final Map<String, Landform> BY_KEY = new HashMap<>();

    static {
        // Slot 0 is filled first so the first real landform gets id 1 and every id equals its
        // index in LANDFORMS.
        LANDFORMS.add(null); // 0 = none
        for (Landform.Group g : GROUPS) {
            for (Landform lf : g.landforms()) {
                // Ids follow GROUPS order, then list order within each group, so reordering either
                // renumbers every later landform.
                lf.id = LANDFORMS.size();
                lf.group = g.key();
                LANDFORMS.add(lf);
                // A repeated key overwrites the earlier BY_KEY entry while both stay in LANDFORMS
                // under different ids.
                BY_KEY.put(lf.key, lf);
            }
        }
    }
}
