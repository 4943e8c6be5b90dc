/*
 * Declares the mod's block, block item, block entity type and creative tab under the "screencraft"
 * namespace, and attaches their registers to the mod event bus. Each entry is a supplier held by a
 * deferred register, so objects are built during registration rather than when the class loads.
 * The item, tab and block entity type reach the block or item through get() inside their
 * suppliers, which only resolves once the referenced entry has been registered. register must be
 * called with the mod bus, or no holder is ever filled.
 */
package com.bridavel.screencraft;

import com.bridavel.screencraft.block.ScreenBlock;
import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.bridavel.screencraft.block.ScreenBlockItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All registrations live here.
 */
public final class ModRegistry {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("screencraft");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("screencraft");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "screencraft");

    /**
     * Black map colour, metal sounds, and 1.5 for both destroy time and explosion resistance. The
     * same "screen" id is reused for the item and the block entity type, which works because each
     * lives in a different registry.
     */
    public static final DeferredBlock<ScreenBlock> SCREEN = BLOCKS.register("screen", () ->
            new ScreenBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(1.5F)
                    .sound(SoundType.METAL)));

    public static final DeferredItem<ScreenBlockItem> SCREEN_ITEM =
            ITEMS.register("screen", () -> new ScreenBlockItem(SCREEN.get(), new Item.Properties()));

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "screencraft");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = CREATIVE_TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.screencraft"))
                    .icon(() -> new ItemStack(SCREEN_ITEM.get()))
                    .displayItems((params, output) -> output.accept(SCREEN_ITEM.get()))
                    .build());

    /**
     * The type accepts only the screen block, and build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ScreenBlockEntity>> SCREEN_BE =
            BLOCK_ENTITIES.register("screen", () ->
                    BlockEntityType.Builder.of(ScreenBlockEntity::new, SCREEN.get()).build(null));

    private ModRegistry() {
    }

    /**
     * Attaches every deferred register to the mod event bus.
     *
     * @param modBus the mod event bus
     */
    public static void register(IEventBus modBus) {
        // Each call only subscribes a register to the bus; its entries are created later, when the
        // bus fires its registration events.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        CREATIVE_TABS.register(modBus);
    }
}
