/*
 * Edits three of the client's options and one Nexus config value through pairs of - and + buttons,
 * on a panel that shows each current value with a hint. Each nudge reads the live value, returns
 * early if the read fails, clamps the new value, writes it back and calls method_1640(). The
 * labels re-read the values on every frame, so the screen keeps no copy of them. method_25426()
 * first calls UiScale.apply(field_22787, 2), and method_25432() calls UiScale.restore. The panel
 * bounds are set in method_25426() and read when the background and text are drawn.
 */
package org.midatec.nexus.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.midatec.nexus.config.NexusConfig;

/** Video settings - a few of the game's own options, edited from the Nexus menu. */
public class NexusVideoScreen extends class_437 {

    private static final int ACCENT = 0xFFA855F7;
    private static final int GREEN  = 0xFF4ADE80;
    private final class_437 parent;
    /**
     * Panel bounds, set only in method_25426(). They are zero before it first runs, and keep their
     * last values when it returns early.
     */
    private int px1, py1, px2, py2;

    public NexusVideoScreen(class_437 parent) {
        super(class_2561.method_43470("Nexus Video"));
        this.parent = parent;
    }

    // --- Live bindings to the client's own options; null when an option can't be read -----

    private Integer guiScale() {
        try { return field_22787.field_1690.method_42474().method_41753(); } catch (Exception e) { return null; }
    }

    private Integer maxFps() {
        try { return field_22787.field_1690.method_42524().method_41753(); } catch (Exception e) { return null; }
    }

    private Integer viewDistance() {
        try { return field_22787.field_1690.method_42503().method_41753(); } catch (Exception e) { return null; }
    }

    private void nudgeGuiScale(int d) {
        Integer cur = guiScale();
        if (cur == null) return;
        int max = UiScale.maxFactor(field_22787);
        // AUTO (0) counts as the largest factor; stepping below 1 goes back to AUTO
        int eff = cur == 0 ? max : cur;
        int v = eff + d;
        // Any result below 1 becomes 0 (AUTO) rather than stopping at 1.
        if (v < 1) v = 0;
        if (v > max) v = max;
        try {
            field_22787.field_1690.method_42474().method_41748(v);
            field_22787.field_1690.method_1640();
        } catch (Exception ignored) {
        }
    }

    /** 0 = AUTO (match the display); 1..6 = fixed scale. */
    private void nudgeNexusUiScale(int d) {
        NexusConfig cfg = NexusConfig.get();
        // Unlike GUI SCALE, AUTO counts as 0 here, so + from AUTO gives 1x and - from 1x gives
        // AUTO. 6 is the top value.
        int v = cfg.nexusUiScale + d;
        if (v < 1) v = 0;
        if (v > 6) v = 6;
        cfg.nexusUiScale = v;
        // The config is saved on every click.
        cfg.save();
    }

    private static String nexusUiScaleLabel(int v) {
        return v == 0 ? "AUTO" : v + "x";
    }

    private void nudgeMaxFps(int d) {
        Integer cur = maxFps();
        if (cur == null) return;
        // Moves in steps of 10 within 10..260, and 260 is labelled UNLIMITED, so 250 + 10 reaches
        // it. A value off the 10-step, such as 75, stays off it (65 or 85).
        int v = Math.max(10, Math.min(260, cur + d));
        try { field_22787.field_1690.method_42524().method_41748(v); field_22787.field_1690.method_1640(); } catch (Exception ignored) {}
    }

    private void nudgeViewDistance(int d) {
        Integer cur = viewDistance();
        if (cur == null) return;
        // Kept within 2..32 chunks.
        int v = Math.max(2, Math.min(32, cur + d));
        try { field_22787.field_1690.method_42503().method_41748(v); field_22787.field_1690.method_1640(); } catch (Exception ignored) {}
    }

    private static String guiScaleLabel(Integer v) {
        if (v == null) return "unavailable";
        return v == 0 ? "AUTO" : v + "x";
    }

    private static String maxFpsLabel(Integer v) {
        if (v == null) return "unavailable";
        return v >= 260 ? "UNLIMITED" : v + " FPS";
    }

    private static String viewDistanceLabel(Integer v) {
        return v == null ? "unavailable" : v + " chunks";
    }

