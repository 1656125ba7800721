/*
 * Drives the mod end to end from a plain main method. It calls the entrypoints listed in
 * fabric.mod.json, applies the registered biome modifications, and starts a server from the
 * bundled world preset. It then generates chunks near flowing water, samples the noise router, and
 * runs client flow lookups and the config screen. The first run wipes the run directory, writes a
 * small world size into config and points selnora.gameDir there. At the end it launches itself
 * again in a new JVM, with the game directory as its argument and an extra mod directory on the
 * class path. The Overworld record bundles the generator, level and RandomState built after each
 * server start.
 */
package dev.selnora.example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.selnora.core.fine.TileGenerator;
import dev.selnora.core.util.Json;
import dev.selnora.mod.flow.FlowLookup;
import dev.selnora.mod.flow.SelnoraFlow;
import dev.selnora.mod.gen.SelnoraChunkGenerator;
import dev.selnora.mod.gen.df.CavesFunction;
import dev.selnora.mod.world.WorldGenData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.MiscOverworldPlacements;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Runs the mod on the host stand-ins, doing the host's part and no more: the mod's entrypoints,
 * its biome modification, a server of its world preset, chunk generation, flow on the server and
 * on a client, the config screen, and a second start of the same world.
 */
public final class Example {

    /**
     * The one seed used for WorldOptions in both server starts, for RandomState, for createState
     * and for the carvers, so both JVM runs generate the same world.
     */
    private static final long SEED = 42L;

