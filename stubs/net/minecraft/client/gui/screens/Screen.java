// Stand-in for Minecraft 1.21.1's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/**
 * Keeps only a child list plus the size and client it was opened with. Minecraft's Screen also
 * keeps separate renderable and narratable lists; here each added widget goes only into the child
 * list, and every init call clears that list before init() refills it.
 */
public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.children.clear();
        init();
    }

    protected void init() { }
    public void resize(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }
    public List<? extends GuiEventListener> children() { return this.children; }
    /**
     * Focuses nothing, whereas Minecraft's Screen hands focus to the given listener.
     */
    protected void setInitialFocus(GuiEventListener listener) { }
    public void onClose() { this.minecraft.setScreen(null); }
    public void removed() { }
    public boolean isPauseScreen() { return true; }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    /** Widgets draw nothing here, so there is nothing to pass on. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

    /** Escape (key 256) closes the screen. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Closes on Escape without asking shouldCloseOnEsc and ignores every other key.
        // Minecraft's Screen checks shouldCloseOnEsc first and passes keys such as Tab to its
        // focus handling.
        if (keyCode == 256) onClose();
        return keyCode == 256;
    }
}
