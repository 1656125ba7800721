// Stand-in for Minecraft's ServerPlayer: in process, its connection is the client's end, null once disconnected.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {

    public ClientPacketListener connection;

    public ServerPlayer(ServerLevel level) {
        super(level, 0.6, 1.8);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public boolean hasDisconnected() {
        return connection == null;
    }
}
