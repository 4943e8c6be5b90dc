/*
 * Carries a screen's edited settings from client to server and applies them to the block entity
 * there. The codec writes and reads the ten record components in one fixed order, with the URL
 * capped at the block entity's maximum length on both sides. On arrival, handle defers to the game
 * thread and drops the request unless the sender is a server player who is within eight blocks of
 * a loaded position and may build and interact there. Only then are the lock state and the
 * settings written, lock first.
 */
package com.bridavel.screencraft.network;

import com.bridavel.screencraft.block.ScreenBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateScreenPayload(
        BlockPos pos,
        String url,
        float width,
        float height,
        int volume,
        boolean loop,
        boolean keepAspect,
        boolean paused,
        boolean restart,
        boolean locked
) implements CustomPacketPayload {
    public static final Type<UpdateScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("screencraft", "update_screen"));

    /**
     * ofMember uses the instance write method as the encoder and the static read method as the
     * decoder.
     */
    public static final StreamCodec<FriendlyByteBuf, UpdateScreenPayload> STREAM_CODEC = StreamCodec.ofMember(
            UpdateScreenPayload::write, UpdateScreenPayload::read);

    /**
     * Field order here must match read() exactly, because the buffer carries no field tags.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        // The same cap is used in read, and a longer URL makes encoding throw rather than be cut
        // short.
        buf.writeUtf(url, ScreenBlockEntity.MAX_URL_LENGTH);
        buf.writeFloat(width);
        buf.writeFloat(height);
        // A VarInt stores any volume below 128 in a single byte.
        buf.writeVarInt(volume);
        buf.writeBoolean(loop);
        buf.writeBoolean(keepAspect);
        buf.writeBoolean(paused);
        buf.writeBoolean(restart);
        buf.writeBoolean(locked);
    }

    private static UpdateScreenPayload read(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, which pairs each read with the component
        // written at the same position.
        return new UpdateScreenPayload(
                buf.readBlockPos(),
                buf.readUtf(ScreenBlockEntity.MAX_URL_LENGTH),
                buf.readFloat(),
                buf.readFloat(),
                buf.readVarInt(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Kept squared so it compares directly with distanceToSqr without taking a root: 8 blocks
     * becomes 64.
     */
    private static final double MAX_EDIT_DISTANCE_SQR = 8.0D * 8.0D;

    public static void handle(UpdateScreenPayload p, IPayloadContext ctx) {
        // The work is queued so that level and block entity access run on the server thread, not
        // on the network thread that delivered the packet.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Level level = player.level();
            if (!level.isLoaded(p.pos())) return;
            // Distance is measured to the block's center, so a player 8.1 blocks away gives 65.61,
            // which exceeds 64, and the request is ignored.
            if (player.distanceToSqr(Vec3.atCenterOf(p.pos())) > MAX_EDIT_DISTANCE_SQR) return;
            if (!(player.mayBuild() && level.mayInteract(player, p.pos()))) return;

            BlockEntity be = level.getBlockEntity(p.pos());
            if (be instanceof ScreenBlockEntity screen) {
                // The true flag shows the owner's name on the action bar, and nothing is changed.
                if (!screen.canEdit(player)) {
                    player.displayClientMessage(
                        Component.translatable("message.screencraft.locked", screen.getOwnerName()),
                        true
                    );
                    return;
                }

                // The lock is applied before the other settings, and the player is passed along
                // with the new lock value.
                screen.setLocked(p.locked(), player);
                screen.applySettings(p.url(), p.width(), p.height(), p.volume(), p.loop(), p.keepAspect(), p.paused(), p.restart());
            }
        });
    }
}
