/*
 * Checks that a coarse state saved by CoarseStateCache and loaded again generates the same fine
 * tile as the in-memory state. It also checks that loading with another signature or another map
 * size yields null.
 */
package dev.selnora.mod.world;

import static org.junit.jupiter.api.Assertions.*;

import dev.selnora.core.coarse.GenState;
import dev.selnora.core.fine.TileGenerator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoarseStateCacheTest {

    @Test
    void reloadedStateGivesTheSameTileAndOnlyForItsOwnSignatureAndSize(@TempDir Path dir) throws Exception {
        WorldGenData d = SmallWorld.data();
        Path file = dir.resolve("coarse.bin");
        byte[] sig = {1, 2, 3};
        CoarseStateCache.save(file, sig, d.mapCells, d.state);
        GenState back = CoarseStateCache.load(file, sig, d.mapCells);

        // A river tile that also has dry land.
        TileGenerator.Tile riverTile = SmallWorld.riverColumns().stream().map(c -> d.tileAt(c[0], c[1]))
                .filter(t -> Arrays.stream(t.waterY).anyMatch(y -> y == t.noneWater)).findFirst().orElseThrow();
        // Both tiles are generated at the same start with the same arguments, one from the live
        // state and one from the reloaded state.
        TileGenerator.Tile fresh = new TileGenerator(d.params, d.state).generate(riverTile.startX, riverTile.startY, 4, false);
        TileGenerator.Tile loaded = new TileGenerator(d.params, back).generate(riverTile.startX, riverTile.startY, 4, false);
        // Every public instance field is compared with deepEquals, so arrays are matched by
        // content.
        for (Field f : TileGenerator.Tile.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                assertTrue(Objects.deepEquals(f.get(fresh), f.get(loaded)), f.getName());
            }
        }

        // Only the last signature byte differs, and that alone must give null.
        assertNull(CoarseStateCache.load(file, new byte[] {1, 2, 4}, d.mapCells));
        assertNull(CoarseStateCache.load(file, sig, d.mapCells * 2));
    }
}
