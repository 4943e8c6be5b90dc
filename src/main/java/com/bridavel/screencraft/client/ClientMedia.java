package com.bridavel.screencraft.client;

import com.bridavel.screencraft.block.ScreenBlockEntity;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

import org.watermedia.api.media.MRL;
import org.watermedia.api.media.MediaAPI;
import org.watermedia.api.media.players.MediaPlayer;

/**
 * One WaterMedia {@link MediaPlayer} driving a single screen.
 * <p>
 * The player is created once its source has resolved, with a GL engine bound to the calling
 * (render) thread and an OpenAL engine for audio.
 */
final class ClientMedia {

    /**
     * The URL is fixed per instance. MediaManager replaces the instance when a screen's URL
     * changes.
     */
    final String url;
    private MRL mrl;
    private MediaPlayer player;
    private boolean failed;
    private int syncCooldown;

    // Seek control: only correct drift beyond a tolerance, check at a fixed interval, and let each
    // seek settle before the next one is considered.
    private static final long SYNC_TOLERANCE_MS = 3_000;
    private static final int SYNC_INTERVAL_TICKS = 40;
    private static final int SETTLE_TICKS = 100;
    private static final long SEEK_TIMEOUT_MS = 15_000;
    /** Stop chasing after this many corrections in a row. */
    private static final int MAX_FAILED_SYNCS = 2;

    private int failedSyncs;
    /** Measured seek->ready delay, so a seek lands on "now" instead of where the video was asked to be. */
    private long seekLatencyMs = 2_000;
    private long seekRequestedAt = -1;
    private long seekTargetMs;

    /** Expected position and wall-clock time, to detect the schedule jumping between ticks. */
    private long lastExpectedMs = -1;
    private long lastExpectedAt;

    ClientMedia(String url) {
        this.url = url;
        // URI.create throws on malformed text. This instance then stays failed, and only a URL
        // change produces a new one.
        try {
            this.mrl = MediaAPI.mrl(URI.create(url));
        } catch (Exception e) {
            this.failed = true;
        }
    }

    /**
     * Advances the player: creates it once the source is ready, then keeps position, pause state and
     * volume in sync.
     *
     * @param screen   the block entity carrying the settings
     * @param distance current distance from the local player to the screen
     * @param mc       the game client
     */
    void tick(ScreenBlockEntity screen, double distance, Minecraft mc) {
        if (this.failed || this.mrl == null) {
            return;
        }

        if (this.player == null) {
            MRL.Status status = this.mrl.status();
            if (status.failed()) {
                this.failed = true;
                return;
            }
            // An expired or forgotten source is re-resolved from the URL, and the player is
            // created on a later tick.
            if (status == MRL.Status.EXPIRED || status == MRL.Status.FORGOTTEN) {
                this.mrl = MediaAPI.mrl(URI.create(this.url));
                return;
            }
            if (!status.loaded()) {
                return; // still resolving the stream
            }
            // The GL engine is bound to the thread running this tick.
            Thread renderThread = Thread.currentThread();
            this.player = MediaAPI.createPlayer(this.mrl, () -> MediaAPI.glEngine(renderThread, mc), () -> MediaAPI.alEngine());
            if (this.player == null) {
                this.failed = true;
                return;
            }
            // The player starts in the screen's current pause state, so a paused screen never
            // plays a first tick.
            PlayerControl.repeat(this.player, screen.isLoop());
            if (shouldPause(screen, mc)) {
                PlayerControl.startPaused(this.player);
            } else {
                PlayerControl.start(this.player);
            }
        }

        if (PlayerControl.error(this.player)) {
            this.failed = true;
            return;
        }

        // Loop is reapplied every tick, so a synced change takes effect without recreating the
        // player.
        PlayerControl.repeat(this.player, screen.isLoop());
        syncPosition(screen, mc);

        boolean pause = shouldPause(screen, mc);
        if (pause && PlayerControl.playing(this.player)) {
            PlayerControl.pause(this.player);
        } else if (!pause && PlayerControl.paused(this.player)) {
            PlayerControl.resume(this.player);
        }
        // Fade the sound out with distance, scaled by the user's master and records sliders.
        float attenuation = (float) Mth.clamp(1.0 - distance / MediaManager.AUDIO_RANGE, 0.0, 1.0);
        // Squaring steepens the fade. At 16 blocks the factor is 0.5 before squaring and 0.25
        // after, so volume 100 at full sliders plays at 25. At 32 blocks or more it is 0.
        attenuation *= attenuation;
        float master = mc.options.getSoundSourceVolume(SoundSource.MASTER)
                * mc.options.getSoundSourceVolume(SoundSource.RECORDS);
        PlayerControl.volume(this.player, Math.round(MediaManager.volumeFor(screen) * attenuation * master));
    }

