/*
 * Checks that an edit sent to the server changes the screen block entity only when the sender may
 * make it, and that an accepted edit also reaches the client copy. Each test starts from a new
 * Session in which Alex has already placed the screen.
 */
package com.bridavel.screencraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

    /**
     * This edit is shared by the tests. The first test checks its first seven values after the
     * position, and the last flag, true in the lock test's payload, is what locks the screen.
     */
    private static final UpdateScreenPayload EDIT = new UpdateScreenPayload(Session.SCREEN, "https://example.com/a.mp4",
            2F, 3F, 40, false, true, true, false, false);

    private Session alex;

    @BeforeEach
    void place() throws ReflectiveOperationException {
        this.alex = new Session("Alex");
        this.alex.place();
    }

    @Test
    void serverAppliesAnEditAndSyncsItToClients() {
        PacketDistributor.sendToServer(EDIT);
        // Both copies are checked, so an edit that is applied on the server but not synced fails.
        for (ScreenBlockEntity screen : List.of(this.alex.serverScreen(), this.alex.clientScreen())) {
            assertEquals(List.of(EDIT.url(), 2F, 3F, 40, false, true, true), List.of(screen.getUrl(), screen.getScreenWidth(),
                    screen.getScreenHeight(), screen.getVolume(), screen.isLoop(), screen.isKeepAspect(), screen.isPaused()));
        }
    }

    @Test
    void editsFromAfarUnloadedPlacesNonBuildersOrClientsAreDropped() {
        // Four sends follow, each refused for one reason: too far away, unable to build, a context
        // naming Alex's player field rather than serverPlayer, and an unloaded chunk. Each
        // condition is undone before the next.
        this.alex.moveTo(0.5, 65.5, 9.1);
        PacketDistributor.sendToServer(EDIT);
        this.alex.moveTo(0.5, 65.5, 3.5);
        this.alex.serverPlayer.getAbilities().mayBuild = false;
        PacketDistributor.sendToServer(EDIT);
        this.alex.serverPlayer.getAbilities().mayBuild = true;
        UpdateScreenPayload.handle(EDIT, new IPayloadContext() {
            public Player player() { return UpdateScreenPayloadTest.this.alex.player; }
            // Runs the queued work at once, so the handler has finished before the next line.
            public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return null; }
        });
        this.alex.server.unloadChunk(Session.SCREEN);
        PacketDistributor.sendToServer(EDIT);
        // One check covers all four sends, because any accepted edit would set the URL.
        assertEquals("", this.alex.serverScreen().getUrl());
    }

    @Test
    void lockedScreenRefusesOthersNamingTheOwner() throws ReflectiveOperationException {
        // Alex locks the screen and leaves the URL empty, so a set URL afterwards would mean Bob's
        // edit landed.
        PacketDistributor.sendToServer(new UpdateScreenPayload(Session.SCREEN, "", 1F, 1F, 100, true, true, false, false, true));
        Player bob = this.alex.join("Bob").activate().serverPlayer;
        PacketDistributor.sendToServer(EDIT);
        assertEquals("", this.alex.serverScreen().getUrl());
        assertTrue(this.alex.serverScreen().isLocked() && bob.lastMessageOnActionBar);
        assertEquals(List.of("message.screencraft.locked", "Alex"), List.of(bob.lastMessage.getString(), bob.lastMessage.getArgs()[0]));
    }
}
