/*
 * Tests client playback of a placed screen. Media players must follow the screen's pause setting
 * and the game's pause, and seek back onto the shared clock when drift is large. They must stop
 * correcting after repeated misses, scale volume by distance and sound sliders, and be released
 * when their screen or world goes away. The renderer must draw a backing and a frame sized to the
 * media. Sources are registered in MediaAPI.SOURCES by URL; each helper applies settings, lets the
 * clock run, draws once and ticks once, then takes the newest entry in MediaAPI.PLAYERS as the
 * player it made.
 */
package com.bridavel.screencraft.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridavel.screencraft.Session;
import com.bridavel.screencraft.block.ScreenBlock;
import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.mojang.blaze3d.vertex.MeshData;

import java.net.URI;
import java.util.List;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.sound.SoundEngineLoadEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.watermedia.api.media.MediaAPI;
import org.watermedia.api.media.players.MediaPlayer;

/** Jobs 9 to 12: playback on the shared clock, the players' lifetime, the volume preview and drawing. */
class PlaybackTest {

    private static final String URL = "https://example.com/a.mp4";

    private Session alex;
    private ScreenBlockEntity screen;

    @BeforeEach
    void place() throws ReflectiveOperationException {
        this.alex = new Session("Alex");
        this.screen = this.alex.place();
        // A 1920x1080, 60-second, non-live source for the default URL.
        MediaAPI.SOURCES.put(URI.create(URL), new MediaAPI.Source(1920, 1080, 60_000, false));
    }

    /** Plays {@code url} on the screen, lets the clock run {@code ahead} ticks, then draws and ticks once. */
    private MediaPlayer stream(String url, long duration, boolean live, boolean loop, int ahead) {
        // Each call registers its own URL, so each call plays a source of its own.
        MediaAPI.SOURCES.put(URI.create(url), new MediaAPI.Source(1920, 1080, duration, live));
        return play(url, 100, loop, false, ahead);
    }

    private MediaPlayer play(String url, int volume, boolean loop, boolean paused, int ahead) {
        this.screen.applySettings(url, 4F, 1F, volume, loop, true, paused, false);
        for (int i = 0; i < ahead; i++) {
            // Advancing only the levels' clocks, without a client tick, lets the schedule run
            // ahead of playback by `ahead` ticks of 50 ms each.
            this.alex.server.tickTime();
            this.alex.client.tickTime();
        }
        this.alex.draw();
        this.alex.tick(1);
        // The newest entry is taken as the player started by the draw and tick above.
        return MediaAPI.PLAYERS.get(MediaAPI.PLAYERS.size() - 1);
    }

    /** Counts the seeks, each a jump of the player's time, letting each settle as a real one would. */
    private int seeks(MediaPlayer player, int ticks) throws InterruptedException {
        int seeks = 0;
        for (int i = 0; i < ticks; i++) {
            long before = player.time();
            this.alex.tick(1);
            // A change of more than 1,000 ms within one 50 ms tick counts as a seek. The 300 ms
            // sleep gives the player time to settle before the next tick is compared.
            if (Math.abs(player.time() - before) > 1_000) {
                seeks++;
                Thread.sleep(300);
            }
        }
        return seeks;
    }

    @Test
    void playbackFollowsTheScreenAndTheGame() {
        // Starts with the screen paused so the player must be paused. It then unpauses through the
        // settings, and finally pauses the game itself.
        MediaPlayer player = play(URL, 50, true, true, 0);
        assertTrue(player.paused());
        this.screen.applySettings(URL, 4F, 1F, 50, true, true, false, false);
        this.alex.tick(1);
        assertTrue(player.playing());
        // mc.pause is the game's own pause, separate from the screen's pause setting.
        this.alex.mc.pause = true;
        this.alex.tick(1);
        assertTrue(player.paused());
    }

