package org.midatec.nexus.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.HudElements;

// A per-module settings page: enable toggle, plus (for HUD modules) size, colour and reset-position.
public class ModSettingsScreen extends class_437 {

    private static final int ACCENT = 0xFFA855F7, GREEN = 0xFF4ADE80;
    private static final int SLIDER_W = 130;

    /**
     * Entry 0 is the "no colour" choice and is drawn as a dark cell with a dash instead of a
     * filled colour.
     */
    private static final int[] SWATCHES = { 0, 0xFF000000, 0xFF0000AA, 0xFF00AA00, 0xFF00AAAA, 0xFFAA0000, 0xFFAA00AA,
            0xFFFFAA00, 0xFFAAAAAA, 0xFF555555, 0xFF5555FF, 0xFF55FF55, 0xFF55FFFF, 0xFFFF5555, 0xFFFF55FF,
            0xFFFFFF55, 0xFFFFFFFF };
    private static final int SW_COLS = 9, SW_W = 13, SW_H = 10;

    private final ModMenuScreen parent;
    private final ModMenuScreen.ModEntry mod;
    private final HudElements.Element el;
    private final boolean scoreboardMod;

    // Frame geometry, computed once in init.
    private int px1, py1, px2, py2;
    private int pv1x, pv1y, pv2x, pv2y;
    private final List<SliderRow> sliders = new ArrayList<>();
    /**
     * -1 in swatchY or captionY means that block is not laid out; clickSwatch and the render pass
     * both test for it.
     */
    private int swatchX, swatchY = -1, captionY = -1;
    private int swCols = SW_COLS, swW = SW_W;
    private boolean captionInPanel;
    /**
     * Index into sliders of the slider being dragged, or -1 when none; it is only set on the press
     * edge and cleared on release.
     */
    private int dragSlider = -1;
    private boolean lmbWasDown;
    private boolean previewShrunk;

    public ModSettingsScreen(ModMenuScreen parent, ModMenuScreen.ModEntry mod) {
        super(class_2561.method_43470(mod.name()));
        this.parent = parent;
        this.mod = mod;
        this.el = mod.el();
        this.scoreboardMod = "nexusScoreboard".equals(mod.id());
    }

