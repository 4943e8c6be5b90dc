// Stand-in for NeoForge 21.1's PacketDistributor: the payload's codec, then its handler on the server.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * Handles each payload at once in this process, after a codec round trip, instead of sending
     * it over the connection as NeoForge does.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload other : payloads) deliver(other);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(T payload) {
        var entry = (PayloadRegistrar.Serverbound<T>) PayloadRegistrar.SERVERBOUND.get(((CustomPacketPayload) payload).type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec().encode(buf, payload);
        T received = entry.codec().decode(buf);
        Player sender = Minecraft.getInstance().player;
        Player player = ((ClientLevel) sender.level()).server.players().stream()
                .filter(p -> p.getUUID().equals(sender.getUUID())).findFirst().orElseThrow();
        entry.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() { return player; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task now; NeoForge queues it on the main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
