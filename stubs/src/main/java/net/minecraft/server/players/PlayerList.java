// Stand-in for Minecraft's PlayerList: only the view distance is read.
package net.minecraft.server.players;

public class PlayerList {

    private final int viewDistance;

    public PlayerList(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    public int getViewDistance() {
        return viewDistance;
    }
}
