// Stand-in for NeoForge 21.1's mod loading on the client: constructs the @Mod classes, posts the registrations.
package net.neoforged.fml;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;

    /** Loads the mod's @Mod classes, common first, once per process as the game does. */
    public static synchronized void load(Class<?>... modClasses) throws ReflectiveOperationException {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        for (Class<?> modClass : modClasses) {
            if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " is not a @Mod");
            modClass.getConstructor(IEventBus.class).newInstance(modBus);
        }
        postEvent(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        postEvent(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        postEvent(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        postEvent(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        postEvent(new RegisterPayloadHandlersEvent());
        postEvent(new EntityRenderersEvent.RegisterRenderers());
    }

    /** Posts on the mod bus, as the game does with SoundEngineLoadEvent. */
    public static void postEvent(Event event) { modBus.post(event); }
}
