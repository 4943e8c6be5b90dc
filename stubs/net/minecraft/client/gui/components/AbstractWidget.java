// Stand-in for Minecraft 1.21.1's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/**
 * Keeps x, size, message and the active flag. The y argument is dropped and there is no visible
 * flag, unlike Minecraft's AbstractWidget.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    private final int x;
    protected int width, height;
    private Component message;
    public boolean active = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return this.x; }
    public Component getMessage() { return this.message; }
    public void setMessage(Component message) { this.message = message; }
    /**
     * Ignores the tooltip, where Minecraft's widget stores it to show on hover.
     */
    public void setTooltip(Tooltip tooltip) { }
    public void onClick(double mouseX, double mouseY) { }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
}
