// Stand-in for Minecraft 1.21.1's ResourceKey.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Unlike the game's key, it keeps no registry name.
 */
public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation name) {
        return new ResourceKey<>(name);
    }
}
