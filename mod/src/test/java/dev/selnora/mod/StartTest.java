/*
 * Checks that the server-starting hook gives world data to the Selnora generator of a level stem.
 * Before the event, createState throws. After the event is fired with seed 7 and a temporary world
 * directory, the generator holds the same instance that WorldGenData.forWorld returns for that
 * seed and cache path, the cache file exists, and createState succeeds.
 */
package dev.selnora.mod;

import static org.junit.jupiter.api.Assertions.*;

import dev.selnora.mod.gen.SelnoraChunkGenerator;
import dev.selnora.mod.world.SmallWorld;
import dev.selnora.mod.world.WorldGenData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldOptions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void serverStartingGivesASelnoraLevelItsData(@TempDir Path world) {
        // Called for its setup: it points the game directory at the small world and writes its
        // params.
        SmallWorld.generator();
        new SelnoraMod().onInitialize();
        SelnoraChunkGenerator gen = new SelnoraChunkGenerator(new BiomeSource(), Holder.direct(null));
        assertThrows(IllegalStateException.class, () -> gen.createState(null, null, 7L));

        Registry<LevelStem> stems = new Registry<>(Registries.LEVEL_STEM);
        Registry.register(stems, Identifier.withDefaultNamespace("overworld"), new LevelStem(gen));
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(
                new MinecraftServer(new PlayerList(8), new RegistryAccess(stems), () -> new WorldOptions(7L), world));

        // The cache path is built from the world directory, then selnora, then the dimension's
        // namespace, then its path with .bin added.
        Path cache = world.resolve("selnora/minecraft/overworld.bin");
        assertSame(WorldGenData.forWorld(7L, cache), gen.dataOrNull());
        assertTrue(Files.isRegularFile(cache));
        assertNotNull(gen.createState(null, null, 7L));
    }
}
