package com.bridavel.screencraft.client;

import com.bridavel.screencraft.block.ScreenBlock;
import com.bridavel.screencraft.block.ScreenBlockEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * Owns the {@link ClientMedia} instances, one per screen position.
 * <p>
 * Rendering asks {@link #get} for a screen's media, and every player is ticked once per client
 * tick ({@link #tick}).
 */
public final class MediaManager {

    /** Streams are closed beyond this distance. */
    public static final double MAX_DISTANCE = 96.0;

    /** Audio fades out to silence at this distance. */
    public static final double AUDIO_RANGE = 32.0;

    /**
     * These are plain HashMaps, so they are only used from the client's tick and render paths.
     */
    private static final Map<BlockPos, ClientMedia> MEDIA = new HashMap<>();
    private static final Map<BlockPos, Integer> PREVIEW_VOLUME = new HashMap<>();
    private static final Map<BlockPos, Integer> HELD_VOLUME = new HashMap<>();

    private MediaManager() {
    }

    /**
     * Returns the media driving {@code screen}, creating it on first use or when the URL changed.
     *
     * @param screen the block entity to drive
     * @return its media, or {@code null} if the URL is invalid or the screen is too far away
     */
    static ClientMedia get(ScreenBlockEntity screen) {
        String url = screen.getUrl();
        if (!ScreenBlockEntity.isValidUrl(url)) {
            return null;
        }
        Minecraft mc = Minecraft.getInstance();
        // A too-far screen gets no media here, but its existing entry is removed only by tick.
        if (mc.player == null || mc.player.position().distanceTo(screenCenter(screen)) > MAX_DISTANCE) {
            return null;
        }

        BlockPos pos = screen.getBlockPos();
        ClientMedia media = MEDIA.get(pos);
        // A URL change releases the old player before replacing it, so one position never holds
        // two players.
        if (media == null || !media.url.equals(url)) {
            if (media != null) {
                media.release();
            }
            media = new ClientMedia(url);
            // Keys are stored with immutable() because a passed-in BlockPos may be mutable and
            // change after insertion.
            MEDIA.put(pos.immutable(), media);
        }
        return media;
    }

    /**
     * Drives every player and drops those whose screen is gone, changed its URL or is too far away.
     * Called once per client tick.
     */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Without a world or player, every player is closed so nothing keeps playing outside a
        // world.
        if (mc.level == null || mc.player == null) {
            releaseAll();
            return;
        }
        Iterator<Map.Entry<BlockPos, ClientMedia>> it = MEDIA.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, ClientMedia> entry = it.next();
            ClientMedia media = entry.getValue();
            // An entry survives only while the same position still holds a screen with the same
            // URL within MAX_DISTANCE. Otherwise it is released and removed through the iterator.
            if (mc.level.getBlockEntity(entry.getKey()) instanceof ScreenBlockEntity screen
                    && media.url.equals(screen.getUrl())) {
                double distance = mc.player.position().distanceTo(screenCenter(screen));
                if (distance <= MAX_DISTANCE) {
                    media.tick(screen, distance, mc);
                    continue;
                }
            }
            media.release();
            it.remove();
        }
    }

    /**
     * Temporary volume override while the settings dialog is open, so the slider previews live
     * instead of the synced value.
     *
     * @param pos    screen being edited
     * @param volume preview volume, 0-100
     */
    static void setPreviewVolume(BlockPos pos, int volume) {
        // In volumeFor, a preview wins over both the held and the synced value.
        PREVIEW_VOLUME.put(pos.immutable(), volume);
    }

    /**
     * Drops the volume preview and lets the synced value drive playback again.
     *
     * @param pos screen that was being edited
     */
    static void releasePreviewVolume(BlockPos pos) {
        PREVIEW_VOLUME.remove(pos);
    }

    /**
     * Keeps applying {@code volume} until the synced value matches it.
     *
     * @param pos    screen that was edited
     * @param volume volume to keep applying until the synced value catches up
     */
    static void holdPreviewVolume(BlockPos pos, int volume) {
        HELD_VOLUME.put(pos.immutable(), volume);
    }

    /**
     * @param screen screen whose volume is wanted, including live preview overrides
     * @return the volume to apply, 0-100
     */
    static int volumeFor(ScreenBlockEntity screen) {
        BlockPos pos = screen.getBlockPos();
        Integer preview = PREVIEW_VOLUME.get(pos);
        if (preview != null) {
            return preview;
        }
        Integer held = HELD_VOLUME.get(pos);
        if (held != null) {
            // Unboxing compares by value. Once the synced volume matches, the hold is dropped and
            // the synced value drives playback from then on.
            if (held != screen.getVolume()) {
                return held;
            }
            HELD_VOLUME.remove(pos);
        }
        return screen.getVolume();
    }

    /**
     * Closes every player and clears the volume overrides; called when the sound engine reloads,
     * on logout, and when there is no world or player.
     */
    public static void releaseAll() {
        PREVIEW_VOLUME.clear();
        HELD_VOLUME.clear();
        MEDIA.values().forEach(ClientMedia::release);
        MEDIA.clear();
    }

    /**
     * Centre in world space of the screen's front face, used for distance and audio.
     *
     * @param screen screen to locate
     * @return point at the middle of the visible surface
     */
    static Vec3 screenCenter(ScreenBlockEntity screen) {
        BlockPos pos = screen.getBlockPos();
        Vec3 center = Vec3.atCenterOf(pos);
        // Without a FACING property, the block centre is used.
        if (!screen.getBlockState().hasProperty(ScreenBlock.FACING)) {
            return center;
        }
        Direction facing = screen.getBlockState().getValue(ScreenBlock.FACING);
        Direction right = facing.getCounterClockWise();
        // For example, a 3x2 screen gives halfW 1.0 and halfH 0.5. The point moves half a block to
        // the front face, one block along facing.getCounterClockWise() and half a block up. A 1x1
        // screen stays at the centre of the block's face.
        double halfW = screen.getScreenWidth() / 2.0 - 0.5;
        double halfH = screen.getScreenHeight() / 2.0 - 0.5;
        return center
                .add(facing.getStepX() * 0.5, 0.0, facing.getStepZ() * 0.5)
                .add(right.getStepX() * halfW, halfH, right.getStepZ() * halfW);
    }
}
