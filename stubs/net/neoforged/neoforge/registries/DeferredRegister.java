// Stand-in for NeoForge 21.1's DeferredRegister: registers its entries on its registry's RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public static Blocks createBlocks(String modid) { return new Blocks(modid); }
    public static Items createItems(String modid) { return new Items(modid); }

    @SuppressWarnings("unchecked")
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(this.namespace, name);
        DeferredHolder<?, ?> made = this instanceof Blocks ? new DeferredBlock<>(id)
                : this instanceof Items ? new DeferredItem<>(id) : new DeferredHolder<>(id);
        DeferredHolder<T, I> holder = (DeferredHolder<T, I>) made;
        // Accepts every call, unlike NeoForge, which throws for a name given twice and for entries
        // added after the RegisterEvent has fired.
        this.entries.put(holder, sup);
        return holder;
    }

    public void register(IEventBus bus) {
        if (this.registered) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        this.registered = true;
        bus.addListener(RegisterEvent.class, event -> this.entries.forEach((holder, sup) ->
                event.register(this.registryKey, holder.getId(), () -> {
                    T value = sup.get();
                    holder.bind(value);
                    return value;
                })));
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }

        @Override
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> sup) {
            return (DeferredBlock<B>) super.<B>register(name, sup);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(Registries.ITEM, namespace); }

        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) {
            return (DeferredItem<I>) super.<I>register(name, sup);
        }
    }
}
