// Stand-in for Minecraft 1.21.1's GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Host: every text drawn, in order. */
    public final List<Component> texts = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { this.texts.add(text); }

    public int drawString(Font font, Component text, int x, int y, int color) {
        this.texts.add(text);
        return x + font.width(text);
    }
}
