/*
 * Tests the screen block entity, with a fresh session and a newly placed screen for each test. It
 * covers placement defaults and ownership on both sides, and the playback position computed from
 * server game time. It also covers clamping of size and volume, URL validation, who may edit and
 * lock, saving and loading, and syncing to clients. The helpers apply settings with fixed size,
 * volume and flags, read the expected position at the current game time, and load a new entity
 * from a tag.
 */
package com.bridavel.screencraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridavel.screencraft.ModRegistry;
import com.bridavel.screencraft.Session;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3, 7 and 8, and the clock, clamps and URL rules they rest on. */
class ScreenBlockEntityTest {

    private static final String URL = "https://example.com/a.mp4";

    private Session alex;
    private ScreenBlockEntity screen;

    @BeforeEach
    void place() throws ReflectiveOperationException {
        this.alex = new Session("Alex");
        this.screen = this.alex.place();
    }

    private void apply(String url, boolean paused, boolean restart) {
        // Only the URL, pause and restart flags vary: width and height stay 1, volume 100, and
        // loop and keep-aspect stay on.
        this.screen.applySettings(url, 1F, 1F, 100, true, true, paused, restart);
    }

    private long position() {
        // Reads the position at the server's game time, the same clock the settings were applied
        // against.
        return this.screen.expectedPositionMs(this.alex.server.getGameTime());
    }

    private static ScreenBlockEntity loaded(CompoundTag tag) {
        ScreenBlockEntity be = new ScreenBlockEntity(Session.SCREEN, ModRegistry.SCREEN.get().defaultBlockState());
        // The entity is new at the screen's spot, so the tag alone decides its settings, defaults
        // included.
        be.loadWithComponents(tag, null);
        return be;
    }

    private static void assertSettings(ScreenBlockEntity be, String url, float w, float h, int volume, boolean flags) {
        // flags stands for both loop and keep-aspect, and paused is its opposite, so true checks
        // the defaults: looping, keeping aspect, playing.
        assertEquals(List.of(url, w, h, volume, flags, flags, !flags), List.of(be.getUrl(), be.getScreenWidth(),
                be.getScreenHeight(), be.getVolume(), be.isLoop(), be.isKeepAspect(), be.isPaused()));
    }

    @Test
    void placingFacesThePlayerWithDefaultsOwnedByThePlacer() {
        for (ScreenBlockEntity placed : List.of(this.screen, this.alex.clientScreen())) {
            assertEquals(Direction.SOUTH, placed.getBlockState().getValue(ScreenBlock.FACING));
            // The server entity and the client copy made by the client-side placement must agree.
            assertSettings(placed, "", 1F, 1F, 100, true);
            assertFalse(placed.isLocked());
            assertTrue(placed.isOwner(this.alex.player));
            assertEquals("Alex", placed.getOwnerName());
        }
    }

    @Test
    void sharedClockRestartsFreezesAndContinues() {
        // Each tick is 50 ms. The 20 ticks before the start don't count, so the 40 after it give
        // 2,000 ms.
        this.alex.tick(20);
        apply(URL, false, false);
        this.alex.tick(40);
        assertEquals(2000, position());
        apply(URL, true, false);
        // While paused, 100 ticks leave the position frozen at 2,000. After resuming, 20 more
        // ticks add 1,000 to reach 3,000.
        this.alex.tick(100);
        assertEquals(2000, position());
        apply(URL, false, false);
        this.alex.tick(20);
        assertEquals(3000, position());
        // Restart sets the position to 0 at once; the next 20 ticks run it to 1,000 before it is
        // paused.
        apply(URL, false, true);
        assertEquals(0, position());
        this.alex.tick(20);
        apply(URL, true, false);
        // Changing the URL, even while paused, starts the new media at 0 rather than at the frozen
        // 1,000.
        apply("https://example.com/b.mp4", true, false);
        assertEquals(0, position());
    }