    public static void main(String[] args) throws Exception {
        // An argument means this process is the relaunch started at the end of the first run. It
        // reuses that run's game directory instead of wiping it.
        if (args.length > 0) {
            // The second start runs in its own JVM, so the world data comes from the cache file.
            System.setProperty("selnora.gameDir", args[0]);
            // Only the main entrypoint runs here, because the second run just prints one chunk and
            // touches no client code.
            entrypoint("main", ModInitializer.class).onInitialize();
            // Shows whether the mod directory that the first run added to the class path is seen
            // as the terrablender mod.
            System.out.println("terrablender loaded: " + FabricLoader.getInstance().isModLoaded("terrablender"));
            Overworld w = Overworld.of(startServer(Path.of(args[0])));
            System.out.println("== With TerraBlender: the same chunk");
            printMaterialChunk(w);
            return;
        }
        Path gameDir = Path.of("run").toAbsolutePath();
        // Deletes everything under run. Reverse order visits children before their parent, and a
        // directory can only be deleted once it is empty.
        if (Files.exists(gameDir)) {
            try (Stream<Path> files = Files.walk(gameDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // A smaller world than the default, so the start takes seconds.
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/selnora-params.json"), "{\"world\": {\"size\": 96.0}}\n");
        // Set before any mod code runs in this process.
        System.setProperty("selnora.gameDir", gameDir.toString());

        System.out.println("== Entrypoints of fabric.mod.json");
        entrypoint("main", ModInitializer.class).onInitialize();
        entrypoint("client", ClientModInitializer.class).onInitializeClient();
        // Kept for the config screen step near the end of main.
        ModMenuApi modMenu = entrypoint("modmenu", ModMenuApi.class);

        System.out.println("== Biome modification, on a biome with the vanilla water spring");
        // A fresh context whose FLUID_SPRINGS step holds only the vanilla water spring, so the
        // before and after lists show exactly what the mod's modifications change.
        var biome = new BiomeModificationContext(new BiomeModificationContext.GenerationSettingsContext());
        biome.getGenerationSettings().addFeature(GenerationStep.Decoration.FLUID_SPRINGS, MiscOverworldPlacements.SPRING_WATER);
        System.out.println("fluid springs before: " + biome.getGenerationSettings().getFeatures(GenerationStep.Decoration.FLUID_SPRINGS)
                .stream().map(ResourceKey::identifier).toList());
        // Runs every biome modification that was registered during onInitialize against this
        // context.
        BiomeModifications.applyAll(new BiomeSelectionContext(), biome);
        for (ResourceKey<PlacedFeature> key : biome.getGenerationSettings().getFeatures(GenerationStep.Decoration.FLUID_SPRINGS)) {
            // Builds each placed feature's data path from its identifier; for example, namespace
            // ns and path p give data/ns/worldgen/placed_feature/p.json. It then prints that
            // file's placement list.
            String file = "data/" + key.identifier().getNamespace() + "/worldgen/placed_feature/" + key.identifier().getPath() + ".json";
            System.out.println("fluid springs after: " + key.identifier() + ", placed by " + file + ": " + json(file).get("placement"));
        }

        System.out.println("== Server start");
        MinecraftServer server = startServer(gameDir);
        // createState runs inside Overworld.of, before any of the generation calls below.
        Overworld overworld = Overworld.of(server);
        SelnoraChunkGenerator gen = overworld.gen();
        ServerLevel level = overworld.level();
        RandomState random = overworld.random();
        System.out.println("createState passed; sea level " + gen.getSeaLevel() + ", min y " + gen.getMinY() + ", depth " + gen.getGenDepth());

        // The first column of the map, row by row, whose water flows (else the centre), and its chunk with three beside it.
        int half = gen.dataOrNull().mapCells / 2 * gen.dataOrNull().blocksPerCell;
        // Fallback used when no column has flowing water: the top block at the origin.
        // getBaseHeight gives the first y above the surface, hence the -1 (compare the heightmap
        // +1 printed further down).
        BlockPos river = new BlockPos(0, gen.getBaseHeight(0, 0, Heightmap.Types.WORLD_SURFACE_WG, level, random) - 1, 0);
        // The label lets the match in the inner loop leave both loops at once.
        search:
        for (int z = -half; z < half; z++) {
            for (int x = -half; x < half; x++) {
                BlockPos top = new BlockPos(x, gen.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, random) - 1, z);
                if (SelnoraFlow.waterFlowAt(level, top) != null) {
                    river = top;
                    break search;
                }
            }
        }
        // The shift by 4 is floor division by 16, so negative coordinates land in the right chunk;
        // for example, x = -1 gives chunk -1.
        int cx0 = river.getX() >> 4, cz0 = river.getZ() >> 4;
        System.out.printf("== Chunks %d..%d, %d..%d: fillFromNoise, buildSurface, applyCarvers%n", cx0, cx0 + 1, cz0, cz0 + 1);
        // No structure starts are supplied, so generation sees no structures.
        StructureManager structures = new StructureManager(List.of());
        long t0 = System.nanoTime();
        int caveAir = 0, lava = 0;
        for (int cz = cz0; cz <= cz0 + 1; cz++) {
            for (int cx = cx0; cx <= cx0 + 1; cx++) {
                ChunkAccess chunk = level.getChunk(cx, cz);
                WorldGenRegion region = new WorldGenRegion(level, chunk);
                // Follows the game's stage order: noise fill, then surface rules over the filled
                // blocks, then carvers. join waits for the asynchronous fill before the surface
                // step reads the chunk.
                gen.fillFromNoise(Blender.empty(), random, structures, chunk).join();
                gen.buildSurface(region, structures, random, chunk);
                gen.applyCarvers(region, SEED, random, region.getBiomeManager(), structures, chunk);
                // Scans y from -64 to 319, the 384 blocks of the level built in Overworld.of. i &
                // 15 and i >> 4 unpack the 256 columns into x and z within the chunk.
                for (int y = -64; y < 320; y++) {
                    for (int i = 0; i < 256; i++) {
                        BlockState s = chunk.getBlockState(new BlockPos(cx * 16 + (i & 15), y, cz * 16 + (i >> 4)));
                        caveAir += s.getBlock() == Blocks.CAVE_AIR ? 1 : 0;
                        lava += s.getBlock() == Blocks.LAVA ? 1 : 0;
                    }
                }
            }
        }
        // The elapsed time covers generation and the block-counting scan together.
        System.out.printf("4 chunks in %d ms; cave air %d blocks, lava %d%n", (System.nanoTime() - t0) / 1_000_000, caveAir, lava);
        // Prints the 32 by 32 block square that covers the four chunks.
        printMap(level, cx0 * 16, cz0 * 16, 32);

        System.out.println("== Climate entries of the noise router at the surface, as the biome source samples them");
        WorldGenData data = gen.dataOrNull();
        // Both tests require the two low biomeFlags bits to be clear. Dry land also needs no water
        // and a top at or above sea level. Sea needs water at sea level over a floor below it.
        int[] dry = firstColumn(data, (t, k) -> t.waterY[k] == t.noneWater && t.blockY[k] >= t.seaLevel && (t.biomeFlags[k] & 3) == 0);
        int[] sea = firstColumn(data, (t, k) -> t.waterY[k] == t.seaLevel && t.blockY[k] < t.seaLevel && (t.biomeFlags[k] & 3) == 0);
        NoiseRouter router = random.router();
        // Insertion order is kept, so each printed line lists the router entries in the order they
        // are put here.
        Map<String, DensityFunction> entries = new LinkedHashMap<>();
        entries.put("temperature", router.temperature());
        entries.put("vegetation", router.vegetation());
        entries.put("continents", router.continents());
        entries.put("erosion", router.erosion());
        entries.put("depth", router.depth());
        entries.put("ridges", router.ridges());
        String[] names = {"river", "dry land", "sea"};
        // Each row is an x,z pair. The river column comes from the search above; the other two
        // come from firstColumn, which throws if the map has no match.
        int[][] columns = {{river.getX(), river.getZ()}, dry, sea};
        for (int i = 0; i < columns.length; i++) {
            int x = columns[i][0], z = columns[i][1];
            TileGenerator.Tile t = data.tileAt(x, z);
            // y is the tile's stored surface height for the column, so the router is sampled at
            // the surface rather than at a fixed height.
            int k = data.columnIndex(t, x, z), y = t.blockY[k];
            StringBuilder line = new StringBuilder(String.format("%-8s %d,%d,%d (flags %d):", names[i], x, y, z, t.biomeFlags[k]));
            // Each density function is evaluated at the single block point x, y, z.
            entries.forEach((name, f) -> line.append(String.format(" %s %.3f", name, f.compute(new DensityFunction.SinglePointContext(x, y, z)))));
            System.out.println(line);
        }

        System.out.println("== Without TerraBlender: a chunk of dry land with tile materials");
        printMaterialChunk(overworld);

        System.out.println("== Column " + river.getX() + "," + river.getZ() + " from the generator, and as generated");
        for (Heightmap.Types type : List.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG)) {
            // The chunk heightmap gives the highest occupied y, so adding 1 puts it on the same
            // scale as getBaseHeight. Equal numbers mean the generator's prediction matches the
            // generated chunk.
            System.out.printf("getBaseHeight %s = %d, chunk heightmap %d%n", type, gen.getBaseHeight(river.getX(), river.getZ(), type, level, random),
                    level.getChunk(cx0, cz0).getHeight(type, river.getX(), river.getZ()) + 1);
        }
        // The generator's predicted column, set beside the level's real block at each y.
        NoiseColumn column = gen.getBaseColumn(river.getX(), river.getZ(), level, random);
        List<String> lines = new ArrayList<>();
        // Seven rows, from one block above the surface down to five below it.
        for (int y = river.getY() + 1; y >= river.getY() - 5; y--) {
            lines.add(y + " " + column.getBlock(y) + " / " + level.getBlockState(new BlockPos(river.getX(), y, river.getZ())));
        }
        System.out.println("getBaseColumn / chunk: " + String.join(", ", lines));
        // The list is reused for the lines that addDebugScreenInfo appends.
        lines.clear();
        gen.addDebugScreenInfo(lines, random, river);
        System.out.println("debug: " + lines);
        System.out.println("server flow: " + SelnoraFlow.waterFlowAt(level, river) + ", speed " + SelnoraFlow.waterFlowSpeedAt(level, river));

        System.out.println("== Client: the four chunks load, their flow is requested and received");
        Minecraft client = new Minecraft(427, 240);
        // The client level uses the same min y of -64 and height of 384 as the server level.
        client.level = new ClientLevel(-64, 384);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(river.getX(), river.getY(), river.getZ());
        // The client and the server player share one listener object.
        client.connection = player.connection = new ClientPacketListener(client, player);
        for (int cz = cz0; cz <= cz0 + 1; cz++) {
            for (int cx = cx0; cx <= cx0 + 1; cx++) {
                // Fires CHUNK_LOAD for each of the four generated chunks, as the client would when
                // they arrive.
                ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(client.level, client.level.getChunk(cx, cz));
            }
        }
        // The server builds the replies on its background executor, then sends them from its own thread.
        ForkJoinPool.commonPool().awaitQuiescence(30, TimeUnit.SECONDS);
        // Runs the tasks queued for the server thread, which send the replies built on the
        // background executor, so the client lookup below can see them.
        System.out.println("replies sent by the server thread: " + server.runAllTasks());
        System.out.println("client flow: " + FlowLookup.flowAt(client.level, river));

        System.out.println("== Config screen from the ModMenu factory");
        // The factory is called with no parent screen.
        Screen screen = modMenu.getModConfigScreenFactory().create(null);
        client.setScreenAndShow(screen);
        System.out.println("buttons: " + screen.children().stream().map(w -> w.getMessage().getString()).toList());
        for (AbstractWidget w : screen.children()) {
            // Presses every button whose label starts with "River currents". Then the saved mod
            // config and the client flow are printed again to show the effect.
            if (w.getMessage().getString().startsWith("River currents")) {
                ((AbstractButton) w).onPress();
                System.out.println("pressed: " + w.getMessage().getString());
            }
        }
        System.out.print("config/selnora-mod.json:\n" + Files.readString(gameDir.resolve("config/selnora-mod.json")));
        System.out.println("client flow now: " + FlowLookup.flowAt(client.level, river));

        System.out.println("== Second start on the same seed, with TerraBlender installed in mods/");
        // The game loads a mod from its mods folder; here its fabric.mod.json goes on the class path.
        Path terraBlender = Files.createDirectories(gameDir.resolve("mods/terrablender"));
        // A minimal mod descriptor with the id terrablender. The child run prints whether
        // FabricLoader reports that id as loaded.
        Files.writeString(terraBlender.resolve("fabric.mod.json"), "{\"schemaVersion\": 1, \"id\": \"terrablender\", \"version\": \"stand-in\"}\n");
        // Relaunches the same java executable with the current class path plus the new directory.
        // The game directory is the only argument, which selects the branch at the top of main.
        // inheritIO sends the child's output to this console.
        Process again = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
                "-cp", System.getProperty("java.class.path") + File.pathSeparator + terraBlender, Example.class.getName(),
                gameDir.toString()).inheritIO().start();
        // A nonzero exit of the child fails this run as well.
        if (again.waitFor() != 0) throw new IllegalStateException("the second start failed");
    }