    /**
     * Seeks only when the player has drifted past the tolerance, checked every
     * {@link #SYNC_INTERVAL_TICKS} ticks, and only on seekable, non-live sources.
     *
     * @param screen screen whose expected position is the target
     * @param mc     game client (to detect a paused game)
     */
    private void syncPosition(ScreenBlockEntity screen, Minecraft mc) {
        // While the game is paused, neither the drift check nor the cooldown advances.
        if (mc.level == null || mc.isPaused()) {
            return; // no world, or the game is paused
        }
        boolean playing = PlayerControl.playing(this.player);
        boolean paused = PlayerControl.paused(this.player);

        long now = System.currentTimeMillis();

        // A seek is in flight: wait for the player to reach its target, then learn how long the
        // stream takes to actually become ready.
        if (this.seekRequestedAt >= 0) {
            long elapsed = now - this.seekRequestedAt;
            long t = PlayerControl.time(this.player);
            // The 250ms floor ignores a position reported before the seek took effect. Landing
            // within 2000ms of the target counts as arrived.
            boolean arrived = (playing || paused) && elapsed > 250 && Math.abs(t - this.seekTargetMs) < 2_000;
            if (arrived || elapsed > SEEK_TIMEOUT_MS) {
                if (arrived) {
                    // This is a running average of the old latency and this seek. For example,
                    // 2000 and 1000 give 1500, kept within 300-8000ms. A timed-out seek is not
                    // learned from.
                    this.seekLatencyMs = Mth.clamp((this.seekLatencyMs + elapsed) / 2, 300, 8_000);
                }
                this.seekRequestedAt = -1;
                // The player gets 100 ticks (5 s) to settle before drift is checked again.
                this.syncCooldown = SETTLE_TICKS;
            }
            return;
        }

        long expected = screen.expectedPositionMs(mc.level.getGameTime());
        // The schedule moved more than it would have on its own: it was re-anchored, so allow new
        // corrections instead of trusting a stale count.
        if (this.lastExpectedMs >= 0) {
            // While paused the schedule should stand still. Otherwise it should advance by the
            // wall-clock time since the last check.
            long predicted = (paused || screen.isPaused()) ? this.lastExpectedMs
                    : this.lastExpectedMs + (now - this.lastExpectedAt);
            if (Math.abs(expected - predicted) > SYNC_TOLERANCE_MS) {
                this.failedSyncs = 0;
            }
        }
        this.lastExpectedMs = expected;
        this.lastExpectedAt = now;

        // syncCooldown starts at 0, so the first check runs at once and then every 40 ticks (2 s).
        if (--this.syncCooldown > 0) {
            return;
        }
        this.syncCooldown = SYNC_INTERVAL_TICKS;
        if (!playing && !paused) {
            return; // not ready yet, nothing to align
        }
        if (PlayerControl.liveSource(this.player) || !PlayerControl.canSeek(this.player)) {
            return; // a live or non-seekable stream has no position to align
        }
        long duration = PlayerControl.duration(this.player);
        long current = PlayerControl.time(this.player);
        // A negative time means the player has no position yet, so it always counts as drift.
        if (current >= 0 && Math.abs(current - wrap(expected, duration, screen)) <= SYNC_TOLERANCE_MS) {
            this.failedSyncs = 0;
            return;
        }
        // After two corrections without reaching tolerance, seeking stops. It resumes once a match
        // or a schedule jump resets the count.
        if (this.failedSyncs >= MAX_FAILED_SYNCS) {
            return; // stop chasing a mismatch that corrections do not fix
        }
        this.failedSyncs++;
        // While playing, aim ahead by the measured seek latency so the seek lands on time; while
        // paused the position is frozen, so aim at it directly.
        long target = screen.isPaused() ? expected : expected + this.seekLatencyMs;
        this.seekTargetMs = wrap(target, duration, screen);
        this.seekRequestedAt = now;
        PlayerControl.seek(this.player, this.seekTargetMs);
    }

    /**
     * Keeps a computed target inside the media: looping streams wrap modulo the duration, everything
     * else clamps to the end so we never seek past the last frame.
     */
    private static long wrap(long ms, long duration, ScreenBlockEntity screen) {
        if (duration <= 0) {
            return ms; // unknown length: leave the target untouched
        }
        if (screen.isLoop()) {
            // For example, a 60000ms looping stream asked for 130000ms wraps to 10000ms.
            return ms % duration;
        }
        // Non-looping targets stop 50ms before the end. Media shorter than 50ms clamp to 0.
        return Math.min(ms, Math.max(0, duration - 50));
    }

    /**
     * A screen is frozen when it is paused or when the game is paused.
     *
     * @param screen screen to test
     * @param mc     game client
     */
    private static boolean shouldPause(ScreenBlockEntity screen, Minecraft mc) {
        return screen.isPaused() || mc.isPaused();
    }

    /**
     * Current frame as a GL texture.
     *
     * @return native texture id of the current frame, or 0 if there is no player yet
     */
    long texture() {
        return this.player == null ? 0L : PlayerControl.texture(this.player);
    }

    /**
     * @return {@code true} if the stream could not be opened or played
     */
    boolean failed() {
        return this.failed;
    }

    /**
     * Height in blocks to draw, following the stream's real aspect when "keep aspect" is on.
     *
     * @param screen screen supplying the configured width
     * @return height in blocks
     */
    float displayHeight(ScreenBlockEntity screen) {
        int pw = this.player == null ? 0 : PlayerControl.width(this.player);
        int ph = this.player == null ? 0 : PlayerControl.height(this.player);
        if (screen.isKeepAspect() && pw > 0 && ph > 0) {
            // For example, width 4 with a 1920x1080 stream gives 4 * 1080 / 1920 = 2.25 blocks.
            // The configured height is then ignored.
            float h = screen.getScreenWidth() * ph / pw;
            return Mth.clamp(h, ScreenBlockEntity.MIN_SIZE, ScreenBlockEntity.MAX_SIZE);
        }
        return screen.getScreenHeight();
    }

    /**
     * Releases the player, if any.
     */
    void release() {
        if (this.player != null) {
            PlayerControl.release(this.player);
            // Clearing the field makes texture() return 0. A later tick on this same instance
            // would create a new player.
            this.player = null;
        }
    }
}
