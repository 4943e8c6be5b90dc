package com.bridavel.screencraft;

import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.bridavel.screencraft.client.ClientEvents;
import com.bridavel.screencraft.client.MediaManager;
import com.bridavel.screencraft.client.ScreenConfigScreen;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/**
 * One player's session on the stand-in host: a server level, the client connected to it, and the player on
 * both sides, standing three blocks south of the screen's spot and looking north at it.
 */
public final class Session {

    public static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    public static final BlockPos SCREEN = FLOOR.relative(Direction.UP);

    public final ServerLevel server;
    public final ClientLevel client;
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    public final Minecraft mc = Minecraft.getInstance();

    /** Loads the mod, then joins {@code name} to a new server. */
    public Session(String name) throws ReflectiveOperationException {
        this(name, new ServerLevel());
    }

    private Session(String name, ServerLevel server) throws ReflectiveOperationException {
        ModLoader.load(ScreenCraft.class, ClientEvents.class);
        this.server = server;
        this.client = new ClientLevel(server);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        this.serverPlayer = new ServerPlayer(server, profile);
        this.player = new LocalPlayer(this.client, profile);
        moveTo(0.5, 65.0, 3.5);
        this.serverPlayer.setYRot(180.0F);
        this.player.setYRot(180.0F);
        MediaManager.releaseAll();
        activate();
    }

    /** Another player joins the same server from a client of its own, which loads the screen's chunk. */
    public Session join(String name) throws ReflectiveOperationException {
        Session other = new Session(name, this.server);
        if (serverScreen() != null) {
            other.client.setBlock(SCREEN, serverScreen().getBlockState(), 3);
            other.clientScreen().loadWithComponents(serverScreen().getUpdateTag(null), null);
        }
        activate();
        return other;
    }

    /** Makes this session's client the one the game runs. */
    public Session activate() {
        this.mc.setScreen(null);
        this.mc.level = this.client;
        this.mc.player = this.player;
        this.mc.pause = false;
        return this;
    }

    public void moveTo(double x, double y, double z) {
        this.serverPlayer.setPos(x, y, z);
        this.player.setPos(x, y, z);
    }

    /** Uses the screen item on the floor's top face, on both sides as the game does. */
    public ScreenBlockEntity place() {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(FLOOR), Direction.UP, FLOOR, false);
        ItemStack stack = new ItemStack(ModRegistry.SCREEN_ITEM.get());
        ModRegistry.SCREEN_ITEM.get().place(new BlockPlaceContext(this.serverPlayer, stack, hit));
        ModRegistry.SCREEN_ITEM.get().place(new BlockPlaceContext(this.player, stack, hit));
        return serverScreen();
    }

    /** Right-clicks the screen on the client. */
    public ScreenConfigScreen open() {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(SCREEN), Direction.SOUTH, SCREEN, false);
        this.client.getBlockState(SCREEN).useWithoutItem(this.client, this.player, hit);
        return (ScreenConfigScreen) this.mc.screen;
    }

    public ScreenBlockEntity serverScreen() {
        return (ScreenBlockEntity) this.server.getBlockEntity(SCREEN);
    }

    public ScreenBlockEntity clientScreen() {
        return (ScreenBlockEntity) this.client.getBlockEntity(SCREEN);
    }

    /** One game tick on the server, then on the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.server.tickTime();
            this.mc.tick();
        }
    }

    /** The widget of {@code type} whose label is the translation {@code key}. */
    public static <T extends AbstractWidget> T widget(Screen screen, Class<T> type, String key) {
        return screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> key == null || w.getMessage().getString().equals(key))
                .findFirst().orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " " + key));
    }
}
