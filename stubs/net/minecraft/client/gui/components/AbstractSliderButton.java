// Stand-in for Minecraft 1.21.1's AbstractSliderButton.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    /** The handle is 8 pixels wide, so the track runs from x + 4 to x + width - 4. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        double old = this.value;
        this.value = Mth.clamp((mouseX - (getX() + 4)) / (this.width - 8), 0.0, 1.0);
        if (old != this.value) applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
