// Stand-in for Minecraft 1.21.1's Registry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * A plain ordered map with no freezing, tags or holders, unlike Minecraft's registries.
 * Registering a name that is already present throws, and getKey scans the entries for the same
 * instance, giving null when none matches.
 */
public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public static <T> T register(Registry<? super T> registry, ResourceLocation name, T value) {
        if (registry.entries.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate " + name);
        return value;
    }

    public T get(ResourceLocation name) { return this.entries.get(name); }
    public Set<ResourceLocation> keySet() { return this.entries.keySet(); }

    public ResourceLocation getKey(T value) {
        return this.entries.keySet().stream().filter(k -> this.entries.get(k) == value).findFirst().orElse(null);
    }
}
