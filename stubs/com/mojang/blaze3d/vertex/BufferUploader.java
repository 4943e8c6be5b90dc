// Stand-in for Minecraft 1.21.1's BufferUploader.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    /** Host: every mesh drawn since the host last cleared it. */
    public static final List<MeshData> DRAWN = new ArrayList<>();

    public static void drawWithShader(MeshData meshData) {
        meshData.texture = RenderSystem.getShaderTexture(0);
        DRAWN.add(meshData);
    }
}
