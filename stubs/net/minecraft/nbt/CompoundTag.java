// Stand-in for Minecraft 1.21.1's CompoundTag; a missing or mistyped key reads as 0, "" or false.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putString(String key, String value) { this.tags.put(key, value); }
    public void putFloat(String key, float value) { this.tags.put(key, value); }
    public void putInt(String key, int value) { this.tags.put(key, value); }
    public void putLong(String key, long value) { this.tags.put(key, value); }
    /** Stored as a byte, as the game does. */
    public void putBoolean(String key, boolean value) { this.tags.put(key, (byte) (value ? 1 : 0)); }
    /**
     * Keeps the UUID object itself, where the game writes a four-int array, so hasUUID is true
     * only for what putUUID stored here.
     */
    public void putUUID(String key, UUID value) { this.tags.put(key, value); }

    public boolean contains(String key) { return this.tags.containsKey(key); }
    public boolean hasUUID(String key) { return this.tags.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) this.tags.get(key); }
    public String getString(String key) { return this.tags.get(key) instanceof String s ? s : ""; }
    public float getFloat(String key) { return number(key).floatValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

    private Number number(String key) { return this.tags.get(key) instanceof Number n ? n : 0; }
}
