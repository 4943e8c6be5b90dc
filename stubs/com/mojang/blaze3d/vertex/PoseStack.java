// Stand-in for Minecraft 1.21.1's PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { last().pose().translate(x, y, z); }
    public void mulPose(Quaternionf rotation) { last().pose().rotate(rotation); }
    /** The new top is a copy, so changing it leaves the pose below as it was. */
    public void pushPose() { this.poses.push(new Pose(new Matrix4f(last().pose()))); }
    public void popPose() { this.poses.pop(); }
    public Pose last() { return this.poses.peek(); }

    public record Pose(Matrix4f pose) {
    }
}
