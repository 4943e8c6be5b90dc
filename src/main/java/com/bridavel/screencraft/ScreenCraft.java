package com.bridavel.screencraft;

import com.bridavel.screencraft.network.UpdateScreenPayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Common entry point, constructed on both sides with the mod event bus.
 */
@Mod("screencraft")
public final class ScreenCraft {

    public ScreenCraft(IEventBus modBus) {
        ModRegistry.register(modBus);
        modBus.addListener(ScreenCraft::registerPayloads);
    }

    /**
     * Registers the dialog's edit packet, which only ever travels from client to server.
     *
     * @param event fired once while the network is set up
     */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(UpdateScreenPayload.TYPE, UpdateScreenPayload.STREAM_CODEC,
                UpdateScreenPayload::handle);
    }
}
