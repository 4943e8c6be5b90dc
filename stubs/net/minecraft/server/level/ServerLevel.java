// Stand-in for Minecraft 1.21.1's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Host: the connected clients. */
    public final List<ClientLevel> clients = new ArrayList<>();

    public ServerLevel() { super(false); }

    public List<ServerPlayer> players() { return this.players; }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        // Delivers to each listed client at once, where the game sends through the chunk to the
        // players tracking it.
        this.clients.forEach(client -> client.handleBlockUpdate(pos, newState, be == null ? null : be.getUpdatePacket()));
    }
}
