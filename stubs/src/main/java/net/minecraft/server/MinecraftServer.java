// Stand-in for Minecraft's MinecraftServer: its world's registries, settings and save folder, and the tasks queued for the server thread, which the host runs.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer implements Executor {

    private final PlayerList playerList;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private RegistryAccess registryAccess;
    private WorldData worldData;
    private Path worldPath;

    public MinecraftServer(PlayerList playerList) {
        this.playerList = playerList;
    }

    /** A server of the world saved at {@code worldPath}. */
    public MinecraftServer(PlayerList playerList, RegistryAccess registryAccess, WorldData worldData, Path worldPath) {
        this(playerList);
        this.registryAccess = registryAccess;
        this.worldData = worldData;
        this.worldPath = worldPath;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.getId());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    @Override
    public void execute(Runnable task) {
        // Always queued until runAllTasks; the game's server runs a task at once when called from
        // its own thread.
        tasks.add(task);
    }

    /** Runs the queued tasks on the calling thread, as the server thread would; returns how many ran. */
    public int runAllTasks() {
        int ran = 0;
        for (Runnable task; (task = tasks.poll()) != null; ran++) {
            task.run();
        }
        return ran;
    }
}
