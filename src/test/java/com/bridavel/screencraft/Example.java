/*
 * Runs a demonstration. It loads the mod, then prints the registered block, item, block entity
 * type, creative tab, serverbound payload and renderer. It then plays one session: it places a
 * screen, fills in the settings dialog and presses Done, and compares the server's and client's
 * settings. Finally it registers a live media source, ticks, and prints what the renderer drew and
 * the player's volume.
 */
package com.bridavel.screencraft;

import com.bridavel.screencraft.block.ScreenBlock;
import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.bridavel.screencraft.client.ClientEvents;
import com.bridavel.screencraft.client.ScreenConfigScreen;
import com.mojang.blaze3d.vertex.MeshData;

import java.net.URI;
import java.util.Arrays;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.watermedia.api.media.MediaAPI;

/**
 * The start: loads the mod through the loading stand-in, as NeoForge does, and prints what it registered;
 * then plays one player's session on the stand-in host.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        // ClientEvents is loaded alongside ScreenCraft so that its registrations are present
        // before any registry below is read.
        ModLoader.load(ScreenCraft.class, ClientEvents.class);
        System.out.println("block: " + BuiltInRegistries.BLOCK.keySet() + ", item: " + BuiltInRegistries.ITEM.keySet()
                + ", block entity type: " + BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet());
        BuiltInRegistries.CREATIVE_MODE_TAB.keySet().forEach(id -> {
            var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("creative tab: " + id + " titled " + tab.getDisplayName().getString() + ", icon "
                    + name(tab.getIconItem()) + ", items " + tab.getDisplayItems().stream().map(Example::name).toList());
        });
        PayloadRegistrar.SERVERBOUND.keySet().forEach(type -> System.out.println("payload to the server: " + type.id()));
        System.out.println("renderer for " + BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet() + ": " + Session.renderer().getClass().getSimpleName());

        Session session = new Session("Alex");
        ScreenBlockEntity placed = session.place();
        System.out.println("placed: screen facing " + placed.getBlockState().getValue(ScreenBlock.FACING) + ", owned by " + placed.getOwnerName());
        ScreenConfigScreen dialog = session.open();
        System.out.println("right-click opened: " + dialog.getClass().getSimpleName());
        // The URL is typed with spaces around it and the height with a comma, so the printed
        // settings show how the dialog trims and parses input.
        Session.widget(dialog, EditBox.class, "gui.screencraft.url").setValue(" https://example.com/live.m3u8 ");
        Session.widget(dialog, EditBox.class, "gui.screencraft.width").setValue("4");
        Session.widget(dialog, EditBox.class, "gui.screencraft.height").setValue("2,5");
        Session.widget(dialog, Button.class, "gui.done").onPress();
        System.out.println("Done closed the dialog: " + (session.mc.screen == null));
        System.out.println("server stored: " + settings(session.serverScreen()));
        System.out.println("client received: " + settings(session.clientScreen()));

        // Registers the URL as a 1280x720 live source with zero length, so playback has media to
        // open.
        MediaAPI.SOURCES.put(URI.create("https://example.com/live.m3u8"), new MediaAPI.Source(1280, 720, 0, true));
        // The first draw's meshes are ignored; only the draw after five more ticks is printed,
        // when a frame texture may be ready.
        session.draw();
        session.tick(5);
        for (MeshData mesh : session.draw()) {
            float[] first = mesh.vertices.get(0);
            // Each vertex is a float array: entries 0 to 2 are the position and 5 to 7 the colour.
            // Vertices 0 and 2 are opposite corners, so the line shows the quad's extent. A
            // positive texture id means a video frame; otherwise the placeholder colour is
            // printed.
            System.out.println("drew " + (mesh.texture > 0 ? "frame texture " + mesh.texture : "colour " + Arrays.toString(
                    Arrays.copyOfRange(first, 5, 8))) + " from " + Arrays.toString(Arrays.copyOf(first, 3))
                    + " to " + Arrays.toString(Arrays.copyOf(mesh.vertices.get(2), 3)));
        }
        // Index 0 is the first media player created during the run.
        System.out.println("player volume: " + MediaAPI.PLAYERS.get(0).volume());
    }

    private static String name(ItemStack stack) {
        // String.valueOf prints "null" rather than throwing when the item has no registry key.
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    private static String settings(ScreenBlockEntity s) {
        // Puts every synced setting on one line, so the server and client copies can be compared
        // by eye.
        return s.getUrl() + " " + s.getScreenWidth() + "x" + s.getScreenHeight() + " volume " + s.getVolume() + " loop "
                + s.isLoop() + " keep-aspect " + s.isKeepAspect() + " paused " + s.isPaused() + " locked " + s.isLocked();
    }
}
