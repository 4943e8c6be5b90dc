package com.bridavel.screencraft.block;

import com.bridavel.screencraft.ModRegistry;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Stores the URL shown on a screen, its size (per axis, in blocks) and the player that owns it.
 * The owner and admins may always edit it; other players only while it is unlocked or unowned.
 */
public class ScreenBlockEntity extends BlockEntity {

    /** Smallest allowed screen dimension, in blocks. */
    public static final float MIN_SIZE = 0.25F;
    /** Biggest allowed screen dimension, in blocks. */
    public static final float MAX_SIZE = 32.0F;
    /** Longest accepted stream URL. */
    public static final int MAX_URL_LENGTH = 2048;

    private String url = "";
    private float screenWidth = 1.0F;
    private float screenHeight = 1.0F;
    private int volume = 100;
    private boolean loop = true;
    private boolean keepAspect = true;
    private boolean paused = false;
    /**
     * Shared playback position. While playing, {@code playStartTick} is the game tick at which
     * playback was at 0ms; while paused, {@code pausedPositionMs} holds the position directly. Storing
     * it per-screen gives every client the same timeline.
     */
    private long playStartTick = 0L;
    private long pausedPositionMs = 0L;
    @Nullable
    private UUID owner;
    private String ownerName = "";
    private boolean locked = false;

