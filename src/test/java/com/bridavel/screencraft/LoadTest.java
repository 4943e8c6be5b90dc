package com.bridavel.screencraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bridavel.screencraft.client.ClientEvents;
import com.bridavel.screencraft.client.ScreenRenderer;
import com.bridavel.screencraft.network.UpdateScreenPayload;

import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: loading the mod and its creative tab. */
class LoadTest {

    private static final ResourceLocation SCREEN = ResourceLocation.fromNamespaceAndPath("screencraft", "screen");

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        ModLoader.load(ScreenCraft.class, ClientEvents.class);
    }

    @Test
    void loadingRegistersEverythingTheModOffers() {
        assertSame(ModRegistry.SCREEN.get(), BuiltInRegistries.BLOCK.get(SCREEN));
        assertSame(ModRegistry.SCREEN_ITEM.get(), BuiltInRegistries.ITEM.get(SCREEN));
        assertSame(ModRegistry.SCREEN_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(SCREEN));
        assertSame(ModRegistry.MAIN_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(
                ResourceLocation.fromNamespaceAndPath("screencraft", "main")));
        assertSame(ModRegistry.SCREEN.get(), ModRegistry.SCREEN_ITEM.get().getBlock());
        assertNotNull(PayloadRegistrar.SERVERBOUND.get(UpdateScreenPayload.TYPE));
        assertInstanceOf(ScreenRenderer.class, BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context()).get(ModRegistry.SCREEN_BE.get()));
    }

    @Test
    void creativeTabShowsTheScreenItemAsItsIcon() {
        CreativeModeTab tab = ModRegistry.MAIN_TAB.get();
        assertEquals("itemGroup.screencraft", tab.getDisplayName().getString());
        assertSame(ModRegistry.SCREEN_ITEM.get(), tab.getIconItem().getItem());
        List<ItemStack> items = tab.getDisplayItems();
        assertEquals(1, items.size());
        assertSame(ModRegistry.SCREEN_ITEM.get(), items.get(0).getItem());
    }
}
