/*
 * Wraps each MediaPlayer operation the client uses in a reflective lookup, so each call is
 * resolved only at runtime against whatever methods the player class actually has. find resolves a
 * Method once per name and parameter shape and caches it. call invokes it and hands back a
 * caller-supplied fallback when the method is absent, throws or returns null. The static wrappers
 * then unbox that result to a primitive. The cache is static and shared by every thread and every
 * player instance.
 */
package com.bridavel.screencraft.client;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.watermedia.api.media.players.MediaPlayer;

/**
 * Compatibility shim over the WaterMedia player API.
 * <p>
 * Every player method is looked up and invoked reflectively; when a method is
 * absent, throws, or returns null, the given fallback value is returned instead.
 */
final class PlayerControl {

    /**
     * Keyed by method name, parameter count and first parameter type; for example seek(long) is
     * stored under "seek1long" and start() under "start0".
     */
    private static final Map<String, Method> CACHE = new ConcurrentHashMap<>();
    /**
     * Marks a method that does not exist, because ConcurrentHashMap cannot hold null values and a
     * null from computeIfAbsent would cache nothing, repeating the failed lookup on every call.
     */
    private static final Method MISSING;
    private static final Class<?>[] NONE = new Class<?>[0];

    static {
        try {
            MISSING = Object.class.getMethod("hashCode"); // harmless sentinel
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private PlayerControl() {
    }

    private static Method find(String name, Class<?>... params) {
        String key = name + params.length + (params.length > 0 ? params[0].getName() : "");
        return CACHE.computeIfAbsent(key, k -> {
            try {
                return MediaPlayer.class.getMethod(name, params);
            } catch (NoSuchMethodException e) {
                return MISSING;
            }
        });
    }

    /**
     * A null player, mismatched arguments or an exception thrown inside the player all surface as
     * exceptions from invoke and end in the fallback; void methods return null, so their wrappers
     * pass null as fallback and ignore the result.
     */
    private static Object call(MediaPlayer player, Object fallback, String name, Class<?>[] params, Object... args) {
        Method method = find(name, params);
        if (method == MISSING) return fallback;
        try {
            Object result = method.invoke(player, args);
            return result == null ? fallback : result;
        } catch (Exception e) {
            return fallback;
        }
    }

    static void start(MediaPlayer p) { call(p, null, "start", NONE); }
    static void startPaused(MediaPlayer p) { call(p, null, "startPaused", NONE); }
    static void pause(MediaPlayer p) { call(p, null, "pause", NONE); }
    static void resume(MediaPlayer p) { call(p, null, "resume", NONE); }
    static void release(MediaPlayer p) { call(p, null, "release", NONE); }
    static void repeat(MediaPlayer p, boolean v) { call(p, null, "repeat", new Class[]{boolean.class}, v); }
    static void volume(MediaPlayer p, int v) { call(p, null, "volume", new Class[]{int.class}, v); }
    static void seek(MediaPlayer p, long ms) { call(p, null, "seek", new Class[]{long.class}, ms); }

    /**
     * Going through Number lets a player method returning either int or long convert; -1 comes
     * back whenever the value cannot be read.
     */
    static long time(MediaPlayer p) { return ((Number) call(p, -1L, "time", NONE)).longValue(); }
    static long duration(MediaPlayer p) { return ((Number) call(p, -1L, "duration", NONE)).longValue(); }
    static boolean canSeek(MediaPlayer p) { return (boolean) call(p, false, "canSeek", NONE); }
    static boolean liveSource(MediaPlayer p) { return (boolean) call(p, false, "liveSource", NONE); }
    static boolean playing(MediaPlayer p) { return (boolean) call(p, false, "playing", NONE); }
    static boolean paused(MediaPlayer p) { return (boolean) call(p, false, "paused", NONE); }
    static boolean error(MediaPlayer p) { return (boolean) call(p, false, "error", NONE); }
    static int width(MediaPlayer p) { return ((Number) call(p, 0, "width", NONE)).intValue(); }
    static int height(MediaPlayer p) { return ((Number) call(p, 0, "height", NONE)).intValue(); }
    static long texture(MediaPlayer p) { return ((Number) call(p, 0L, "texture", NONE)).longValue(); }
}
