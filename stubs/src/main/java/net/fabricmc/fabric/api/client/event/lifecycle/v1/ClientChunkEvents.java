// Stand-in for Fabric's ClientChunkEvents: fired by the host when the client loads or unloads a chunk.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ClientChunkEvents {

    public static final Event<Load> CHUNK_LOAD = new Event<>(listeners -> (level, chunk) -> {
        for (Load listener : listeners) {
            listener.onChunkLoad(level, chunk);
        }
    });

    public static final Event<Unload> CHUNK_UNLOAD = new Event<>(listeners -> (level, chunk) -> {
        for (Unload listener : listeners) {
            listener.onChunkUnload(level, chunk);
        }
    });

    private ClientChunkEvents() {
    }

    public interface Load {
        void onChunkLoad(ClientLevel level, LevelChunk chunk);
    }

    public interface Unload {
        void onChunkUnload(ClientLevel level, LevelChunk chunk);
    }
}