    @Test
    void settingsAreClampedAndInvalidUrlsClearTheScreen() {
        // The leading space makes the URL invalid, which clears it. Width 40 clamps to 32, height
        // 0.1 to 0.25, and volume 150 to 100.
        this.screen.applySettings(" " + URL, 40F, 0.1F, 150, false, false, true, false);
        assertSettings(this.screen, "", 32F, 0.25F, 100, false);
        this.screen.applySettings(URL, 1F, 1F, -5, false, false, true, false);
        // A negative volume clamps to 0.
        assertSettings(this.screen, URL, 1F, 1F, 0, false);
        assertTrue(ScreenBlockEntity.isValidUrl("HTTP://example.com"));
        // An upper-case scheme is accepted. null, the empty string and an https URL of 2,049
        // characters are all rejected.
        assertFalse(ScreenBlockEntity.isValidUrl(null) || ScreenBlockEntity.isValidUrl("") || ScreenBlockEntity.isValidUrl("https://" + "a".repeat(2041)));
    }

    @Test
    void ownerAndAdminsAlwaysEditOthersOnlyWhileUnlockedAndLockingClaimsAnUnownedScreen() throws ReflectiveOperationException {
        Player owner = this.alex.serverPlayer;
        Player bob = this.alex.join("Bob").serverPlayer;
        Player admin = this.alex.join("Admin").serverPlayer;
        // Level 2 is what lets Admin edit and change the lock without owning the screen.
        admin.setPermissionLevel(2);
        // A lock attempt by a non-owner is ignored, so the screen stays unlocked and Bob can still
        // edit.
        this.screen.setLocked(true, bob);
        assertTrue(!this.screen.isLocked() && this.screen.canEdit(bob));
        this.screen.setLocked(true, owner);
        assertEquals(List.of(true, true, false, true, true, false), List.of(this.screen.canEdit(owner), this.screen.canEdit(admin),
                this.screen.canEdit(bob), this.screen.canChangeLock(owner), this.screen.canChangeLock(admin), this.screen.canChangeLock(bob)));
        // Admin may unlock, and doing so leaves Alex as owner.
        this.screen.setLocked(false, admin);
        assertTrue(!this.screen.isLocked() && this.screen.isOwner(owner));
        ScreenBlockEntity unowned = loaded(new CompoundTag());
        // On a screen with no owner, unlocking changes nothing. Locking makes the locking player
        // the owner, which then shuts out Alex.
        unowned.setLocked(false, bob);
        assertEquals("", unowned.getOwnerName());
        unowned.setLocked(true, bob);
        assertTrue(unowned.isOwner(bob) && !unowned.canEdit(owner));
    }

    @Test
    void settingsSaveAndLoadWithDefaultsAndClamps() {
        this.screen.applySettings(URL, 2.5F, 4F, 30, false, false, true, false);
        this.screen.setLocked(true, this.alex.serverPlayer);
        // Round-trips the saved tag through a new entity; the lock and owner survive along with
        // the settings.
        ScreenBlockEntity copy = loaded(this.screen.saveWithoutMetadata(null));
        assertSettings(copy, URL, 2.5F, 4F, 30, false);
        assertTrue(copy.isLocked() && copy.isOwner(this.alex.player));
        assertSettings(loaded(new CompoundTag()), "", 1F, 1F, 100, true);
        CompoundTag wild = new CompoundTag();
        wild.putFloat("Width", 99F);
        wild.putFloat("Height", 0F);
        wild.putInt("Volume", 500);
        // Out-of-range saved values are clamped on load as applySettings clamps them: 99 to 32, 0
        // to 0.25, 500 to 100. The missing URL and flags take their defaults.
        assertSettings(loaded(wild), "", 32F, 0.25F, 100, true);
    }

    @Test
    void clientsGetTheFullStateOnChunkLoadAndEveryBlockUpdate() throws ReflectiveOperationException {
        this.screen.setLocked(true, this.alex.serverPlayer);
        this.screen.applySettings(URL, 3F, 2F, 50, true, true, false, false);
        // No tick runs in between, so the server change must reach the existing client at once.
        assertSettings(this.alex.clientScreen(), URL, 3F, 2F, 50, true);
        assertTrue(this.alex.clientScreen().isLocked());
        Session late = this.alex.join("Late");
        // A player joining later gets the same state from the update tag, including the lock and
        // the owner.
        assertSettings(late.clientScreen(), URL, 3F, 2F, 50, true);
        assertTrue(late.clientScreen().isLocked() && late.clientScreen().isOwner(this.alex.player));
    }
}
