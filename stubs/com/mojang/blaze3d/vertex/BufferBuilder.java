// Stand-in for Minecraft 1.21.1's BufferBuilder.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each vertex in memory as a float array of position, UV and colour, and ignores any vertex
 * format. Minecraft's BufferBuilder writes bytes laid out by its format; here, a vertex that is
 * never given UV or colour keeps UV 0,0 and opaque white.
 */
public class BufferBuilder implements VertexConsumer {
    private final List<float[]> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        this.vertices.add(new float[] {x, y, z, 0, 0, 255, 255, 255, 255});
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) { return set(3, u, v); }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) { return set(5, red, green, blue, alpha); }

    public MeshData buildOrThrow() {
        if (this.vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(this.vertices);
    }

    private VertexConsumer set(int from, float... values) {
        System.arraycopy(values, 0, this.vertices.get(this.vertices.size() - 1), from, values.length);
        return this;
    }
}