    @Override
    protected void method_25426() {
        // Menus follow the Nexus UI scale rather than the game's own GUI scale.
        if (UiScale.apply(field_22787, 2)) return; // rebuilds at the chosen scale

        // init runs again on every resize, so all layout state is reset before being re-derived;
        // stale sliders or swatch positions would otherwise hit-test at old coordinates.
        sliders.clear();
        swatchY = -1;
        captionY = -1;
        captionInPanel = false;
        swCols = SW_COLS;
        swW = SW_W;

        // Frame: the controls on the left half, the preview on the right.
        var margin = Math.max(12, (field_22789 - 520) / 6);
        px1 = margin;
        py1 = 14;
        px2 = field_22789 - margin;
        py2 = field_22790 - 14;
        method_37063(
                new NexusButton(px1 + 8, py1 + 8, 60, 18, class_2561.method_43470("← BACK"), b -> field_22787.method_1507(parent)));
        method_37063(
                new NexusButton(px2 - 8 - 18, py1 + 8, 18, 18, class_2561.method_43470("X"), b -> method_25419(), 0xFFE3574A));

        // The left column adapts to the space that is actually available. A large GUI scale makes
        // the panel short, so every vertical gap can shrink - and if that still is not enough, the
        // settings that least need a control get folded away rather than pushed off the frame.
        int lx = px1 + 14;
        int lw = (px2 - px1) / 2 - 24;
        int colW = Math.max(90, Math.min(130, lw));
        int halfW = (colW - 4) / 2;
        // Right-aligns the second half-width button with the column, leaving the 4 px (plus any
        // odd pixel) between the pair.
        int halfX = lx + colW - halfW;

        boolean wantsSwatches = el != null && el.colorMode() != HudElements.ColorMode.NONE;
        int capH = el == null ? 0 : captionLines() * 9;
        boolean headerBtn = false;
        int startY = py1 + 62;
        int gap = 8;

        while (el != null) {
            // Base height 56 is the enable button, SIZE and TEXT SIZE rows (18 + 19 + 19); each
            // later line adds the height of one optional row and counts it so the gap maths can
            // divide by rows - 1.
            int rows = 3, height = 56;
            if (scoreboardMod) { height += 19; rows++; }
            // Eleven pixels for the "TEXT COLOUR" label plus one SW_H band per swatch row; with 17
            // swatches and 9 columns that is 11 + 2 * 10 = 31.
            if (wantsSwatches) { height += 11 + swatchRows() * SW_H; rows++; }
            if (!captionInPanel) { height += capH; rows++; }
            height += 16; rows++;                       // reset look + pos
            if (scoreboardMod) { height += 16; rows++; }
            if (!headerBtn) { height += 16; rows++; }   // HUD editor

            // Spread the leftover height evenly over the gaps between rows; Math.max(1, ...) keeps
            // a single-row column from dividing by zero. A negative result means the rows already
            // overrun the frame bottom (py2 - 6).
            gap = (py2 - 6 - startY - height) / Math.max(1, rows - 1);
            // Three pixels is the smallest gap accepted; each fold below changes one input and
            // re-measures, so the loop ends once a fold makes room or none is left.
            if (gap >= 3) break;

            // First, move the caption into the preview panel: same information, one row less.
            if (!captionInPanel) { captionInPanel = true; continue; }
            // Second, put the editor button in the header, freeing another row.
            if (!headerBtn) { headerBtn = true; continue; }
            // Third, start higher up.
            if (startY > py1 + 52) { startY = py1 + 52; continue; }
            // Last resort: if the swatch grid still does not fit, fold its remaining cells into
            // the width we have instead of letting it stack rows off the bottom of the frame.
            if (wantsSwatches && swCols < SWATCHES.length && lw >= SWATCHES.length * 10) {
                swCols = SWATCHES.length;
                swW = 10;
                continue;
            }
            // Reached when every fold is spent; the gap may be below 3 or negative here and is
            // clamped just below.
            break; // still short: accept the squeeze rather than spin
        }
        // Never let the gap grow back to where it started - that would re-open an empty strip when
        // there is plenty of room, defeating the point of compacting.
        gap = Math.max(1, Math.min(8, gap));

        int y = startY;
        method_37063(new NexusButton(lx, y, colW, 18, class_2561.method_43473(), b -> {
            mod.set().accept(!mod.get().get());
            NexusConfig.get().save();
        }, GREEN) {
            @Override
            protected void method_48579(class_332 g, int mx, int my, float dt) {
                method_25355(class_2561.method_43470(
                        mod.get().get() ? "§aENABLED" : "§7DISABLED"));
                super.method_48579(g, mx, my, dt);
            }
        });
        y += 18 + gap;

        if (el != null) {
            // Size is stored as a fraction in layout slot 2 and shown as a percentage, so 1.0
            // reads as 100 and the slider's 250 maps to 2.5.
            sliders.add(SliderRow.percent("SIZE", 50, 250, () -> Math.round(HudElements.layoutOf(el)[2] * 100),
                    v -> HudElements.layoutOf(el)[2] = v / 100f).at(lx, y + 11, colW));
            y += 19 + gap;

            if (scoreboardMod) {
                sliders.add(SliderRow.percent("TEXT SIZE", 50, 150,
                        () -> NexusConfig.get().scoreboardScale,
                        v -> NexusConfig.get().scoreboardScale = v).at(lx, y + 11, colW));
            } else {
                sliders.add(SliderRow.percent("TEXT SIZE", 50, 200,
                        () -> NexusConfig.get().styleOf(el.id).text,
                        v -> NexusConfig.get().style(el.id).text = v).at(lx, y + 11, colW));
            }
            y += 19 + gap;

            if (scoreboardMod) {
                sliders.add(new SliderRow("BACKGROUND", 0, 100,
                        () -> NexusConfig.get().scoreboardOpacity,
                        v -> NexusConfig.get().scoreboardOpacity = v,
                        v -> v == 0 ? "§aSEE THROUGH" : "§7" + v + "%").at(lx, y + 11, colW));
                y += 19 + gap;
            }

            if (wantsSwatches) {
                swatchX = lx;
                swatchY = y + 11;
                y += 11 + swatchRows() * SW_H + gap;
            } else swatchY = -1;

            // Caption: either in the panel's own left column, or (when the height is too short to
            // give it a row) inside the preview panel, where the same line serves the same job.
            if (captionInPanel) {
                captionY = -1;
            } else {
                captionY = y;
                y += capH + gap;
            }

            method_37063(
                    new NexusButton(lx, y, halfW, 16, class_2561.method_43470("RESET LOOK"), b -> {
                        NexusConfig cfg = NexusConfig.get();
                        // Removing the style entry drops colour and text size back to whatever
                        // defaults styleOf supplies; the scoreboard keeps its own values in
                        // separate fields, so they are reset by hand below.
                        cfg.hudStyle.remove(el.id);
                        HudElements.layoutOf(el)[2] = 1f;
                        if (scoreboardMod) {
                            cfg.scoreboardOpacity = 45;
                            cfg.scoreboardScale = 75;
                            cfg.scoreboardBorder = true;
                        }
                        cfg.save();
                    }, 0xFFE3574A));
            method_37063(new NexusButton(halfX, y, halfW, 16, class_2561.method_43470("RESET POS"), b -> {
                NexusConfig.get().hudLayout.remove(el.id);
                NexusConfig.get().save();
            }, 0xFFE3574A));
            y += 16 + gap;

            if (scoreboardMod) {
                // Screen edge and border toggles.
                method_37063(new NexusButton(lx, y, halfW, 16, class_2561.method_43473(), b -> {
                    NexusConfig c = NexusConfig.get();
                    c.scoreboardLeft = !c.scoreboardLeft;
                    // Switching edge also moves the stored x anchor to just inside the matching
                    // screen edge, so the element jumps sides at once.
                    HudElements.layoutOf(el)[0] = c.scoreboardLeft ? 0.004f : 0.996f;
                    c.save();
                }) {
                    @Override
                    protected void method_48579(class_332 g, int mx, int my, float dt) {
                        method_25355(class_2561.method_43470(NexusConfig.get().scoreboardLeft ? "LEFT" : "RIGHT"));
                        super.method_48579(g, mx, my, dt);
                    }
                });
                method_37063(new NexusButton(halfX, y, halfW, 16, class_2561.method_43473(), b -> {
                    NexusConfig c = NexusConfig.get();
                    c.scoreboardBorder = !c.scoreboardBorder;
                    c.save();
                }) {
                    @Override
                    protected void method_48579(class_332 g, int mx, int my, float dt) {
                        method_25355(class_2561.method_43470(NexusConfig.get().scoreboardBorder ? "BORDER ON" : "BORDER OFF"));
                        super.method_48579(g, mx, my, dt);
                    }
                });
                y += 16 + gap;
            }

            // When the left column has to give the editor button up, park it in the header so the
            // thing it leads to is still one obvious click away.
            if (headerBtn) {
                // Sits to the left of the 18 px close button at px2 - 26, with 8 px between them.
                method_37063(new NexusButton(px2 - 94, py1 + 8, 64, 18, class_2561.method_43470("HUD EDITOR"),
                        b -> field_22787.method_1507(new HudEditScreen()), GREEN));
            } else {
                method_37063(new NexusButton(lx, y, colW, 16, class_2561.method_43470("OPEN HUD EDITOR"),
                        b -> field_22787.method_1507(new HudEditScreen()), GREEN));
            }
        }

        // Preview pane on the right half.
        pv1x = px1 + (px2 - px1) / 2 + 10;
        pv1y = py1 + 44;
        pv2x = Math.min(px2 - 14, pv1x + 360);
        pv2y = py2 - 14;
    }

