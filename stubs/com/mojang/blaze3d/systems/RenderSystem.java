// Stand-in for Minecraft 1.21.1's RenderSystem.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Records only which texture id is bound to each of the 12 shader texture slots. Every other
 * method is empty here, whereas Minecraft's RenderSystem changes OpenGL state such as blending,
 * depth testing and culling.
 */
public class RenderSystem {
    private static final int[] SHADER_TEXTURES = new int[12];

    public static void setShaderTexture(int unit, int texture) { SHADER_TEXTURES[unit] = texture; }
    public static int getShaderTexture(int unit) { return SHADER_TEXTURES[unit]; }
    public static void setShader(Supplier<ShaderInstance> shader) { }
    public static void setShaderColor(float red, float green, float blue, float alpha) { }
    public static void enableDepthTest() { }
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableCull() { }
    public static void disableCull() { }
}