    /** The overworld's generator, a level of the overworld dimension type's height, and the level's RandomState. */
    private record Overworld(SelnoraChunkGenerator gen, ServerLevel level, RandomState random) {

        static Overworld of(MinecraftServer server) {
            // The cast assumes the overworld stem's generator is a SelnoraChunkGenerator; any
            // other type throws ClassCastException.
            var gen = (SelnoraChunkGenerator) server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM)
                    .getValue(Identifier.withDefaultNamespace("overworld")).generator();
            // Min y -64 and height 384, the overworld values used throughout this class.
            ServerLevel level = new ServerLevel(server, gen, -64, 384);
            // What ChunkMapMixin makes the game do: the level's RandomState comes from the generator's settings.
            RandomState random = RandomState.create(gen.generatorSettings().value(), level.registryAccess().lookupOrThrow(Registries.NOISE), SEED);
            gen.createState(null, random, SEED);   // no structure sets: the stand-ins place no structures
            return new Overworld(gen, level, random);
        }
    }

    /** The first column of the map, row by row, whose tile passes the test. */
    private static int[] firstColumn(WorldGenData data, BiPredicate<TileGenerator.Tile, Integer> test) {
        // The same row-by-row scan as the river search in main, but it reads tile data only and
        // generates no blocks.
        int half = data.mapCells / 2 * data.blocksPerCell;
        for (int z = -half; z < half; z++) {
            for (int x = -half; x < half; x++) {
                TileGenerator.Tile t = data.tileAt(x, z);
                // Returns {x, z} of the first match, scanning rows from (-half, -half).
                if (test.test(t, data.columnIndex(t, x, z))) return new int[] {x, z};
            }
        }
        throw new IllegalStateException("no such column");
    }

    /** Top block per column, tile material id and top y every 4th column, for the generated square at (x0, z0). */
    private static void printMap(ServerLevel level, int x0, int z0, int size) {
        // Assumes the level's generator is a SelnoraChunkGenerator whose data is loaded.
        WorldGenData data = ((SelnoraChunkGenerator) level.getChunkSource().getGenerator()).dataOrNull();
        System.out.println("top block per column (~ water, g grass, d dirt, # stone, else its first letter), tile material id (. none), and top y every 4th column:");
        Map<Integer, Set<String>> byMaterial = new TreeMap<>();
        for (int z = z0; z < z0 + size; z++) {
            StringBuilder map = new StringBuilder(), mats = new StringBuilder("  "), tops = new StringBuilder();
            for (int x = x0; x < x0 + size; x++) {
                TileGenerator.Tile tile = data.tileAt(x, z);
                int mat = tile.materialId[data.columnIndex(tile, x, z)];
                // Material ids print as a base-36 digit, with 0 shown as '.'; for example, id 11
                // prints 'b'.
                mats.append(mat == 0 ? '.' : Character.forDigit(mat, 36));
                // Here the heightmap value is used as is, with no +1, so the block read at that y
                // is the surface block itself.
                int top = level.getChunk(x >> 4, z >> 4).getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                BlockState s = level.getBlockState(new BlockPos(x, top, z));
                String name = s.getBlock().toString();
                // Any block with a fluid prints '~', checked before the name cases; other blocks
                // print the first letter of their name.
                map.append(!s.getFluidState().isEmpty() ? '~' : name.equals("grass_block") ? 'g' : name.equals("dirt") ? 'd'
                        : name.equals("stone") ? '#' : name.charAt(0));
                // Heights print only where both x and z are multiples of 4, so on other rows the
                // tops column stays empty. Negative multiples also qualify, since -4 % 4 is 0.
                if (x % 4 == 0 && z % 4 == 0) tops.append(String.format("%5d", top));
                // The tree map and sets sort the summary by material id and then by block name.
                byMaterial.computeIfAbsent(mat, m -> new TreeSet<>()).add(name);
            }
            System.out.println("  " + map + mats + tops);
        }
        System.out.println("top blocks by tile material id: " + byMaterial);
    }

    /** Generates the first chunk of the map, row by row, where most columns are dry land with a tile material and no cave mouth, and prints its map. */
    private static void printMaterialChunk(Overworld w) {
        WorldGenData data = w.gen().dataOrNull();
        // Half the map's width in chunks; for example, 64 cells of 8 blocks give 256 blocks, which
        // is 16 chunks.
        int half = data.mapCells / 2 * data.blocksPerCell / 16;
        for (int cz = -half; cz < half; cz++) {
            for (int cx = -half; cx < half; cx++) {
                int count = 0;
                for (int i = 0; i < 256; i++) {
                    int x = cx * 16 + (i & 15), z = cz * 16 + (i >> 4);
                    TileGenerator.Tile t = data.tileAt(x, z);
                    int k = data.columnIndex(t, x, z);
                    // A column counts when it has no water, a top above sea level, a nonzero
                    // material, and no cave opening at its surface.
                    if (t.waterY[k] == t.noneWater && t.blockY[k] > t.seaLevel && t.materialId[k] != 0
                            && !CavesFunction.surfaceOpen(data, x, z, t.blockY[k])) count++;
                }
                // More than half of the 256 columns must count; chunks with 128 or fewer are
                // skipped without being generated. If no chunk qualifies, the method prints
                // nothing.
                if (count <= 128) continue;
                ChunkAccess chunk = w.level().getChunk(cx, cz);
                StructureManager structures = new StructureManager(List.of());
                // Only the noise and surface stages run here, with no carvers.
                w.gen().fillFromNoise(Blender.empty(), w.random(), structures, chunk).join();
                w.gen().buildSurface(new WorldGenRegion(w.level(), chunk), structures, w.random(), chunk);
                System.out.printf("chunk %d,%d (%d dry land columns with a material and no cave mouth): fillFromNoise, buildSurface%n", cx, cz, count);
                printMap(w.level(), cx * 16, cz * 16, 16);
                return;
            }
        }
    }

    /** Loads the world preset and its noise settings as the game loads data, then builds and starts a server of that world. */
    private static MinecraftServer startServer(Path gameDir) throws IOException {
        // Follows dimensions, minecraft:overworld, generator in the preset. It then loads the
        // noise settings named there from data/<namespace>/worldgen/noise_settings/<path>.json.
        Map<String, Object> preset = json("data/selnora/worldgen/world_preset/selnora.json");
        Map<String, Object> overworld = map(map(map(preset.get("dimensions")).get("minecraft:overworld")).get("generator"));
        Identifier settingsId = Identifier.parse((String) overworld.get("settings"));
        NoiseGeneratorSettings settings = NoiseGeneratorSettings.DIRECT_CODEC.decode(json(
                "data/" + settingsId.getNamespace() + "/worldgen/noise_settings/" + settingsId.getPath() + ".json"));
        // Registered before the generator is decoded, because the generator's JSON names these
        // settings by id.
        Registry.register(BuiltInRegistries.NOISE_SETTINGS, settingsId, settings);
        // The generator's type string selects a registered chunk generator codec, and that codec
        // decodes the whole generator object.
        ChunkGenerator generator = BuiltInRegistries.CHUNK_GENERATOR.getValue(Identifier.parse((String) overworld.get("type"))).decode(overworld);
        System.out.printf("overworld generator %s, settings %s: height %d from %d, sea level %d%n", overworld.get("type"),
                settingsId, settings.noiseSettings().height(), settings.noiseSettings().minY(), settings.seaLevel());

        Registry<LevelStem> stems = new Registry<>(Registries.LEVEL_STEM);
        Registry.register(stems, Identifier.withDefaultNamespace("overworld"), new LevelStem(generator));
        // A player list of 10, the shared seed, and a save folder under the game directory.
        MinecraftServer server = new MinecraftServer(new PlayerList(10), new RegistryAccess(stems, new Registry<>(Registries.NOISE)),
                () -> new WorldOptions(SEED), gameDir.resolve("saves/world"));
        long t0 = System.nanoTime();
        // Fires SERVER_STARTING as the game would. The printed check shows whether the mod's
        // handler built the overworld's data during this event.
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        System.out.printf("SERVER_STARTING done in %d ms; %s%n", (System.nanoTime() - t0) / 1_000_000,
                ((SelnoraChunkGenerator) generator).dataOrNull() != null ? "the overworld has its data" : "no data");
        return server;
    }

    private static <T> T entrypoint(String name, Class<T> type) throws ReflectiveOperationException, IOException {
        // Takes the first class listed under the named entrypoint in fabric.mod.json and creates
        // it through its no-argument constructor. The cast checks that it implements the expected
        // interface.
        String className = (String) ((List<?>) map(json("fabric.mod.json").get("entrypoints")).get(name)).get(0);
        System.out.println(name + ": " + className);
        return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
    }

    private static Map<String, Object> json(String resource) throws IOException {
        try (InputStream in = Example.class.getClassLoader().getResourceAsStream(resource)) {
            // A missing resource throws here instead of passing null on to the parser.
            if (in == null) throw new IOException("No resource " + resource);
            return map(Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object json) {
        // The erased cast is to Map, so null passes through, and any other non-map value throws
        // ClassCastException here.
        return (Map<String, Object>) json;
    }
}