    @Test
    void driftPastThreeSecondsSeeksWithinTheMedia() {
        // At 40 ticks the clock is 2,000 ms ahead, under three seconds, so there is no seek and
        // time stays near 0. At 200 ticks the expected 12,050 is 2,050 past the clock's 10,000.
        // Looped 5-second media at 180 ticks wraps 9,000 + 2,050 = 11,050 to 1,050. Unlooped, it
        // stops at 4,950, short of its end. Live media is left at 0. The last argument is a 50 ms
        // tolerance.
        assertEquals(0, stream(URL + 1, 60_000, false, true, 40).time(), 50);
        assertEquals(12_050, stream(URL + 2, 60_000, false, true, 200).time(), 50);
        assertEquals(1_050, stream(URL + 3, 5_000, false, true, 180).time(), 50);
        assertEquals(4_950, stream(URL + 4, 5_000, false, false, 200).time(), 50);
        assertEquals(0, stream(URL + 5, 60_000, true, true, 200).time(), 50);
    }

    @Test
    void correctionsStopAfterTwoMissesUntilTheScheduleJumps() throws InterruptedException {
        MediaPlayer player = stream(URL, 60_000, false, true, 200);
        // Lets the first correction settle before any seeks are counted.
        Thread.sleep(300);
        // Expects exactly two more corrections in 800 ticks, then none in the next 400. A restart,
        // the final true argument, jumps the schedule, and seeking resumes.
        assertEquals(2, seeks(player, 800));
        assertEquals(0, seeks(player, 400));
        this.screen.applySettings(URL, 4F, 1F, 100, true, true, false, true);
        assertTrue(seeks(player, 200) > 0);
    }

    @Test
    void volumeFadesToSilenceAt32BlocksAndFollowsTheSliders() {
        MediaPlayer player = play(URL, 80, true, false, 0);
        // At this spot volume 80 is expected to play at 20. Halving both the master and records
        // sliders then gives 20 × 0.5 × 0.5 = 5, and at z = 33 it is silent.
        this.alex.moveTo(2.0, 65.5, 17.0);
        this.alex.tick(1);
        assertEquals(20, player.volume());
        this.alex.mc.options.volumes.put(SoundSource.MASTER, 0.5F);
        this.alex.mc.options.volumes.put(SoundSource.RECORDS, 0.5F);
        this.alex.tick(1);
        assertEquals(5, player.volume());
        this.alex.moveTo(2.0, 65.5, 33.0);
        this.alex.tick(1);
        assertEquals(0, player.volume());
    }

