// Stand-in for Minecraft 1.21.1's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        // The game adds a player to the level when it joins, not when it is constructed.
        level.players().add(this);
    }
}
