/*
 * Tests the settings dialog opened by right-clicking a screen set to width 2.5, height 1, volume
 * 70, looping and not keeping aspect. Widgets are found by their translation-key labels. The
 * helpers read edit boxes, press a button a given number of times, read the volume slider's label
 * arguments and find toggles. The tests cover filling the dialog, sending on Done or Restart, not
 * sending on Cancel, a key close or an invalid URL, and volume stepping and resizing.
 */
package com.bridavel.screencraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridavel.screencraft.Session;
import com.bridavel.screencraft.block.ScreenBlockEntity;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: the settings dialog. */
class ScreenConfigScreenTest {

    private static final String URL = "https://example.com/a.mp4";

    private Session alex;
    private ScreenConfigScreen dialog;

    @BeforeEach
    void open() throws ReflectiveOperationException {
        this.alex = new Session("Alex");
        this.alex.place().applySettings(URL, 2.5F, 1F, 70, true, false, false, false);
        this.dialog = this.alex.open();
    }

    private EditBox box(String name) {
        return Session.widget(this.dialog, EditBox.class, "gui.screencraft." + name);
    }

    private void press(String key, int times) {
        for (int i = 0; i < times; i++) Session.widget(this.dialog, Button.class, key).onPress();
    }

    /** The slider's label arguments: the volume, or none when muted. */
    private List<Object> volume() {
        // A muted slider has no label arguments, so an empty list means volume 0.
        return List.of(Session.widget(this.dialog, AbstractSliderButton.class, null).getMessage().getArgs());
    }

    private CycleButton<?> toggle(String name) {
        return Session.widget(this.dialog, CycleButton.class, "gui.screencraft." + name);
    }

    @Test
    void rightClickOpensTheDialogFilledFromTheScreen() throws ReflectiveOperationException {
        // Whole numbers show without a decimal part, so height 1 reads "1".
        assertEquals(List.of(URL, "2.5", "1", List.of(70)), List.of(box("url").getValue(), box("width").getValue(), box("height").getValue(), volume()));
        assertEquals(false, toggle("aspect").getValue());
        // The lock toggle is active for the owner. Bob sees it inactive until he has permission
        // level 2 and reopens the dialog.
        assertTrue(toggle("lock").active);
        GuiGraphics graphics = new GuiGraphics();
        this.dialog.render(graphics, 0, 0, 0F);
        // The render output must include the owner line, whose first argument is the owner's name.
        assertTrue(graphics.texts.stream().anyMatch(t -> t.getString().equals("gui.screencraft.owner") && t.getArgs()[0].equals("Alex")));
        Session bob = this.alex.join("Bob").activate();
        this.dialog = bob.open();
        assertFalse(toggle("lock").active);
        bob.player.setPermissionLevel(2);
        this.dialog = bob.open();
        assertTrue(toggle("lock").active);
    }

    @Test
    void doneSendsTheTypedSettingsAndCloses() {
        // Spaces are trimmed, "3,5" parses as 3.5, and "," leaves the height at 1. One + raises 70
        // to 80, and the loop toggle flips from true to false.
        box("url").setValue("  https://example.com/b.mp4 ");
        box("width").setValue("3,5");
        box("height").setValue(",");
        press("+", 1);
        toggle("loop").onPress();
        press("gui.done", 1);
        assertNull(this.alex.mc.screen);
        ScreenBlockEntity screen = this.alex.serverScreen();
        assertEquals(List.of("https://example.com/b.mp4", 3.5F, 1F, 80, false, false),
                List.of(screen.getUrl(), screen.getScreenWidth(), screen.getScreenHeight(), screen.getVolume(), screen.isLoop(), screen.isKeepAspect()));
    }

    @Test
    void restartSendsWhileCancelEscapeAndInvalidUrlsSendNothing() {
        this.alex.tick(40);
        press("gui.screencraft.restart", 1);
        // Restart reaches the server without Done: after 40 ticks the position is back to 0.
        assertEquals(0, this.alex.serverScreen().expectedPositionMs(this.alex.server.getGameTime()));
        this.dialog = this.alex.open();
        box("url").setValue("ftp://example.com");
        press("gui.done", 1);
        // An invalid URL keeps the dialog open and recolours the URL box instead of sending.
        assertEquals(0xFF5555, box("url").getTextColor());
        assertSame(this.dialog, this.alex.mc.screen);
        press("gui.cancel", 1);
        assertNull(this.alex.mc.screen);
        this.dialog = this.alex.open();
        box("url").setValue("https://example.com/b.mp4");
        // This key press closes the dialog without sending, so the server keeps the old URL.
        this.dialog.keyPressed(256, 0, 0);
        assertNull(this.alex.mc.screen);
        assertEquals(URL, this.alex.serverScreen().getUrl());
    }

    @Test
    void volumeStepsStayInRangeAndResizeKeepsWhatWasTyped() {
        // Steps of 10 clamp at 100: four presses from 70 would reach 110.
        press("+", 4);
        assertEquals(List.of(100), volume());
        // Eleven presses down from 100 clamp at 0, which shows as muted.
        press("-", 11);
        assertEquals(List.of(), volume());
        box("url").setValue("https://example.com/typed");
        // Resizing rebuilds the dialog's widgets, yet the typed URL and the muted volume must
        // survive.
        this.dialog.resize(this.alex.mc, 800, 600);
        assertEquals("https://example.com/typed", box("url").getValue());
        assertEquals(List.of(), volume());
    }
}
