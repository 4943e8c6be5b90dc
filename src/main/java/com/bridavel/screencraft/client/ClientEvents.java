package com.bridavel.screencraft.client;

import com.bridavel.screencraft.ModRegistry;
import com.bridavel.screencraft.block.ScreenBlockEntity;

import net.minecraft.client.Minecraft;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.sound.SoundEngineLoadEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side registration and streaming-player lifecycle.
 */
@Mod(value = "screencraft", dist = Dist.CLIENT)
public final class ClientEvents {

    /**
     * The CLIENT dist filter means this constructor runs only on the physical client. Mod-bus
     * listeners handle setup events, while game-bus listeners handle ticks and logout.
     */
    public ClientEvents(IEventBus modBus) {
        modBus.addListener(ClientEvents::registerRenderers);
        modBus.addListener(ClientEvents::onSoundEngineLoad);
        NeoForge.EVENT_BUS.addListener(ClientEvents::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClientEvents::onLogout);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModRegistry.SCREEN_BE.get(), ScreenRenderer::new);
    }

    /**
     * Releases every player when the sound engine (re)loads, so they are recreated on the next tick.
     *
     * @param event fired when the sound engine finishes loading
     */
    private static void onSoundEngineLoad(SoundEngineLoadEvent event) {
        // Players made before the reload belong to the old sound system. Clearing them lets
        // MediaManager.get build fresh ones.
        MediaManager.releaseAll();
    }

    /**
     * Opens the settings dialog for {@code screen}. ScreenBlock calls this only on the client, so the common
     * block class never names a client class.
     *
     * @param screen the screen that was right-clicked
     */
    public static void openConfigScreen(ScreenBlockEntity screen) {
        Minecraft.getInstance().setScreen(new ScreenConfigScreen(screen));
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        MediaManager.tick();
    }

    private static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Logout clears players and volume overrides so nothing carries into the next world.
        MediaManager.releaseAll();
    }
}
