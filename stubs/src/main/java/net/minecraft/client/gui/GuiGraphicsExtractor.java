// Stand-in for Minecraft's GuiGraphicsExtractor: records the text drawn with it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {

    private final List<String> texts = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        // Position and color are ignored here, while the game draws the text at x, y in that
        // color.
        texts.add(text.getString());
    }

    /** The text drawn so far, in order. */
    public List<String> texts() {
        return Collections.unmodifiableList(texts);
    }
}
