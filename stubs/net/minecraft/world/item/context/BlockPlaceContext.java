// Stand-in for Minecraft 1.21.1's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Player player;
    private final ItemStack itemStack;
    private final BlockHitResult hit;

    public BlockPlaceContext(Player player, ItemStack itemStack, BlockHitResult hit) {
        this.player = player;
        this.itemStack = itemStack;
        this.hit = hit;
    }

    /** The block goes in front of the clicked face. */
    public BlockPos getClickedPos() { return this.hit.getBlockPos().relative(this.hit.getDirection()); }
    public Level getLevel() { return this.player.level(); }
    public Player getPlayer() { return this.player; }
    public ItemStack getItemInHand() { return this.itemStack; }
    /**
     * Reads the player with no null check, where the game falls back to north when there is no
     * player.
     */
    public Direction getHorizontalDirection() { return this.player.getDirection(); }
}
