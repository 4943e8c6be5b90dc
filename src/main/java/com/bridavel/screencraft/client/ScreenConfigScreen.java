/*
 * Builds an edit form for one screen block, seeded from the block entity passed in and laid out in
 * a 300-pixel-wide column centred on the window. Every volume change is pushed straight to
 * MediaManager as a preview keyed by the block position. The other fields are read only when Done
 * or Restart packs them all into one UpdateScreenPayload sent to the server. removed() releases
 * the preview on every way out, including Cancel, which sends nothing.
 */
package com.bridavel.screencraft.client;

import com.bridavel.screencraft.block.ScreenBlockEntity;
import com.bridavel.screencraft.network.UpdateScreenPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Configuration screen for a screen block. All edits are sent to the server;
 * the volume slider previews its value locally while the screen is open.
 */
public class ScreenConfigScreen extends Screen {

    private static final int LABEL_COLOR = 0xA0A0A0;
    private static final int VOLUME_STEP = 10;

    private final BlockPos pos;
    /**
     * Read for starting values, owner name and lock permission; edits are never written back to
     * it, only sent to the server.
     */
    private final ScreenBlockEntity initial;

    private EditBox urlBox, widthBox, heightBox;
    private VolumeSlider volumeSlider;
    private CycleButton<Boolean> loopButton, aspectButton, pausedButton, lockButton;

    public ScreenConfigScreen(ScreenBlockEntity screen) {
        super(Component.translatable("gui.screencraft.title"));
        this.pos = screen.getBlockPos();
        this.initial = screen;
    }

    /**
     * Centres the form horizontally; on a window 854 wide, x starts at 427 - 150 = 277.
     */
    private int left() { return this.width / 2 - 150; }
    private int top() { return this.height / 2 - 100; }

