// Stand-in for Minecraft 1.21.1's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private int permissionLevel;
    /** Host: the last message shown, and whether it went to the action bar. */
    public Component lastMessage;
    public boolean lastMessageOnActionBar;

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return this.gameProfile; }
    public Abilities getAbilities() { return this.abilities; }
    public boolean mayBuild() { return this.abilities.mayBuild; }
    public void setPermissionLevel(int level) { this.permissionLevel = level; }
    public boolean hasPermissions(int level) { return this.permissionLevel >= level; }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Only records the message, where the game shows it in chat or on the action bar.
        this.lastMessage = message;
        this.lastMessageOnActionBar = actionBar;
    }
}
