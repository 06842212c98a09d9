package org.midatec.nexus.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.HudElements;

/**
 * HUD EDITOR — drag any module to move it; scroll over it to resize it (per-module multiplier,
 * alongside the global "All modules" size slider). Position and size are saved to the config.
 */
public class HudEditScreen extends Screen {

    private static final int ACCENT = 0xFFA855F7;

    private HudElements.Element dragging;
    private float grabDX, grabDY;
    private boolean lmbDown, lmbWasDown;
    private HudElements.Element hovered;
    private SliderRow allScale;
    private boolean draggingSlider;

    public HudEditScreen() { super(Component.literal("Nexus HUD Editor")); }

    @Override
    protected void init() {
        int cx = this.width / 2, by = this.height - 26;
        this.addRenderableWidget(new NexusButton(cx - 130, by, 120, 18, Component.literal("RESET LAYOUT"),
                b -> { var cfg = NexusConfig.get(); cfg.hudLayout.clear(); cfg.hudScale = 100; cfg.save(); }, 0xFFE3574A));
        this.addRenderableWidget(new NexusButton(cx + 10, by, 120, 18, Component.literal("DONE"),
                b -> { NexusConfig.get().save(); onClose(); }, 0xFF4ADE80));
        // The slider spans 50 to 250 percent. It is drawn and dragged by hand in
        // extractRenderState, not added as a widget.
        this.allScale = SliderRow.percent("ALL MODULES", 50, 250, () -> NexusConfig.get().hudScale,
                v -> NexusConfig.get().hudScale = v).at(cx - 65, by - 22, 130);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Translucent fill, so the live HUD remains visible under the grid.
        ctx.fill(0, 0, width, height, 0x66060810); // see the gameplay HUD behind the grid
        for (int gx = 0; gx < width; gx += 20)
            for (int gy = 0; gy < height; gy += 20)
                ctx.fill(gx, gy, gx + 1, gy + 1, 0x33_FFFFFF);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        Minecraft mc = this.minecraft;
        int sw = this.width, sh = this.height;
        // Left button counts as held if our own latch, the click tracker or the mouse handler says so.
        boolean lmb = mc != null && (lmbDown
                || org.midatec.nexus.hud.ClickTracker.leftHeld
                || mc.mouseHandler.isLeftPressed());

        // Hit-test (the last matching module in list order wins) + drag/scale math.
        hovered = null;
        if (mc != null) {
            for (var e : HudElements.ALL) {
                if (!e.enabled()) continue;
                float s = HudElements.sizeOf(e);
                float x = HudElements.xOf(e, mc, sw, true), y = HudElements.yOf(e, mc, sh, true);
                float w = e.w(mc, true) * s, h = e.h(mc, true) * s;
                // No break: the last enabled match in list order wins, and it matches the module
                // drawn last, on top.
                if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h) hovered = e;
            }
            // Global "All modules" slider: click/drag it directly (no gear needed). Engaged only
            // on a fresh LMB press over it; once engaged it follows the cursor until release.
            if (lmb && !lmbWasDown && allScale != null && allScale.over(mouseX, mouseY)) draggingSlider = true;
            // While the slider is being dragged, hovered is cleared so a module under the cursor
            // cannot be grabbed.
            if (lmb && draggingSlider && allScale != null) { allScale.dragTo(mouseX); hovered = null; }
            // The config is saved once, on release, not on every frame of the drag.
            if (!lmb && lmbWasDown && draggingSlider) { draggingSlider = false; org.midatec.nexus.config.NexusConfig.get().save(); }
            // A fixed 52 px band covers the slider and the buttons; a press there never starts a
            // module drag.
            boolean overButtons = mouseY >= height - 52; // keep the bottom buttons clickable
            // Grab only on the press edge (lmb && !lmbWasDown).
            if (lmb && !lmbWasDown && hovered != null && !overButtons && !draggingSlider) {
                // The grab offset is stored so the module keeps its place under the cursor instead
                // of snapping its corner to it.
                dragging = hovered; grabDX = mouseX - HudElements.xOf(hovered, mc, sw, true); grabDY = mouseY - HudElements.yOf(hovered, mc, sh, true);
            }
            if (!lmb && lmbWasDown && dragging != null) { dragging = null; org.midatec.nexus.config.NexusConfig.get().save(); }
            // Drag writes straight into the layout array: [0]/[1] are the position as a fraction of free space.
            if (lmb && dragging != null) {
                float[] l = HudElements.layoutOf(dragging);
                float s = HudElements.sizeOf(dragging);
                float ew = dragging.w(mc, true) * s, eh = dragging.h(mc, true) * s;
                // Free space is clamped to at least 1 so a module as wide as the screen never
                // divides by zero. For example, sw 400 and ew 100 give free 300; a left edge at
                // 150 stores 0.5.
                float freeW = Math.max(1, sw - ew), freeH = Math.max(1, sh - eh);
                l[0] = clamp01((mouseX - grabDX) / freeW);
                l[1] = clamp01((mouseY - grabDY) / freeH);
            }
        }
        // Must be updated after all edge checks above, which compare against last frame.
        lmbWasDown = lmb;