    @Override
    protected void method_25426() {
        // When this returns true, init stops before any widget is added or the panel bounds are
        // set.
        if (UiScale.apply(field_22787, 2)) return;

        // Side margins are at least 12 px and grow by a sixth of any width beyond 520 px. Width
        // 640 gives 20; width 400 gives 12.
        int margin = Math.max(12, (this.field_22789 - 520) / 6);
        px1 = margin; py1 = 14; px2 = this.field_22789 - margin; py2 = this.field_22790 - 14;

        this.method_37063(new NexusButton(px1 + 8, py1 + 8, 60, 18,
            class_2561.method_43470("\u2190 BACK"), b -> field_22787.method_1507(parent)));
        this.method_37063(new NexusButton(px2 - 8 - 18, py1 + 8, 18, 18,
            class_2561.method_43470("X"), b -> method_25419(), 0xFFE3574A));

        // One row of controls per setting: [-] at the left, [+] 150px further right.
        int leftX = px1 + 14;
        // Uses the same rowY() as method_25394(), so each row's buttons sit under its label and
        // either side of its value.
        int y = rowY(0);
        this.method_37063(new NexusButton(leftX, y, 20, 20, class_2561.method_43470("-"), b -> nudgeGuiScale(-1)));
        this.method_37063(new NexusButton(leftX + 150, y, 20, 20, class_2561.method_43470("+"), b -> nudgeGuiScale(1)));

        y = rowY(1);
        this.method_37063(new NexusButton(leftX, y, 20, 20, class_2561.method_43470("-"), b -> nudgeMaxFps(-10)));
        this.method_37063(new NexusButton(leftX + 150, y, 20, 20, class_2561.method_43470("+"), b -> nudgeMaxFps(10)));

        y = rowY(2);
        this.method_37063(new NexusButton(leftX, y, 20, 20, class_2561.method_43470("-"), b -> nudgeViewDistance(-1)));
        this.method_37063(new NexusButton(leftX + 150, y, 20, 20, class_2561.method_43470("+"), b -> nudgeViewDistance(1)));

        y = rowY(3);
        this.method_37063(new NexusButton(leftX, y, 20, 20, class_2561.method_43470("-"), b -> nudgeNexusUiScale(-1)));
        this.method_37063(new NexusButton(leftX + 150, y, 20, 20, class_2561.method_43470("+"), b -> nudgeNexusUiScale(1)));

        // Everything not exposed here is left to the vanilla options screen.
        this.method_37063(new NexusButton(leftX, rowY(4) + 6, 170, 20,
            class_2561.method_43470("ALL GAME SETTINGS\u2026"), b -> field_22787.method_1507(new class_429(this, field_22787.field_1690)), GREEN));
    }

    /**
     * Rows are 30 px apart, starting 66 px below the panel top. With py1 = 14 they fall at 80,
     * 110, 140 and 170.
     */
    private int rowY(int i) { return py1 + 66 + i * 30; }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, this.field_22789, this.field_22790);
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0x880E1018, 0xAA090A11);
        // Plain panel with a one-pixel border
        ctx.method_25294(px1, py1, px2, py2, 0xF20D0F1C);
        int bc = 0xFF2A2D45;
        ctx.method_25294(px1, py1, px2, py1 + 1, bc);
        ctx.method_25294(px1, py2 - 1, px2, py2, bc);
        ctx.method_25294(px1, py1, px1 + 1, py2, bc);
        ctx.method_25294(px2 - 1, py1, px2, py2, bc);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_25300(this.field_22793, "\u00A7lVIDEO", this.field_22789 / 2, py1 + 13, ACCENT);
        ctx.method_25300(this.field_22793, "\u00A77The game's own settings, edited from here", this.field_22789 / 2, py1 + 26, 0xFF9AA0B0);

        int leftX = px1 + 14;
        row(ctx, leftX, rowY(0), "GUI SCALE", guiScaleLabel(guiScale()), "Applies when you close the Nexus menu.");
        row(ctx, leftX, rowY(1), "FPS LIMIT", maxFpsLabel(maxFps()), "A cap below your monitor's refresh rate steadies frame times.");
        row(ctx, leftX, rowY(2), "RENDER DISTANCE", viewDistanceLabel(viewDistance()), "The single biggest lever on frame rate.");
        row(ctx, leftX, rowY(3), "NEXUS UI SCALE", nexusUiScaleLabel(NexusConfig.get().nexusUiScale), "How dense the Nexus screens are. AUTO matches your display. Reopen to apply.");

        // Notes sit in the right column, where there is room for them.
        int rx = px1 + (px2 - px1) / 2 + 18;
        // The right column starts 18 px past the panel's middle and ends 14 px before its right
        // edge.
        int rw = px2 - rx - 14;
        // The note is skipped when the right column is 90 px wide or narrower.
        if (rw > 90) {
            class_2561 note = class_2561.method_43470("\u00A77Launching with the Nexus Client also installs Sodium, Lithium, FerriteCore, EntityCulling, ImmediatelyFast and Dynamic FPS for you. Minecraft Java has no Vulkan mode - Sodium rewriting the OpenGL renderer is the real speed-up, and it is already on.");
            ctx.method_65179(this.field_22793, note, rx, py1 + 74, rw, 0xFF9AA0B0);
        }
    }

    private void row(class_332 ctx, int x, int y, String label, String value, String hint) {
        // The label sits 12 px above the button row. The value is centred at 85 px, midway between
        // the - button's right edge (20) and the + button's left edge (150). The hint starts at
        // 180, just past the + button.
        ctx.method_25303(this.field_22793, "\u00A7l" + label, x, y - 12, 0xFFE7E5DC);
        ctx.method_25300(this.field_22793, value, x + 85, y + 6, 0xFFE7E5DC);
        ctx.method_25303(this.field_22793, "\u00A78" + hint, x + 180, y + 6, 0xFF9AA0B0);
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25432() {
        UiScale.restore(field_22787);
    }

    /**
     * Both this and the X button pass null to method_1507, whereas BACK passes parent.
     */
    @Override
    public void method_25419() { field_22787.method_1507(null); }
}
