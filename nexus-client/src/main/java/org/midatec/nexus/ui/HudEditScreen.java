package org.midatec.nexus.ui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.ClickTracker;
import org.midatec.nexus.hud.HudElements;

/**
 * HUD editor. It renders the enabled HUD elements in edit mode over a dim dot-grid
 * backdrop. Drag a module to move it, scroll over it to resize; a slider sets the scale
 * of all modules. The layout is saved when a drag ends and when the screen closes.
 */
public class HudEditScreen extends class_437 {

    private static final int ACCENT = 0xFFA855F7;

    private HudElements.Element dragging;
    private float grabDX, grabDY;          // grab offset so the module doesn't jump to the cursor
    private boolean lmbWasDown;
    /** Left-button latch, set by this screen's own click and drag events, cleared on release. */
    private boolean lmbDown;

    public HudEditScreen() { super(class_2561.method_43470("Nexus HUD Editor")); }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2, by = field_22790 - 26;
        method_37063(new NexusButton(cx - 130, by, 120, 18, class_2561.method_43470("RESET LAYOUT"),
                b -> { NexusConfig cfg = NexusConfig.get(); cfg.hudLayout.clear(); cfg.hudScale = 100; cfg.save(); }, 0xFFE3574A));
        method_37063(new NexusButton(cx + 10, by, 120, 18, class_2561.method_43470("DONE"),
                b -> { NexusConfig.get().save(); method_25419(); }, 0xFF4ADE80));
        // The slider is created in init, so it is rebuilt with the new position on every resize.
        allScale = SliderRow.percent("ALL MODULES", 50, 250, () -> NexusConfig.get().hudScale,
                v -> NexusConfig.get().hudScale = v).at(cx - 65, by - 22, 130);
    }

    private SliderRow allScale;

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // dim backdrop with a dot grid
        ctx.method_25294(0, 0, field_22789, field_22790, 0x66060810);
        for (int gx = 0; gx < field_22789; gx += 20) for (int gy = 0; gy < field_22790; gy += 20)
            ctx.method_25294(gx, gy, gx + 1, gy + 1, 0x33FFFFFF);
    }

    /** The module under the cursor, and whether the scale slider is being dragged. */
    private HudElements.Element hovered;
    private boolean draggingSlider;

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        HudElements.beginFrame();
        class_310 mc = field_22787;
        int sw = field_22789, sh = field_22790;
        // Left button counts as held if our own latch, the click tracker or the mouse handler says so.
        // That state is compared with lmbWasDown to find the press and release edges each frame.
        boolean lmb = mc != null && (lmbDown || ClickTracker.leftHeld
            || GLFW.glfwGetMouseButton(mc.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT)
                == GLFW.GLFW_PRESS);

        hovered = null;
        if (mc != null) {
            for (HudElements.Element e : HudElements.ALL) {
                if (!e.enabled()) continue;
                float s = HudElements.sizeOf(e);
                float x = HudElements.xOf(e, mc, sw, true), y = HudElements.yOf(e, mc, sh, true);
                float w = e.w(mc, true) * s, h = e.h(mc, true) * s;
                // No break is used, so when modules overlap, the last enabled module in ALL wins
                // the hover.
                if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h) hovered = e;
            }

            // the HUD-size slider eats the drag over its track so you never drag the module
            if (lmb && !lmbWasDown && allScale != null && allScale.over(mouseX, mouseY))
                draggingSlider = true;
            if (lmb && draggingSlider && allScale != null) { allScale.dragTo(mouseX); hovered = null; }
            if (!lmb && lmbWasDown && draggingSlider) { draggingSlider = false; NexusConfig.get().save(); }

            // Elements are only grabbable in the editable area — DONE/RESET + the slider
            // sit on top of it, so without this gate pressing DONE drags whatever is
            // underneath and warps it.
            boolean overButtons = mouseY >= field_22790 - 52;
            // start a drag on press over a module
            if (lmb && !lmbWasDown && hovered != null && !overButtons && !draggingSlider) {
                dragging = hovered;
                // The grab offset is stored in screen pixels, so the point of the module under the
                // cursor stays under it while dragging.
                grabDX = mouseX - HudElements.xOf(hovered, mc, sw, true);
                grabDY = mouseY - HudElements.yOf(hovered, mc, sh, true);
            }
            // release commits
            if (!lmb && lmbWasDown && dragging != null) { dragging = null; NexusConfig.get().save(); }
            // move the dragged module
            if (lmb && dragging != null) {
                float[] l = HudElements.layoutOf(dragging);
                float s = HudElements.sizeOf(dragging);
                float ew = dragging.w(mc, true) * s, eh = dragging.h(mc, true) * s;
                float fx = mouseX - grabDX, fy = mouseY - grabDY;
                // The position is stored as a fraction of the free space, so a module stays inside
                // the screen at any size. On a 400 px wide screen with a 100 px module, x = 150 is
                // stored as 0.5. The max(1, ...) prevents dividing by zero when the module is as
                // large as the screen.
                float freeW = Math.max(1, sw - ew), freeH = Math.max(1, sh - eh);
                l[0] = clamp01(fx / freeW);
                l[1] = clamp01(fy / freeH);
            }
        }
        // This must be updated after all edge checks and before drawing, or the next frame would
        // see the same press again.
        lmbWasDown = lmb;

        // The base render draws the dim backdrop and the buttons first, so the modules stay on top.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // ---- draw the live modules at the current layout, then handles on top ----
        if (mc != null) {
            for (HudElements.Element e : HudElements.ALL) {
                if (!e.enabled()) continue;
                float[] l = HudElements.layoutOf(e);
                float s = HudElements.sizeOf(e);
                float x = HudElements.xOf(e, mc, sw, true), y = HudElements.yOf(e, mc, sh, true);
                int w = Math.round(e.w(mc, true) * s), h = Math.round(e.h(mc, true) * s);
                HudElements.push(ctx, x, y, s);
                e.draw(ctx, mc, true);
                HudElements.pop(ctx);

                int ix = Math.round(x), iy = Math.round(y);
                int bc = (e == dragging) ? 0xFF4ADE80 : (e == hovered) ? ACCENT : 0x66FFFFFF;
                ctx.method_25294(ix - 1, iy - 1, ix + w + 1, iy, bc);
                ctx.method_25294(ix - 1, iy + h, ix + w + 1, iy + h + 1, bc);
                ctx.method_25294(ix - 1, iy, ix, iy + h, bc);
                ctx.method_25294(ix + w, iy, ix + w + 1, iy + h, bc);

                // a small tag with the name + size, only on the active module
                if (e == hovered || e == dragging) {
                    // l[2] is the per-module size that scaleAt changes.
                    String tag = e.label + "  §7" + String.format("%.2fx", l[2]);
                    ctx.method_25303(field_22793, tag, ix, iy - 11, 0xFFE7E5DC);
                }
            }
        }

        if (allScale != null) allScale.draw(ctx, field_22793, ACCENT);
        ctx.method_25300(field_22793, "§lHUD EDITOR", field_22789 / 2, 10, ACCENT);
        String hint = "§7Drag a module to move it  ·  Scroll over it to resize  ·  Size, text size and colour live on each module's gear";
        float hs = 0.75f;
        int hw = field_22793.method_1727(hint);
        // The hint is centred using its width at 0.75 scale, because it is drawn scaled around a
        // pushed origin.
        HudElements.push(ctx, field_22789 / 2f - hw * hs / 2f, 24, hs);
        ctx.method_51433(field_22793, hint, 0, 0, 0xFF9AA0B0, true);
        HudElements.pop(ctx);
    }

    // ---- moving + resizing ----

    /** Step the size of whichever module is under the cursor by 0.1 (clamped to 0.5–2.5).
     * Returns true if a module was under the cursor (so the scroll doesn't also scroll a
     * list behind it). */
    private boolean scaleAt(double mouseX, double mouseY, double amount) {
        class_310 mc = field_22787;
        if (mc == null) return false;
        // Walked from the end, so where modules overlap the last one, the one highlighted, is resized.
        for (int i = HudElements.ALL.size() - 1; i >= 0; i--) {
            HudElements.Element e = HudElements.ALL.get(i);
            if (!e.enabled()) continue;
            float[] l = HudElements.layoutOf(e);
            float s = HudElements.sizeOf(e);
            float x = HudElements.xOf(e, mc, field_22789, true), y = HudElements.yOf(e, mc, field_22790, true);
            float w = e.w(mc, true) * s, h = e.h(mc, true) * s;
            if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h) {
                // Any positive wheel amount adds 0.1 and anything else subtracts 0.1, regardless
                // of magnitude; the result stays between 0.5 and 2.5.
                l[2] = Math.max(0.5f, Math.min(2.5f, l[2] + (amount > 0 ? 0.1f : -0.1f)));
                NexusConfig.get().save();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (scaleAt(mouseX, mouseY, vertical)) return true;
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) lmbDown = true;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) lmbDown = true;
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) lmbDown = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Resets the latch so that the next time the screen opens it does not begin with a stale held
     * state, and saves however the screen was closed.
     */
    @Override
    public void method_25432() {
        lmbDown = false;
        // Closing by any route, including Escape, saves the layout, not only the DONE button.
        NexusConfig.get().save();
    }

    @Override
    public boolean method_25421() { return false; }

    private static float clamp01(float v) { return Math.max(0f, Math.min(1f, v)); }
}
