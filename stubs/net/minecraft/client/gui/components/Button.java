// Stand-in for Minecraft 1.21.1's Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Builds buttons without narration, unlike Minecraft's Button, whose constructor and builder also
 * take a narration supplier.
 */
public class Button extends AbstractButton {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override
    public void onPress() { this.onPress.onPress(this); }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private final int[] bounds = {0, 0, 150, 20};

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            System.arraycopy(new int[] {x, y, width, height}, 0, this.bounds, 0, 4);
            return this;
        }

        /**
         * Drops the tooltip, while Minecraft's builder keeps it and sets it on the built button.
         */
        public Builder tooltip(Tooltip tooltip) { return this; }
        public Button build() { return new Button(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3], this.message, this.onPress); }
    }
}
