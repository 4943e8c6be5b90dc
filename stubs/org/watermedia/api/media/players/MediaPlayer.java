// Stand-in for WaterMedia's MediaPlayer: no decoding, only its clock, which plays, pauses, seeks, loops or stops.
package org.watermedia.api.media.players;

import org.watermedia.api.media.MediaAPI;

public class MediaPlayer {
    private static int nextTexture = 1;

    private final MediaAPI.Source source;
    private final int textureId = nextTexture++;
    private boolean started, paused, repeat, released;
    private int volume = 100;
    /** Position at {@code anchor}, the wall time it was last set. */
    private long position, anchor;

    public MediaPlayer(MediaAPI.Source source) { this.source = source; }

    public void start() {
        this.started = true;
        this.paused = false;
        seek(0);
    }

    public void startPaused() {
        start();
        this.paused = true;
    }

    public void pause() {
        this.position = time();
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
        this.anchor = System.currentTimeMillis();
    }

    /** A seek past the end lands on the end. */
    public void seek(long time) {
        this.position = this.source.live() ? time : Math.min(time, this.source.duration());
        this.anchor = System.currentTimeMillis();
    }

    public long time() {
        long time = this.position + (this.paused ? 0 : System.currentTimeMillis() - this.anchor);
        if (this.source.live() || time < this.source.duration()) return time;
        return this.repeat ? time % this.source.duration() : this.source.duration();
    }

    public boolean playing() {
        return this.started && !this.paused && !this.released && (this.repeat || this.source.live() || time() < duration());
    }

    public void release() { this.released = true; }
    public void repeat(boolean repeat) { this.repeat = repeat; }
    /**
     * Only stored here; no sound plays.
     */
    public void volume(int volume) { this.volume = volume; }
    /** Host: the volume last given. */
    public int volume() { return this.volume; }
    public long duration() { return this.source.live() ? -1 : this.source.duration(); }
    public boolean canSeek() { return !this.source.live(); }
    public boolean liveSource() { return this.source.live(); }
    public boolean paused() { return this.started && this.paused && !this.released; }
    /**
     * Always false here; WaterMedia's reports true once playback fails.
     */
    public boolean error() { return false; }
    public int width() { return this.source.width(); }
    public int height() { return this.source.height(); }
    /**
     * A counted number here, not an OpenGL texture as in WaterMedia; 0 before start or after
     * release.
     */
    public long texture() { return this.started && !this.released ? this.textureId : 0; }
}
