// Stand-in for NeoForge 21.1's PayloadRegistrar, kept for the network stand-in.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Host: the registered client-to-server payloads. */
    public static final Map<CustomPacketPayload.Type<?>, Serverbound<?>> SERVERBOUND = new HashMap<>();

    /**
     * Ignores the version, which NeoForge uses in network negotiation.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        SERVERBOUND.put(type, new Serverbound<>(reader, handler));
        return this;
    }

    public record Serverbound<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