        // Draw every enabled module with its outline, and a label on the hovered/dragged one.
        if (mc != null) {
            for (var e : HudElements.ALL) {
                if (!e.enabled()) continue;
                float[] l = HudElements.layoutOf(e);
                float s = HudElements.sizeOf(e);
                float x = HudElements.xOf(e, mc, sw, true), y = HudElements.yOf(e, mc, sh, true);
                int w = Math.round(e.w(mc, true) * s), h = Math.round(e.h(mc, true) * s);
                // Draw the module scaled about its top-left.
                HudElements.push(ctx, x, y, s);
                e.draw(ctx, mc, true);
                HudElements.pop(ctx);
                int ix = Math.round(x), iy = Math.round(y);
                int bc = e == dragging ? 0xFF4ADE80 : e == hovered ? ACCENT : 0x66FFFFFF;
                ctx.fill(ix - 1, iy - 1, ix + w + 1, iy, bc);       // top
                ctx.fill(ix - 1, iy + h, ix + w + 1, iy + h + 1, bc); // bottom
                ctx.fill(ix - 1, iy, ix, iy + h, bc);               // left
                ctx.fill(ix + w, iy, ix + w + 1, iy + h, bc);       // right
                if (e == hovered || e == dragging) {
                    // l[2] is the module's own multiplier, not the combined size including the
                    // global slider.
                    String tag = e.label + "  §7" + String.format("%.2fx", l[2]);
                    ctx.text(font, tag, ix, iy - 11, 0xFFE7E5DC);
                }
            }
        }

        // Buttons are drawn after the modules so they stay on top.
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        if (allScale != null) allScale.draw(ctx, font, ACCENT);
        ctx.centeredText(font, "§lHUD EDITOR", width / 2, 10, ACCENT);
        ctx.centeredText(font, "§7Drag a module to move it  ·  Scroll over it to resize  ·  Size, text size and colour live on each module's gear", width / 2, 24, 0xFF9AA0B0);
    }

    /** Scroll over the element under the cursor → resize it. */
    private boolean scaleAt(double mouseX, double mouseY, double amount) {
        Minecraft mc = this.minecraft; if (mc == null) return false;
        for (var e : HudElements.ALL) {
            if (!e.enabled()) continue;
            float[] l = HudElements.layoutOf(e);
            float s = HudElements.sizeOf(e);
            float x = HudElements.xOf(e, mc, width, true), y = HudElements.yOf(e, mc, height, true);
            float w = e.w(mc, true) * s, h = e.h(mc, true) * s;
            if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h) {
                // Each scroll notch moves the size by 0.1, clamped to 0.5–2.5; only the direction
                // of the scroll amount is used. Only the first match in list order is resized,
                // which can differ from the hovered module when modules overlap.
                l[2] = Math.max(0.5f, Math.min(2.5f, l[2] + (amount > 0 ? 0.1f : -0.1f)));
                org.midatec.nexus.config.NexusConfig.get().save(); return true;
            }
        }
        return false;
    }

    @Override public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0 || event.button() == 0) lmbDown = true;
        return super.mouseClicked(event, doubleClick);
    }
    @Override public boolean mouseDragged(net.minecraft.client.input.MouseButtonEvent event, double dragX, double dragY) {
        if (event.button() == 0 || event.button() == 0) lmbDown = true;
        return super.mouseDragged(event, dragX, dragY);
    }
    @Override public boolean mouseReleased(net.minecraft.client.input.MouseButtonEvent event) {
        if (event.button() == 0 || event.button() == 0) lmbDown = false;
        return super.mouseReleased(event);
    }
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        return scaleAt(mouseX, mouseY, vertical) || super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    /**
     * Resets the latch so that the next time the screen opens it does not begin with a stale held
     * state, and saves however the screen was closed.
     */
    @Override public void removed() { lmbDown = false; org.midatec.nexus.config.NexusConfig.get().save(); }
    @Override public boolean isPauseScreen() { return false; }
    private static float clamp01(float v) { return Math.max(0f, Math.min(1f, v)); }
}
