// Stand-in for Minecraft 1.21.1's BlockItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return this.block; }

    /**
     * Skips the game's checks for room and collisions, and its item use and sound; it only sets
     * the state and fills the block entity.
     */
    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = this.block.getStateForPlacement(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.getLevel();
        level.setBlock(context.getClickedPos(), state, Block.UPDATE_ALL);
        updateCustomBlockEntityTag(context.getClickedPos(), level, context.getPlayer(), context.getItemInHand(), state);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        return false;
    }
}
