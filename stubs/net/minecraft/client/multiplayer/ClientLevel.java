// Stand-in for Minecraft 1.21.1's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    /** Host: the server this client is connected to. */
    public final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
        server.clients.add(this);
    }

    /** Host: a block update and its block entity's packet arrive, as the client's packet listener takes them. */
    public void handleBlockUpdate(BlockPos pos, BlockState state, Packet<?> packet) {
        setBlock(pos, state, 3);
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            getBlockEntity(pos).loadWithComponents(data.getTag(), null);
        }
    }
}
