// Stand-in for Minecraft 1.21.1's Component; no language is loaded, so a translatable reads as its key.
package net.minecraft.network.chat;

public class Component {
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(text, new Object[0]); }
    public static Component empty() { return literal(""); }
    public static Component translatable(String key, Object... args) { return new Component(key, args); }
    public String getString() { return this.text; }
    /** The translation's arguments, which the game keeps in TranslatableContents. */
    public Object[] getArgs() { return this.args; }
}
