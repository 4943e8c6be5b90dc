// Stand-in for Minecraft 1.21.1's EditBox.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = Objects::nonNull;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** Text the filter refuses is ignored; longer text is cut to the maximum length. */
    public void setValue(String text) {
        if (this.filter.test(text)) this.value = text.substring(0, Math.min(text.length(), this.maxLength));
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        this.value = this.value.substring(0, Math.min(this.value.length(), length));
    }

    public String getValue() { return this.value; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setHint(Component hint) { }
    public void setTextColor(int color) { this.textColor = color; }
    /** Host: the colour the text is drawn in. */
    public int getTextColor() { return this.textColor; }
}
