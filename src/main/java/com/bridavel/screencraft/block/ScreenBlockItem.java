/*
 * Item form of the screen block. After the usual block entity data from the stack is applied, it
 * records the placing player as the new screen's owner.
 */
package com.bridavel.screencraft.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Item form of the screen; placing it makes the placer the screen's owner.
 */
public class ScreenBlockItem extends BlockItem {

    public ScreenBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, @Nullable Player player, ItemStack stack,
                                                 BlockState state) {
        boolean changed = super.updateCustomBlockEntityTag(pos, level, player, stack, state);
        // Ownership is set only when a player did the placing and the new block entity is a
        // screen. Returning true then reports a change even if the stack carried no data.
        if (player != null && level.getBlockEntity(pos) instanceof ScreenBlockEntity screen) {
            screen.setOwner(player);
            return true;
        }
        return changed;
    }
}
