// Stand-in for Minecraft 1.21.1's MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor COLOR_BLACK = new MapColor();
}
