package com.bridavel.screencraft;

import com.bridavel.screencraft.block.ScreenBlock;
import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.bridavel.screencraft.client.ClientEvents;
import com.bridavel.screencraft.client.ScreenConfigScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The start: loads the mod as NeoForge does, through the loading stand-in, and prints what it registered;
 * then plays one player's session on the stand-in host.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(ScreenCraft.class, ClientEvents.class);
        System.out.println("block: " + BuiltInRegistries.BLOCK.keySet());
        System.out.println("item: " + BuiltInRegistries.ITEM.keySet());
        System.out.println("block entity type: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet());
        BuiltInRegistries.CREATIVE_MODE_TAB.keySet().forEach(id -> {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("creative tab: " + id + " titled " + tab.getDisplayName().getString()
                    + ", icon " + itemName(tab.getIconItem()) + ", items "
                    + tab.getDisplayItems().stream().map(Example::itemName).toList());
        });
        PayloadRegistrar.SERVERBOUND.keySet().forEach(type -> System.out.println("payload (client to server): " + type.id()));
        BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context()).forEach((type, renderer) ->
                System.out.println("renderer: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + " -> "
                        + renderer.getClass().getSimpleName()));

        Session session = new Session("Alex");
        ScreenBlockEntity placed = session.place();
        System.out.println("placed: screen facing " + placed.getBlockState().getValue(ScreenBlock.FACING)
                + ", owned by " + placed.getOwnerName());
        ScreenConfigScreen dialog = session.open();
        System.out.println("right-click opened: " + dialog.getClass().getSimpleName());
        Session.widget(dialog, EditBox.class, "gui.screencraft.url").setValue("  https://example.com/live.m3u8 ");
        Session.widget(dialog, EditBox.class, "gui.screencraft.width").setValue("4");
        Session.widget(dialog, EditBox.class, "gui.screencraft.height").setValue("2,5");
        Session.widget(dialog, Button.class, "gui.done").onPress();
        System.out.println("dialog after Done: " + (session.mc.screen == null ? "closed" : "open"));
        System.out.println("server stored: " + settings(session.serverScreen()));
        System.out.println("client received: " + settings(session.clientScreen()));
    }

    private static String itemName(ItemStack stack) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    private static String settings(ScreenBlockEntity screen) {
        return "url=" + screen.getUrl() + " size=" + screen.getScreenWidth() + "x" + screen.getScreenHeight()
                + " volume=" + screen.getVolume() + " loop=" + screen.isLoop() + " keepAspect=" + screen.isKeepAspect()
                + " paused=" + screen.isPaused() + " locked=" + screen.isLocked() + " owner=" + screen.getOwnerName();
    }
}
