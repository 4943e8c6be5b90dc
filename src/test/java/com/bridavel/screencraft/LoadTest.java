/*
 * Checks that loading the mod registers each of its objects under the screencraft namespace, and
 * that its creative tab shows exactly the screen item. The mod is loaded once before all tests,
 * and both tests only read the registries that load fills.
 */
package com.bridavel.screencraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bridavel.screencraft.client.ClientEvents;
import com.bridavel.screencraft.client.ScreenRenderer;
import com.bridavel.screencraft.network.UpdateScreenPayload;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: loading the mod, and its creative tab. */
class LoadTest {

    private static ResourceLocation id(String path) {
        // Builds ids in the mod's namespace, so id("screen") is screencraft:screen.
        return ResourceLocation.fromNamespaceAndPath("screencraft", path);
    }

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        ModLoader.load(ScreenCraft.class, ClientEvents.class);
    }

    @Test
    void loadingRegistersEverythingTheModOffers() {
        // assertSame rather than assertEquals proves the registry holds the very instance that
        // ModRegistry hands out.
        assertSame(ModRegistry.SCREEN.get(), BuiltInRegistries.BLOCK.get(id("screen")));
        // The item registered as screen must place that same block, which is why it is cast to
        // BlockItem.
        assertSame(ModRegistry.SCREEN.get(), ((BlockItem) BuiltInRegistries.ITEM.get(id("screen"))).getBlock());
        assertSame(ModRegistry.SCREEN_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("screen")));
        assertSame(ModRegistry.MAIN_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main")));
        assertNotNull(PayloadRegistrar.SERVERBOUND.get(UpdateScreenPayload.TYPE));
        assertInstanceOf(ScreenRenderer.class, Session.renderer());
    }

    @Test
    void creativeTabShowsTheScreenItemAsItsIcon() {
        // The title is expected to read as its raw translation key.
        assertEquals("itemGroup.screencraft", ModRegistry.MAIN_TAB.get().getDisplayName().getString());
        assertSame(ModRegistry.SCREEN_ITEM.get(), ModRegistry.MAIN_TAB.get().getIconItem().getItem());
        // The list comparison fails if the tab shows any other item or shows the screen item
        // twice.
        assertEquals(List.of(ModRegistry.SCREEN_ITEM.get()), ModRegistry.MAIN_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
    }
}
