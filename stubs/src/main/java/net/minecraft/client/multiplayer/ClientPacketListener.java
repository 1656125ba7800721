// Stand-in for Minecraft's client connection: in process, it links a client to its player on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {

    private final Minecraft minecraft;
    private final ServerPlayer player;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer player) {
        this.minecraft = minecraft;
        this.player = player;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public ServerPlayer player() {
        return player;
    }
}
