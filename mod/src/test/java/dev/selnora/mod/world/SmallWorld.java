/*
 * Lazily builds, once per JVM, a small Selnora world that the tests share. It points
 * selnora.gameDir at a directory under target, writes a params file with world size 96, deletes
 * any old coarse cache and initialises a generator with seed 42. data returns that generator's
 * world data, and riverColumns lists river points in block coordinates.
 */
package dev.selnora.mod.world;

import dev.selnora.core.coarse.Rivers;
import dev.selnora.core.fine.TileGenerator;
import dev.selnora.mod.gen.SelnoraChunkGenerator;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;

/**
 * A 96-cell world (the smallest size tried whose pipeline draws rivers), built once per JVM
 * under target/; the game directory stays pointed there.
 */
public final class SmallWorld {

    public static final Path GAME_DIR = Path.of("target", "small-world").toAbsolutePath();

    private static SelnoraChunkGenerator generator;

    private SmallWorld() {}

    /**
     * synchronized so that concurrent first callers build the world only once.
     */
    public static synchronized SelnoraChunkGenerator generator() {
        if (generator == null) {
            try {
                System.setProperty("selnora.gameDir", GAME_DIR.toString());
                Path config = Files.createDirectories(GAME_DIR.resolve("config"));
                Files.writeString(config.resolve("selnora-params.json"), "{\"world\": {\"size\": 96.0}}");
                Path cache = GAME_DIR.resolve("coarse.bin");
                Files.deleteIfExists(cache);   // so data().state is the pipeline's own output
                generator = new SelnoraChunkGenerator(new BiomeSource(), Holder.direct(null));
                generator.initData(42L, cache);
                // Clears the active world, so no world is active until a test sets one.
                ActiveWorld.set(null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return generator;
    }

    public static WorldGenData data() {
        return generator().dataOrNull();
    }

    /** Block {x, z} of each river point whose column carries surface flow, source to mouth. */
    public static List<int[]> riverColumns() {
        WorldGenData d = data();
        int half = d.mapCells / 2 * d.blocksPerCell;
        List<int[]> out = new ArrayList<>();
        for (Rivers.RiverPath p : d.state.riverPaths) {
            for (Rivers.RiverPoint q : p.points) {
                // River points are in map cells counted from the corner; scaling by blocksPerCell
                // and subtracting half centres them. With 16 blocks per cell, x 48.5 gives 776 -
                // 768 = 8.
                int x = (int) Math.floor(q.x * d.blocksPerCell) - half;
                int z = (int) Math.floor(q.y * d.blocksPerCell) - half;
                TileGenerator.Tile t = d.tileAt(x, z);
                int k = d.columnIndex(t, x, z);
                // Only points whose column has a nonzero flow speed and water are kept.
                if (t.flowSpeed[k] != 0 && t.waterY[k] != t.noneWater) out.add(new int[] {x, z});
            }
        }
        return out;
    }
}