    @Override
    protected void init() {
        int x = left();
        int y = top();

        // Widgets from a previous init() are still referenced here, so text and volume are copied
        // from them before being replaced; only on the first call do they come from the block
        // entity.
        String url = urlBox != null ? urlBox.getValue() : initial.getUrl();
        String w = widthBox != null ? widthBox.getValue() : format(initial.getScreenWidth());
        String h = heightBox != null ? heightBox.getValue() : format(initial.getScreenHeight());
        int vol = volumeSlider != null ? volumeSlider.volume() : initial.getVolume();

        this.urlBox = new EditBox(this.font, x, y, 300, 20, Component.translatable("gui.screencraft.url"));
        this.urlBox.setMaxLength(ScreenBlockEntity.MAX_URL_LENGTH);
        this.urlBox.setValue(url);
        this.urlBox.setHint(Component.translatable("gui.screencraft.url_hint"));
        addRenderableWidget(this.urlBox);

        this.widthBox = numberBox(x, y + 40, 147, w, "gui.screencraft.width");
        this.heightBox = numberBox(x + 153, y + 40, 147, h, "gui.screencraft.height");

        // The lambda reads this.volumeSlider at click time, so it reaches the slider created just
        // below and, after a later init(), its replacement.
        addRenderableWidget(Button.builder(Component.literal("-"),
                b -> this.volumeSlider.setVolume(this.volumeSlider.volume() - VOLUME_STEP))
                .bounds(x, y + 75, 20, 20)
                .tooltip(Tooltip.create(Component.translatable("gui.screencraft.volume_down")))
                .build());
        this.volumeSlider = addRenderableWidget(new VolumeSlider(x + 24, y + 75, 252, 20, vol));
        addRenderableWidget(Button.builder(Component.literal("+"),
                b -> this.volumeSlider.setVolume(this.volumeSlider.volume() + VOLUME_STEP))
                .bounds(x + 280, y + 75, 20, 20)
                .tooltip(Tooltip.create(Component.translatable("gui.screencraft.volume_up")))
                .build());

        // Keep the current toggle values when init() runs again (e.g. on resize).
        boolean loop = loopButton != null ? loopButton.getValue() : initial.isLoop();
        boolean aspect = aspectButton != null ? aspectButton.getValue() : initial.isKeepAspect();
        boolean paused = pausedButton != null ? pausedButton.getValue() : initial.isPaused();
        this.loopButton = addRenderableWidget(CycleButton.onOffBuilder(loop)
                .create(x, y + 105, 96, 20, Component.translatable("gui.screencraft.loop")));
        this.aspectButton = addRenderableWidget(CycleButton.onOffBuilder(aspect)
                .create(x + 102, y + 105, 96, 20, Component.translatable("gui.screencraft.aspect")));
        this.pausedButton = addRenderableWidget(CycleButton.onOffBuilder(paused)
                .create(x + 204, y + 105, 96, 20, Component.translatable("gui.screencraft.paused")));

        boolean locked = lockButton != null ? lockButton.getValue() : initial.isLocked();
        this.lockButton = addRenderableWidget(CycleButton.onOffBuilder(locked)
                .create(x, y + 130, 300, 20, Component.translatable("gui.screencraft.lock")));
        Player localPlayer = Minecraft.getInstance().player;
        // Without permission, or with no local player, the toggle is greyed out, yet it still
        // shows the current lock state and saveAndClose still sends that value.
        this.lockButton.active = localPlayer != null && initial.canChangeLock(localPlayer);
        this.lockButton.setTooltip(Tooltip.create(Component.translatable("gui.screencraft.lock_tip")));

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> saveAndClose(false))
                .bounds(x, y + 160, 96, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.screencraft.restart"),
                        b -> saveAndClose(true))
                .bounds(x + 102, y + 160, 96, 20)
                .tooltip(Tooltip.create(Component.translatable("gui.screencraft.restart_tip")))
                .build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(x + 204, y + 160, 96, 20).build());

        setInitialFocus(urlBox);
    }

    private EditBox numberBox(int x, int y, int w, String value, String labelKey) {
        EditBox box = new EditBox(this.font, x, y, w, 20, Component.translatable(labelKey));
        box.setMaxLength(6);
        // Accepts digits with at most one '.' or ',' separator, and an empty box; "12,5" and "3."
        // pass while "1.2.3" and "-1" are refused as they are typed.
        box.setFilter(s -> s.matches("[0-9]*([.,][0-9]*)?"));
        box.setValue(value);
        return addRenderableWidget(box);
    }

    private static String format(float value) {
        // Whole values drop the trailing .0, so 2.0 shows as "2" and 1.5 as "1.5".
        return value == Math.floor(value) ? String.valueOf((int) value) : String.valueOf(value);
    }

    private static float parseFloat(String value, float fallback) {
        // Commas become dots first, so "12,5" reads as 12.5; an empty box or a lone separator
        // fails to parse and the given fallback is used.
        try { return Float.parseFloat(value.replace(',', '.')); }
        catch (NumberFormatException e) { return fallback; }
    }

    private void saveAndClose(boolean restart) {
        String url = urlBox.getValue().trim();
        // An empty URL is let through, but a non-empty one that fails validation turns the field
        // red and returns early, leaving the screen open and sending nothing.
        if (!url.isEmpty() && !ScreenBlockEntity.isValidUrl(url)) {
            urlBox.setTextColor(0xFF5555);
            return;
        }
        // Blank or unparsable sizes fall back to the block entity's stored width and height;
        // restart is true only from the Restart button.
        PacketDistributor.sendToServer(new UpdateScreenPayload(
                pos,
                url,
                parseFloat(widthBox.getValue(), initial.getScreenWidth()),
                parseFloat(heightBox.getValue(), initial.getScreenHeight()),
                volumeSlider.volume(),
                loopButton.getValue(),
                aspectButton.getValue(),
                pausedButton.getValue(),
                restart,
                lockButton.getValue()));
        // Keep the held preview volume in sync with what was just saved.
        MediaManager.holdPreviewVolume(pos, volumeSlider.volume());
        // Closing runs removed(), so the preview release there follows the hold set just above.
        onClose();
    }

    @Override
    public void removed() {
        super.removed();
        // Runs whenever this screen is closed or replaced, so the preview volume for this block is
        // released after Done, Restart, Cancel or Escape alike.
        MediaManager.releasePreviewVolume(pos);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first and the labels after, each label 11 pixels above the row it
        // names.
        super.render(g, mouseX, mouseY, partialTick);
        int x = left();
        int y = top();
        g.drawCenteredString(this.font, this.title, this.width / 2, y - 25, 0xFFFFFF);

        g.drawString(this.font, Component.translatable("gui.screencraft.url"), x, y - 11, LABEL_COLOR);
        g.drawString(this.font, Component.translatable("gui.screencraft.width"), x, y + 29, LABEL_COLOR);
        g.drawString(this.font, Component.translatable("gui.screencraft.height"), x + 153, y + 29, LABEL_COLOR);
        g.drawString(this.font, Component.translatable("gui.screencraft.volume"), x, y + 64, LABEL_COLOR);

        g.drawCenteredString(this.font, Component.translatable("gui.screencraft.help"),
                this.width / 2, y + 188, LABEL_COLOR);

        // Right-aligned so its end meets the form's right edge at x + 300, on the same row as the
        // URL label.
        if (!initial.getOwnerName().isEmpty()) {
            Component owner = Component.translatable("gui.screencraft.owner", initial.getOwnerName());
            g.drawString(this.font, owner, x + 300 - this.font.width(owner), y - 11, LABEL_COLOR);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Holds the volume as a 0..1 slider value and exposes it as a whole percentage.
     */
    private class VolumeSlider extends AbstractSliderButton {
        VolumeSlider(int x, int y, int w, int h, int volume) {
            // Out-of-range input is clamped before scaling, so 150 becomes 1.0; the label and the
            // preview volume are then set at once, before any user input.
            super(x, y, w, h, Component.empty(), Mth.clamp(volume, 0, 100) / 100.0);
            updateMessage();
            applyValue();
        }

        /**
         * Rounds rather than truncates, so a slider value of 0.296 gives 30.
         */
        int volume() { return (int) Math.round(this.value * 100.0); }

        void setVolume(int volume) {
            // Writes the field directly and repeats both updates; from the step buttons, 95 + 10
            // is clamped to 100 and 5 - 10 to 0.
            this.value = Mth.clamp(volume, 0, 100) / 100.0;
            updateMessage();
            applyValue();
        }

        @Override
        protected void updateMessage() {
            int v = volume();
            setMessage(v == 0
                    ? Component.translatable("gui.screencraft.volume_muted")
                    : Component.translatable("gui.screencraft.volume_value", v));
        }

        @Override
        protected void applyValue() {
            // Pushes the preview volume for this block position to MediaManager on each drag step
            // and button press, before anything is saved.
            MediaManager.setPreviewVolume(pos, volume());
        }
    }
}
