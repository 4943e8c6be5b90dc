// Stand-in for Minecraft 1.21.1's MeshData.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class MeshData {
    /** Host: each vertex as {x, y, z, u, v, r, g, b, a}, its position already transformed. */
    public final List<float[]> vertices;
    /** Host: the shader texture when drawn. */
    public int texture;

    MeshData(List<float[]> vertices) { this.vertices = vertices; }
}