    public ScreenBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.SCREEN_BE.get(), pos, state);
    }

    /**
     * Checks that {@code url} is usable as a stream source.
     *
     * @param url URL typed by the player, may be {@code null} or empty
     * @return {@code true} if it is a non-empty {@code http(s)} URL no longer than {@link #MAX_URL_LENGTH}
     */
    public static boolean isValidUrl(String url) {
        // Null, empty and over-long input are rejected before any string work.
        if (url == null || url.isEmpty() || url.length() > MAX_URL_LENGTH) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("https://") || lower.startsWith("http://");
    }

    /**
     * Stores new settings, syncs them to clients and persists them.
     *
     * @param url        stream URL, discarded if it is not a valid {@code http(s)} URL
     * @param width      screen width in blocks
     * @param height     screen height in blocks
     * @param volume     playback volume, 0-100
     * @param loop       whether the stream repeats when it ends
     * @param keepAspect whether the video keeps its aspect ratio instead of stretching to fit
     * @param paused     whether playback is paused
     * @param restart    whether to force a restart from the beginning even if the URL is unchanged
     */
    public void applySettings(String url, float width, float height, int volume, boolean loop,
                              boolean keepAspect, boolean paused, boolean restart) {
        // An invalid URL is stored as "", which clears the screen rather than keeping the previous
        // URL.
        String newUrl = isValidUrl(url) ? url.trim() : "";
        // Without a level the clock falls back to tick 0.
        long now = this.level != null ? this.level.getGameTime() : 0L;
        // Game time runs at 20 ticks per second, so one tick is 50ms. For example, a stream
        // started at tick 1000 and paused at tick 1200 freezes at 10000ms. Resuming at tick 1500
        // sets playStartTick to 1300, so playback continues at 10000ms. A new URL or a restart
        // resets to 0ms even while paused.
        if (!newUrl.equals(this.url) || restart) {
            // New stream (or a forced restart): everyone begins at 0ms, in step.
            this.playStartTick = now;
            this.pausedPositionMs = 0L;
        } else if (paused && !this.paused) {
            // Pause mid-stream: freeze at the current position.
            this.pausedPositionMs = Math.max(0L, (now - this.playStartTick) * 50L);
        } else if (!paused && this.paused) {
            // Resume: rebase the clock so playback continues from the frozen position.
            this.playStartTick = now - this.pausedPositionMs / 50L;
        }
        this.url = newUrl;
        // Sizes and volume are clamped here and again on load, so out-of-range values never reach
        // the renderer.
        this.screenWidth = Mth.clamp(width, MIN_SIZE, MAX_SIZE);
        this.screenHeight = Mth.clamp(height, MIN_SIZE, MAX_SIZE);
        this.volume = Mth.clamp(volume, 0, 100);
        this.loop = loop;
        this.keepAspect = keepAspect;
        this.paused = paused;
        // setChanged marks the data for saving. The block update is sent only from the server, and
        // it makes clients receive getUpdatePacket.
        setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Marks {@code player} as the owner of this screen.
     *
     * @param player new owner
     */
    public void setOwner(Player player) {
        // The name is kept alongside the UUID so getOwnerName can answer without a lookup.
        this.owner = player.getUUID();
        this.ownerName = player.getGameProfile().getName();
        setChanged();
    }

    /**
     * @param player player to test
     * @return {@code true} if {@code player} is the owner of this screen
     */
    public boolean isOwner(Player player) {
        // An unowned screen has no owner, so this is false for every player.
        return this.owner != null && this.owner.equals(player.getUUID());
    }

    /**
     * Whether {@code player} holds permission level 2 (server operator/admin).
     *
     * @param player player to test
     * @return {@code true} if the player is an admin and may override ownership
     */
    public static boolean isAdmin(Player player) {
        return player.hasPermissions(2);
    }

    /**
     * Whether {@code player} may change this screen's settings. The owner, any admin and everyone
     * while the screen is unowned can edit; other players only while it is unlocked.
     *
     * @param player player to test
     * @return {@code true} if the player may edit this screen
     */
    public boolean canEdit(Player player) {
        // Any one of the four conditions grants access, so an unlocked or unowned screen is
        // editable by everyone.
        return !locked || this.owner == null || isOwner(player) || isAdmin(player);
    }

    /**
     * Whether {@code player} may change the lock state: only the owner or an admin, or anyone if
     * the screen has no owner yet.
     *
     * @param player player to test
     * @return {@code true} if the player may toggle the lock
     */
    public boolean canChangeLock(Player player) {
        return this.owner == null || isOwner(player) || isAdmin(player);
    }

    /**
     * Sets the lock state if {@code by} may change it (see {@link #canChangeLock}).
     * Claiming an unowned screen by locking it makes {@code by} its owner.
     *
     * @param locked new lock state
     * @param by     player performing the change
     */
    public void setLocked(boolean locked, Player by) {
        // Setting the current state again does nothing and does not claim ownership.
        if (locked == this.locked || !canChangeLock(by)) {
            return;
        }
        // On an unowned screen, the first accepted lock change claims it.
        if (this.owner == null) {
            setOwner(by);
        }
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public String getUrl() {
        return this.url;
    }

    public float getScreenWidth() {
        return this.screenWidth;
    }

    public float getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * @return playback volume, 0-100
     */
    public int getVolume() {
        return this.volume;
    }

    /**
     * @return whether the stream repeats when it ends
     */
    public boolean isLoop() {
        return this.loop;
    }

    /**
     * @return whether the video keeps its aspect ratio instead of stretching to fit the screen
     */
    public boolean isKeepAspect() {
        return this.keepAspect;
    }

    /**
     * @return whether playback is paused
     */
    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Where this screen's video should be at {@code gameTime}, in milliseconds. Every client computes
     * the same value from the shared clock, so all screens show the same frame.
     *
     * @param gameTime current level game time in ticks
     * @return target playback position in milliseconds
     */
    public long expectedPositionMs(long gameTime) {
        // Math.max keeps the position at 0 when gameTime is earlier than playStartTick.
        return this.paused ? this.pausedPositionMs
                : Math.max(0L, (gameTime - this.playStartTick) * 50L);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // loadAdditional reads these keys back, so renaming one makes existing saves fall back to
        // defaults.
        tag.putString("Url", this.url);
        tag.putFloat("Width", this.screenWidth);
        tag.putFloat("Height", this.screenHeight);
        tag.putInt("Volume", this.volume);
        tag.putBoolean("Loop", this.loop);
        tag.putBoolean("KeepAspect", this.keepAspect);
        tag.putBoolean("Paused", this.paused);
        tag.putLong("PlayStart", this.playStartTick);
        tag.putLong("PausedPos", this.pausedPositionMs);
        // Owner is written only when set, and loadAdditional treats its absence as unowned.
        if (this.owner != null) {
            tag.putUUID("Owner", this.owner);
        }
        tag.putString("OwnerName", this.ownerName);
        tag.putBoolean("Locked", this.locked);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.url = tag.getString("Url");
        // Missing keys fall back to the field defaults: a 1x1 block, volume 100, and loop and
        // keep-aspect on. Loaded sizes and volume are clamped again.
        this.screenWidth = tag.contains("Width") ? Mth.clamp(tag.getFloat("Width"), MIN_SIZE, MAX_SIZE) : 1.0F;
        this.screenHeight = tag.contains("Height") ? Mth.clamp(tag.getFloat("Height"), MIN_SIZE, MAX_SIZE) : 1.0F;
        this.volume = tag.contains("Volume") ? Mth.clamp(tag.getInt("Volume"), 0, 100) : 100;
        // Loop and KeepAspect default to true when absent. Paused and Locked default to false
        // through getBoolean.
        this.loop = !tag.contains("Loop") || tag.getBoolean("Loop");
        this.keepAspect = !tag.contains("KeepAspect") || tag.getBoolean("KeepAspect");
        this.paused = tag.getBoolean("Paused");
        this.playStartTick = tag.getLong("PlayStart");
        this.pausedPositionMs = tag.getLong("PausedPos");
        this.owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.ownerName = tag.getString("OwnerName");
        this.locked = tag.getBoolean("Locked");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full state, including owner and lock, goes to clients on chunk load. The packet
        // below carries it on every block update.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
