// Stand-in for Minecraft's client: the current level, screen and connection, with no window or game loop.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class Minecraft {

    private static volatile Minecraft instance;

    public final Font font = new Font();
    public volatile ClientLevel level;
    public volatile Screen screen;
    public volatile ClientPacketListener connection;
    private final int guiWidth;
    private final int guiHeight;

    /** The newest client is the one {@link #getInstance()} returns. */
    public Minecraft(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Null closes the current screen. */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }
}
