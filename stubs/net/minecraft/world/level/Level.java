// Stand-in for Minecraft 1.21.1's Level: blocks by position in the chunks it holds; air is no state.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<Long> chunks = new HashSet<>();
    private long gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public long getGameTime() { return this.gameTime; }
    /** Host: one game tick passes. */
    public void tickTime() { this.gameTime++; }
    public BlockState getBlockState(BlockPos pos) { return this.states.get(pos); }
    public BlockEntity getBlockEntity(BlockPos pos) { return this.blockEntities.get(pos); }
    public boolean isLoaded(BlockPos pos) { return this.chunks.contains(chunk(pos)); }
    /** Host: the chunk holding {@code pos} unloads; what it holds stays for a later load. */
    public void unloadChunk(BlockPos pos) { this.chunks.remove(chunk(pos)); }
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    /** Loads the chunk; the block entity stays while its type accepts the new state. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        this.chunks.add(chunk(pos));
        this.states.put(pos, state);
        BlockEntity old = this.blockEntities.get(pos);
        if (old != null && old.getType().isValid(state)) {
            old.setBlockState(state);
        } else {
            this.blockEntities.remove(pos);
            BlockEntity be = state.getBlock() instanceof EntityBlock block ? block.newBlockEntity(pos, state) : null;
            if (be != null) {
                be.setLevel(this);
                this.blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        this.blockEntities.remove(pos);
        return this.states.remove(pos) != null;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    private static long chunk(BlockPos pos) { return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL; }
}
