// Stand-in for Minecraft 1.21.1's NarratableEntry.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
