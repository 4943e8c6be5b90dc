// Stand-in for WaterMedia's MediaAPI. Nothing is fetched or decoded: the host lists the playable sources.
package org.watermedia.api.media;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.watermedia.api.media.engines.ALEngine;
import org.watermedia.api.media.engines.GLEngine;
import org.watermedia.api.media.players.MediaPlayer;

public final class MediaAPI {
    /** Host: the sources that can be played, and every player made. */
    public static final Map<URI, Source> SOURCES = new HashMap<>();
    public static final List<MediaPlayer> PLAYERS = new ArrayList<>();

    public static MRL mrl(URI uri) { return new MRL(uri); }
    public static GLEngine glEngine(Thread renderThread, Executor renderExecutor) { return new GLEngine(); }
    public static ALEngine alEngine() { return new ALEngine(); }

    /** @return a player, or null while the source is not loaded */
    public static MediaPlayer createPlayer(MRL mrl, Supplier<GLEngine> glEngine, Supplier<ALEngine> alEngine) {
        if (!mrl.status().loaded() || glEngine.get() == null || alEngine.get() == null) return null;
        PLAYERS.add(new MediaPlayer(SOURCES.get(mrl.uri())));
        return PLAYERS.get(PLAYERS.size() - 1);
    }

    /** Host: a playable source; {@code duration} in milliseconds. */
    public record Source(int width, int height, long duration, boolean live) {
    }
}
