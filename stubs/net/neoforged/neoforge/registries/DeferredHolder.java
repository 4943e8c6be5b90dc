// Stand-in for NeoForge 21.1's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) { this.id = id; }

    /**
     * Filled only by this holder's own registration; NeoForge looks the value up in the registry.
     */
    @Override
    public T get() { return Objects.requireNonNull(this.value, () -> "Registry Object not present: " + this.id); }

    public ResourceLocation getId() { return this.id; }

    @SuppressWarnings("unchecked")
    void bind(R value) { this.value = (T) value; }
}
