package com.bridavel.screencraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridavel.screencraft.Session;
import com.bridavel.screencraft.block.ScreenBlockEntity;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 6: the server's checks before it applies an edit. */
class UpdateScreenPayloadTest {

    private static final String URL = "https://example.com/a.mp4";

    private Session alex;

    @BeforeEach
    void place() throws ReflectiveOperationException {
        this.alex = new Session("Alex");
        this.alex.place();
    }

    private static void send(boolean locked) {
        PacketDistributor.sendToServer(new UpdateScreenPayload(Session.SCREEN, URL, 2F, 3F, 40, false, true, true, false, locked));
    }

    @Test
    void serverAppliesAnEditAndSyncsItToClients() {
        send(false);
        for (ScreenBlockEntity screen : List.of(this.alex.serverScreen(), this.alex.clientScreen())) {
            assertEquals(List.of(URL, 2F, 3F, 40, false, true, true), List.of(screen.getUrl(), screen.getScreenWidth(),
                    screen.getScreenHeight(), screen.getVolume(), screen.isLoop(), screen.isKeepAspect(), screen.isPaused()));
        }
    }

    @Test
    void editsFromAfarUnloadedPlacesNonBuildersOrClientsAreDropped() {
        this.alex.moveTo(0.5, 65.5, 9.1);
        send(false);
        this.alex.moveTo(0.5, 65.5, 3.5);
        this.alex.serverPlayer.getAbilities().mayBuild = false;
        send(false);
        this.alex.serverPlayer.getAbilities().mayBuild = true;
        UpdateScreenPayload.handle(new UpdateScreenPayload(Session.SCREEN, URL, 2F, 3F, 40, false, true, true, false, false),
                new IPayloadContext() {
                    @Override
                    public Player player() { return UpdateScreenPayloadTest.this.alex.player; }

                    @Override
                    public CompletableFuture<Void> enqueueWork(Runnable task) {
                        task.run();
                        return CompletableFuture.completedFuture(null);
                    }
                });
        this.alex.server.unloadChunk(Session.SCREEN);
        send(false);
        assertEquals("", this.alex.serverScreen().getUrl());
    }

    @Test
    void lockedScreenRefusesOthersWithTheOwnerNamedButNotAdmins() throws ReflectiveOperationException {
        PacketDistributor.sendToServer(new UpdateScreenPayload(Session.SCREEN, "", 1F, 1F, 100, true, true, false, false, true));
        Session bob = this.alex.join("Bob").activate();
        send(false);
        assertEquals("", this.alex.serverScreen().getUrl());
        assertTrue(this.alex.serverScreen().isLocked());
        assertEquals("message.screencraft.locked", bob.serverPlayer.lastMessage.getString());
        assertEquals("Alex", bob.serverPlayer.lastMessage.getArgs()[0]);
        assertTrue(bob.serverPlayer.lastMessageOnActionBar);
        bob.serverPlayer.setPermissionLevel(2);
        send(false);
        assertEquals(URL, this.alex.serverScreen().getUrl());
        assertFalse(this.alex.clientScreen().isLocked());
    }
}
