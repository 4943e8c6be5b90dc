// Stand-in for Minecraft 1.21.1's Minecraft, the client; tasks run at once, as on the render thread.
package net.minecraft.client;

import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** Host: whether the game is paused. */
    public boolean pause;

    public static Minecraft getInstance() { return INSTANCE; }
    public boolean isPaused() { return this.pause; }

    @Override
    public void execute(Runnable task) { task.run(); }

    /** Closes the open screen, then opens {@code screen} at a 640x360 GUI size. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, 640, 360);
    }

    /** Host: one client tick; the level's time stands still while the game is paused. */
    public void tick() {
        if (this.level != null && !this.pause) this.level.tickTime();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