    private int swatchRows() {
        // Ceiling division: 17 swatches over 9 columns gives 2 rows, over 17 columns gives 1.
        return (SWATCHES.length + swCols - 1) / swCols;
    }

    private int captionLines() {
        if (el == null) return 0;
        return switch (el.colorMode()) {
            case STATUS -> 2;
            case SERVER -> 2;
            default -> 1;
        };
    }

    // What the colour control actually does for this element.
    private String[] caption() {
        return switch (el.colorMode()) {
            case STATUS -> new String[] { "§7This module colours its own status text.", "§7Your colour applies to the rest of the line." };
            case SERVER -> new String[] { "§7Row text and colours come from the server.", "§7Your colour sets the title and the rule under it." };
            case NONE -> new String[] { "§7This module draws no text of its own to colour." };
            default -> new String[] { "§7Colours the text this module draws." };
        };
    }

    // Slider dragging polls the raw mouse button each frame and hit-tests on the press edge.
    private void tickSliders(double mx, double my) {
        if (field_22787 == null) return;
        boolean lmb = GLFW.glfwGetMouseButton(field_22787.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // Hit-testing happens only on the press edge with no drag active, so sweeping over another
        // slider while held does not switch targets.
        if (lmb && !lmbWasDown && dragSlider < 0) {
            for (int i = 0; i < sliders.size(); i++) {
                if (sliders.get(i).over(mx, my)) {
                    dragSlider = i;
                    break;
                }
            }
            // A press that missed every slider falls through to the swatch grid, so one press
            // never does both.
            if (dragSlider < 0) clickSwatch(mx, my);
        }
        // The bounds check guards against sliders being cleared by a re-init while the button is
        // still held.
        if (lmb && dragSlider >= 0 && dragSlider < sliders.size()) sliders.get(dragSlider).dragTo(mx);
        // Config is saved once on release rather than on every drag frame.
        if (!lmb && lmbWasDown && dragSlider >= 0) {
            dragSlider = -1;
            NexusConfig.get().save();
        }
        lmbWasDown = lmb;
    }

    private void clickSwatch(double mx, double my) {
        if (el == null || swatchY < 0) return;
        for (int i = 0; i < SWATCHES.length; i++) {
            int sx = swatchX + (i % swCols) * swW, sy = swatchY + (i / swCols) * SW_H;
            // The "- 2" leaves a two-pixel gutter between cells that does not count as a hit,
            // matching the drawn cell size.
            if (mx >= sx && mx < sx + swW - 2 && my >= sy && my < sy + SW_H - 2) {
                NexusConfig cfg = NexusConfig.get();
                cfg.style(el.id).color = SWATCHES[i];
                cfg.save();
                return;
            }
        }
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        NexusBackdrop.render(g, field_22789, field_22790);
        g.method_25296(0, 0, field_22789, field_22790, 0x880E1018, 0xAA090A11);
        g.method_25294(px1, py1, px2, py2, 0xF20D0F1C);
        int bc = 0xFF2A2D45;
        g.method_25294(px1, py1, px2, py1 + 1, bc);
        g.method_25294(px1, py2 - 1, px2, py2, bc);
        g.method_25294(px1, py1, px1 + 1, py2, bc);
        g.method_25294(px2 - 1, py1, px2, py2, bc);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // beginFrame runs before the slider tick so any value changed by this frame's drag is
        // drawn in this same frame.
        HudElements.beginFrame();
        tickSliders(mouseX, mouseY);
        // Sliders are ticked before widgets render, so a drag and the button labels read the same
        // config state.
        super.method_25394(g, mouseX, mouseY, partialTick);

        g.method_25300(field_22793, "§l" + mod.name().toUpperCase(Locale.ROOT), field_22789 / 2, py1 + 13, ACCENT);
        g.method_25300(field_22793, "§7" + mod.cat(), field_22789 / 2, py1 + 26, 0xFF9AA0B0);

        int lx = px1 + 14, lw = (px2 - px1) / 2 - 24;
        g.method_65179(field_22793, class_2561.method_43470(mod.desc()), lx, py1 + 40, lw, 0xFFC9CBDB); // wrapped to the left half

        for (SliderRow s : sliders) s.draw(g, field_22793, ACCENT);

        if (el != null && swatchY >= 0) {
            g.method_25303(field_22793, "TEXT COLOUR", swatchX, swatchY - 11, 0xFFE7E5DC);
            int chosen = NexusConfig.get().styleOf(el.id).color;
            for (int i = 0; i < SWATCHES.length; i++) {
                int sx = swatchX + (i % swCols) * swW, sy = swatchY + (i / swCols) * SW_H;
                int c = SWATCHES[i];
                if (c == 0) {
                    g.method_25294(sx, sy, sx + swW - 2, sy + SW_H - 2, 0xFF12142A);
                    g.method_25294(sx + 2, sy + 3, sx + swW - 4, sy + 4, 0xFF6B6F7E);
                } else g.method_25294(sx, sy, sx + swW - 2, sy + SW_H - 2, c);
                // The chosen colour gets a one-pixel outline drawn just outside the cell's painted
                // area.
                if (c == chosen) {
                    int b = 0xFFE7E5DC;
                    g.method_25294(sx - 1, sy - 1, sx + swW - 1, sy, b);
                    g.method_25294(sx - 1, sy + SW_H - 2, sx + swW - 1, sy + SW_H - 1, b);
                    g.method_25294(sx - 1, sy, sx, sy + SW_H - 2, b);
                    g.method_25294(sx + swW - 2, sy, sx + swW - 1, sy + SW_H - 2, b);
                }
            }
        }

        if (el != null && captionY >= 0) {
            String[] cap = caption();
            for (int i = 0; i < cap.length; i++)
                g.method_25303(field_22793, cap[i], lx, captionY + i * 9, 0xFF9AA0B0);
        }

        if (el != null) {
            drawPreview(g);
        } else {
            // No element, nothing to float in the middle of nowhere. Say what the module does
            // instead of inviting a search for controls that do not exist.
            g.method_25294(pv1x, pv1y, pv2x, pv2y, 0xFF10131F);
            int bc = 0xFF23263B;
            g.method_25294(pv1x, pv1y, pv2x, pv1y + 1, bc);
            g.method_25294(pv1x, pv2y - 1, pv2x, pv2y, bc);
            g.method_25294(pv1x, pv1y, pv1x + 1, pv2y, bc);
            g.method_25294(pv2x - 1, pv1y, pv2x, pv2y, bc);
            class_2561 note = class_2561.method_43470("§7" + noHudBoxReason());
            g.method_65179(field_22793, note, pv1x + 8, pv1y + 12, pv2x - pv1x - 16, 0xFF9AA0B0);
        }
    }

    private String noHudBoxReason() {
        return switch (mod.id()) {
            case "customCrosshair" -> "The crosshair is the centre of your screen by definition, "
                    + "so there is nowhere else to put it. Its colour follows the Nexus accent.";
            case "animatedHotbar" -> "This draws on the vanilla hotbar, so it goes wherever the "
                    + "hotbar is.";
            case "hudChroma" -> "This IS a colour control: it cycles the Nexus accent through "
                    + "the spectrum for every module that uses it.";
            case "hudBoxes" -> "A single switch for the translucent boxes behind every text module.";
            default -> "This is a gameplay module. It changes how the game behaves and draws "
                    + "nothing on your HUD, so there is nothing to move, size or colour.";
        };
    }

    private void drawPreview(class_332 g) {
        class_310 mc = field_22787;
        g.method_25294(pv1x, pv1y, pv2x, pv2y, 0xFF10131F);
        int bc = 0xFF23263B;
        g.method_25294(pv1x, pv1y, pv2x, pv1y + 1, bc);
        g.method_25294(pv1x, pv2y - 1, pv2x, pv2y, bc);
        g.method_25294(pv1x, pv1y, pv1x + 1, pv2y, bc);
        g.method_25294(pv2x - 1, pv1y, pv2x, pv2y, bc);
        String head = previewShrunk ? "LIVE PREVIEW  §7(shown to fit)" : "LIVE PREVIEW";
        g.method_25303(field_22793, head, pv1x + 6, pv1y + 6, 0xFF9AA0B0);
        // When the left column has no room for the caption, it sits at the bottom of this panel.
        int capH = 0;
        if (captionInPanel) {
            String[] cap = caption();
            capH = cap.length * 9 + 4;
            for (int i = 0; i < cap.length; i++)
                g.method_25303(field_22793, cap[i], pv1x + 6, pv2y - 2 - capH + i * 9, 0xFF9AA0B0);
        }
        // The frame and caption still draw without a client; only the element preview needs it.
        if (mc == null) return;

        // Sky gradient on the top two-thirds, grass below, so text colour reads in context.
        int wy1 = pv1y + 18, wy2 = pv2y - 1 - capH, horizon = wy1 + (wy2 - wy1) * 2 / 3;
        g.method_25296(pv1x + 1, wy1, pv2x - 1, horizon, 0xFF5B9BD5, 0xFFA8CBE8);
        g.method_25296(pv1x + 1, horizon, pv2x - 1, wy2, 0xFF4F7A32, 0xFF2F4A1E);
        int ew = el.w(mc, true), eh = el.h(mc, true);
        // Scale the preview by the ratio of the game's GUI scale to the menu's, so the element
        // appears at the size it has on the live HUD.
        float s = HudElements.sizeOf(el) * wysiwyg();
        // Elements can outgrow the panel at large sizes. Clamp to what actually fits, and say so
        // in the header - a silent shrink reads as a broken HUD.
        float maxW = (float) (pv2x - pv1x - 16) / Math.max(1, ew);
        float maxH = (float) (wy2 - wy1 - 12) / Math.max(1, eh);
        float fit = Math.min(maxW, maxH);
        // previewShrunk is set during render and read by the next frame's header, so the note may
        // lag one frame behind a size change.
        previewShrunk = fit < s;
        if (previewShrunk) s = fit;
        float x = pv1x + (pv2x - pv1x - ew * s) / 2f;
        float y = wy1 + (wy2 - wy1 - eh * s) / 2f;
        // Clip to the sky field so a large element cannot poke out of the frame.
        g.method_44379(pv1x + 1, wy1, pv2x - 1, wy2);
        HudElements.push(g, x, y, s);
        el.draw(g, mc, true);
        HudElements.pop(g);
        g.method_44380();
    }

    // How many of your screen pixels one HUD pixel occupies in-game, as a ratio against the menu.
    private float wysiwyg() {
        try {
            int menu = UiScale.current(field_22787);
            int game = field_22787.method_22683().method_4476(
                    field_22787.field_1690.method_42474().method_41753(), field_22787.method_1573());
            // game / menu: with a game GUI scale of 3 and menu scale 2 the preview draws at 1.5x.
            // The result is clamped to 0.25..4.
            return Math.max(0.25f, Math.min(4f, (float) game / Math.max(1, menu)));
        } catch (Exception e) {
            return 1f; // unknown window state: render at 1:1
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running underneath, so the preview shows live HUD data.
        return false;
    }

    @Override
    public void method_25432() {
        // Leaving the screen always saves, covering any edit whose own handler did not, before the
        // game's GUI scale is put back.
        NexusConfig.get().save();
        UiScale.restore(field_22787);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
