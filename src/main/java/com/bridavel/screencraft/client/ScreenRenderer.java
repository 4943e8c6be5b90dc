/*
 * Draws each screen block's picture as a flat quad on the block's front face, using the media
 * object MediaManager holds for that block entity. render orients a local frame from the block's
 * FACING and draws a dark backing plane just behind the picture. It then draws either the video
 * texture or a plain fill, both as immediate draws rather than through the supplied buffer source.
 * A widened bounding box, off-screen rendering and a longer view distance keep screens larger than
 * one block from being culled.
 */
package com.bridavel.screencraft.client;

import com.bridavel.screencraft.block.ScreenBlock;
import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class ScreenRenderer implements BlockEntityRenderer<ScreenBlockEntity> {

    /** Scoot the picture forward so it never z-fights the panel face. */
    private static final float FRONT_OFFSET = 0.01f;
    /** Distance of the dark backing plane behind the picture. */
    private static final float BACK_GAP = 0.04f;

    public ScreenRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(ScreenBlockEntity screen, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Returns early when the block state lacks FACING, since the panel cannot be oriented
        // without it.
        if (!screen.getBlockState().hasProperty(ScreenBlock.FACING)) return;

        ClientMedia media = MediaManager.get(screen);
        if (media == null) return;

        float w = screen.getScreenWidth();
        // Width comes from the block entity but height from the media object, so the drawn height
        // can differ from the stored one.
        float h = media.displayHeight(screen);
        Direction facing = screen.getBlockState().getValue(ScreenBlock.FACING);

        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        // Local frame: +X along the panel, +Y up, face at local z = 0.5.
        // The picture plane sits on that face, offset a hair outward.
        pose.translate(-0.5, -0.5, 0.5 + FRONT_OFFSET);

        // Captured before the inner push, so the backing plane's translation never reaches the
        // picture quad drawn with this matrix.
        Matrix4f m = pose.last().pose();

        // Dark backing plane slightly behind the picture.
        pose.pushPose();
        // Moves the backing 0.04 behind the picture, which puts it 0.03 behind the panel face at z
        // = 0.5.
        pose.translate(0f, 0f, -BACK_GAP);
        drawColored(pose.last().pose(), w, h, 20, 20, 24);
        pose.popPose();

        long tex = media.texture();
        // A texture id of zero or less means there is no frame to show; a failed media object then
        // gets a dark red fill (90, 12, 12) and any other a near-black one (12, 12, 12).
        if (tex > 0) {
            drawTextured(m, (int) tex, w, h);
        } else {
            drawColored(m, w, h, media.failed() ? 90 : 12, 12, 12);
        }
        pose.popPose();

    }

    /**
     * Draws the video texture as a raw {@code POSITION_TEX} quad.
     */
    private static void drawTextured(Matrix4f m, int texture, float w, float h) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();

        // V is flipped: the bottom-left corner at y = 0 takes v = 1, so the texture's top row
        // lands on the quad's top edge at y = h.
        var b = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        b.addVertex(m, 0, 0, 0).setUv(0f, 1f);
        b.addVertex(m, w, 0, 0).setUv(1f, 1f);
        b.addVertex(m, w, h, 0).setUv(1f, 0f);
        b.addVertex(m, 0, h, 0).setUv(0f, 0f);
        BufferUploader.drawWithShader(b.buildOrThrow());

        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void drawColored(Matrix4f m, float w, float h, int r, int g, int b) {
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.enableDepthTest();
        RenderSystem.disableCull();

        var buf = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        buf.addVertex(m, 0, 0, 0).setColor(r, g, b, 255);
        buf.addVertex(m, w, 0, 0).setColor(r, g, b, 255);
        buf.addVertex(m, w, h, 0).setColor(r, g, b, 255);
        buf.addVertex(m, 0, h, 0).setColor(r, g, b, 255);
        BufferUploader.drawWithShader(buf.buildOrThrow());

        RenderSystem.enableCull();
    }

    @Override
    public AABB getRenderBoundingBox(ScreenBlockEntity screen) {
        BlockPos p = screen.getBlockPos();
        // Grows the box by the larger stored dimension plus one block on every side; a 4 by 3
        // screen gives r = 5 and a box 11 blocks across on each axis.
        double r = Math.max(screen.getScreenWidth(), screen.getScreenHeight()) + 1.0;
        return new AABB(p.getX() - r, p.getY() - r, p.getZ() - r,
                p.getX() + 1 + r, p.getY() + 1 + r, p.getZ() + 1 + r);
    }

    // Large screens stay visible while the block itself is off-frustum
    @Override
    public boolean shouldRenderOffScreen(ScreenBlockEntity screen) {
        return true;
    }

    @Override
    public int getViewDistance() {
        // Distance in blocks beyond which this renderer is skipped.
        return 128;
    }
}
