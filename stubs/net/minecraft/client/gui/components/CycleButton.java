// Stand-in for Minecraft 1.21.1's CycleButton.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Only cycles the stored value. Unlike Minecraft's CycleButton, a press here does not rebuild the
 * label, step backward with Shift or notify a value-change listener.
 */
public class CycleButton<T> extends AbstractButton {
    private final List<T> values;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component message, List<T> values, T value) {
        super(x, y, width, height, message);
        this.values = values;
        this.value = value;
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) { return new Builder<>(List.of(true, false), initialValue); }
    public T getValue() { return this.value; }

    @Override
    public void onPress() { this.value = this.values.get((this.values.indexOf(this.value) + 1) % this.values.size()); }

    public record Builder<T>(List<T> values, T initialValue) {
        /**
         * Takes no value-change callback here, where Minecraft's builder has a create overload
         * that accepts one.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component message) {
            return new CycleButton<>(x, y, width, height, message, this.values, this.initialValue);
        }
    }
}