    @Test
    void playersAreReleasedWithTheirScreenWorldOrSoundEngine() {
        // Each ending is one way a player must be freed: the block is removed on the client, the
        // URL changes, the player moves 100 blocks away, the client level is cleared, the player
        // logs out, or the sound engine reloads.
        List<Runnable> endings = List.of(
                () -> this.alex.client.removeBlock(Session.SCREEN, false),
                () -> this.screen.applySettings(URL + 9, 4F, 1F, 100, true, true, false, false),
                () -> this.alex.moveTo(0.5, 65.0, 100.0),
                () -> this.alex.mc.level = null,
                () -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut()),
                () -> ModLoader.postEvent(new SoundEngineLoadEvent()));
        for (Runnable ending : endings) {
            // A new URL for each ending gives every round a player of its own. A texture id of 0
            // after the next tick marks it released.
            MediaPlayer player = stream(URL + endings.indexOf(ending), 60_000, false, true, 0);
            assertTrue(player.texture() > 0);
            ending.run();
            this.alex.tick(1);
            assertEquals(0, player.texture());
            // Restores the client level, a closed screen, an unpaused game and the starting
            // position for the next round.
            this.alex.activate().moveTo(0.5, 65.0, 3.5);
        }
    }

    @Test
    void dialogSliderPreviewsTheVolumeUntilClosed() {
        MediaPlayer player = play(URL, 100, true, false, 0);
        // At this spot the asserted volumes are the slider's values unscaled.
        this.alex.moveTo(2.0, 65.5, 1.0);
        AbstractSliderButton slider = Session.widget(this.alex.open(), AbstractSliderButton.class, null);
        // Vanilla sliders map a click to (x − left − 4) / (width − 8). With a 244-pixel track this
        // click lands at 0.3, so the preview is 30.
        slider.onClick(slider.getX() + 4 + 0.3 * 244, 0);
        this.alex.tick(1);
        assertEquals(30, player.volume());
        // Cancel drops the preview, so the player returns to the saved 100.
        Session.widget(this.alex.mc.screen, Button.class, "gui.cancel").onPress();
        this.alex.tick(1);
        assertEquals(100, player.volume());
    }

    @Test
    void previewWinsOverTheHeldVolumeWhichWinsUntilTheSyncedOneMatches() {
        ScreenBlockEntity client = this.alex.clientScreen();
        // An active preview wins over a held value, and a held value wins over the synced volume.
        // The hold lasts until the synced volume matches it, so 20 still shows after the server
        // sets 20, and 30 takes over after that.
        MediaManager.setPreviewVolume(Session.SCREEN, 10);
        MediaManager.holdPreviewVolume(Session.SCREEN, 20);
        assertEquals(10, MediaManager.volumeFor(client));
        MediaManager.releasePreviewVolume(Session.SCREEN);
        assertEquals(20, MediaManager.volumeFor(client));
        this.screen.applySettings(URL, 4F, 1F, 20, true, true, false, false);
        assertEquals(20, MediaManager.volumeFor(client));
        this.screen.applySettings(URL, 4F, 1F, 30, true, true, false, false);
        assertEquals(30, MediaManager.volumeFor(client));
    }

    private static float[] corners(MeshData mesh) {
        float[] a = mesh.vertices.get(0);
        float[] c = mesh.vertices.get(2);
        // Vertices 0 and 2 are opposite corners. Entries 0 to 2 are the position and 5 to 7 the
        // colour, taken from vertex 2.
        return new float[] {a[0], a[1], a[2], c[0], c[1], c[2], c[5], c[6], c[7]};
    }

    @Test
    void rendererDrawsABackingAndTheFrameSizedAndTurnedLikeTheScreen() {
        // With no URL set, nothing is drawn.
        assertTrue(this.alex.draw().isEmpty());
        play(URL, 100, true, false, 0);
        List<MeshData> drawn = this.alex.draw();
        // Coordinates are block-local: the backing sits at z 0.97 and the frame at 1.01. With
        // keep-aspect on, a 4-wide screen showing 1920x1080 is 4 × 1080 / 1920 = 2.25 tall, in
        // place of the set height of 1.
        assertArrayEquals(new float[] {0, 0, 0.97F, 4, 2.25F, 0.97F, 20, 20, 24}, corners(drawn.get(0)), 1e-4F);
        assertArrayEquals(new float[] {0, 0, 1.01F, 4, 2.25F, 1.01F, 255, 255, 255}, corners(drawn.get(1)), 1e-4F);
        assertTrue(drawn.get(1).texture > 0);
        // With keep-aspect off and the client block turned east, the frame moves to x 1.01 and
        // runs from z 1 to −3, using the set 4 × 1 size.
        this.screen.applySettings(URL, 4F, 1F, 100, true, false, false, false);
        this.alex.client.setBlock(Session.SCREEN, this.screen.getBlockState().setValue(ScreenBlock.FACING, Direction.EAST), 3);
        assertArrayEquals(new float[] {1.01F, 0, 1, 1.01F, 1, -3, 255, 255, 255}, corners(this.alex.draw().get(1)), 1e-4F);
        this.alex.moveTo(0.5, 65.0, 100.0);
        // At 100 blocks away, nothing is drawn.
        assertTrue(this.alex.draw().isEmpty());
        // The bounding box, the view distance of 128 and off-screen rendering are asserted as
        // fixed values.
        assertEquals(List.of(-5.0, 6.0, 128, true), List.of(Session.renderer().getRenderBoundingBox(this.screen).minX,
                Session.renderer().getRenderBoundingBox(this.screen).maxZ, Session.renderer().getViewDistance(), Session.renderer().shouldRenderOffScreen(null)));
    }

    @Test
    void placeholderIsNearBlackBeforeTheFirstFrameAndReddishAfterAFailure() {
        this.screen.applySettings(URL, 4F, 1F, 100, true, true, false, false);
        // Before any frame exists, the placeholder's red channel is 12.
        assertEquals(12, corners(this.alex.draw().get(1))[6]);
        play("https://example.com/missing.mp4", 100, true, false, 0);
        // The missing URL has no registered source, so playback fails. The placeholder turns 90,
        // 12, 12 and, having no media size, uses the set 4 × 1.
        assertArrayEquals(new float[] {0, 0, 1.01F, 4, 1, 1.01F, 90, 12, 12}, corners(this.alex.draw().get(1)));
    }
}
