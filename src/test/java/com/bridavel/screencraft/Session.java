package com.bridavel.screencraft;

import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.bridavel.screencraft.client.ClientEvents;
import com.bridavel.screencraft.client.MediaManager;
import com.bridavel.screencraft.client.ScreenConfigScreen;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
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
 * A player's session on the loaded mod: a server, the player's client, and the player on both, three blocks
 * south of the screen's spot and looking north at it.
 */
public final class Session {

    public static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    public static final BlockPos SCREEN = FLOOR.relative(Direction.UP);

    public final ServerLevel server;
    public final ClientLevel client;
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    public final Minecraft mc = Minecraft.getInstance();

    public Session(String name) throws ReflectiveOperationException {
        this(name, new ServerLevel());
    }

    private Session(String name, ServerLevel server) throws ReflectiveOperationException {
        ModLoader.load(ScreenCraft.class, ClientEvents.class);
        this.server = server;
        this.client = new ClientLevel(server);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        this.serverPlayer = new ServerPlayer(server, profile);
        this.player = new LocalPlayer(this.client, profile);
        this.serverPlayer.setYRot(180F);
        this.player.setYRot(180F);
        MediaManager.releaseAll();
        this.mc.options.volumes.clear();
        activate().moveTo(0.5, 65.0, 3.5);
    }

    /** Another player joins from a client of its own, which loads the screen's chunk. */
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

    /** Uses the screen item on the floor, on both sides as the game does. */
    public ScreenBlockEntity place() {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(FLOOR), Direction.UP, FLOOR, false);
        ItemStack stack = new ItemStack(ModRegistry.SCREEN_ITEM.get());
        ModRegistry.SCREEN_ITEM.get().place(new BlockPlaceContext(this.serverPlayer, stack, hit));
        ModRegistry.SCREEN_ITEM.get().place(new BlockPlaceContext(this.player, stack, hit));
        return serverScreen();
    }

    /** Right-clicks the screen on the client. */
    public ScreenConfigScreen open() {
        this.client.getBlockState(SCREEN).useWithoutItem(this.client, this.player, new BlockHitResult(null, Direction.SOUTH, SCREEN, false));
        return (ScreenConfigScreen) this.mc.screen;
    }

    public ScreenBlockEntity serverScreen() {
        return (ScreenBlockEntity) this.server.getBlockEntity(SCREEN);
    }

    public ScreenBlockEntity clientScreen() {
        return (ScreenBlockEntity) this.client.getBlockEntity(SCREEN);
    }

    /** Game ticks, each on the server, then on the client. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.server.tickTime();
            this.mc.tick();
        }
    }

    @SuppressWarnings("unchecked")
    public static BlockEntityRenderer<ScreenBlockEntity> renderer() {
        return (BlockEntityRenderer<ScreenBlockEntity>) BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context()).get(ModRegistry.SCREEN_BE.get());
    }

    /** Draws the screen once on the client, as each frame does: what was drawn. */
    public List<MeshData> draw() {
        BufferUploader.DRAWN.clear();
        renderer().render(clientScreen(), 0F, new PoseStack(), null, 0, 0);
        return BufferUploader.DRAWN;
    }

    /** The widget of {@code type} labelled with the translation {@code key}, or the first if it is null. */
    public static <T extends AbstractWidget> T widget(Screen screen, Class<T> type, String key) {
        return screen.children().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> key == null || w.getMessage().getString().equals(key)).findFirst().orElseThrow();
    }
}
