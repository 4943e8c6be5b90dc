// Stand-in for Minecraft 1.21.1's GameRenderer.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static ShaderInstance getPositionTexShader() { return null; }
    public static ShaderInstance getPositionColorShader() { return null; }
}
