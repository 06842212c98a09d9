package org.midatec.nexus.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.midatec.nexus.net.NexusMenuNet;
import org.midatec.nexus.net.OpenMenuPayload;

/**
 * Renderer of the server-driven Nexus popup.
 *
 * Sections:
 *  - Title bar (purple, payload title + NEXUS wordmark + X close)
 *  - Tab selector strip (TEAM TELEPORT ECONOMY PROFILE BUNDLES STORE); the
 *    active tab is driven by the payload's current tab, clicking a tab sends
 *    switchTab to the server.
 *  - Hero panel (left, drawn glyph for the area) + the server-built blurb and
 *    wallet stats.
 *  - A select strip over a two-column button grid built from the payload's
 *    actions: kind 1 opens a name-entry pane (OK/Cancel), kind 2 a yes/no pane,
 *    anything else sends the click straight away.
 *
 * Tabs chrome aside, actions, labels, blurb and wallet all arrive from
 * OpenMenuPayload.
 */
public class NexusServerMenuScreen extends class_437 {
    private static final int PW = 272;
    private static final int PH = 204;
    private static final int PURPLE = 0xFF8C4CE2;
    private static final int X_RED  = 0xFFE3574A;
    private static final int GREEN  = 0xFF4ADE80;
    private static final int CHIP_ON  = 0xFF8C4CE2;
    private static final int CHIP_OFF = 0xFF3C3E50;
    private static final int PANEL   = 0xF8100C1C;
    private static final int BORDER  = 0xFF8C4CE2;

    private static final String[] TAB_LABELS = {"TEAM","TELEPORT","ECONOMY","PROFILE","BUNDLES","STORE"};

    /** Action id that, when it is the only button, is drawn as one full-width green button. */
    private static final int ID_OPEN_CATALOG = 16;

    private enum Mode { BASE, ENTRY, CONFIRM }

    private OpenMenuPayload payload;
    private Mode   mode = Mode.BASE;
    private OpenMenuPayload.Btn pending;      // the ENTRY/CONFIRM button in flight
    private class_342 entryBox;

    private int px1, py1, px2, py2;

    public NexusServerMenuScreen(OpenMenuPayload payload) {
        super(class_2561.method_43470("Nexus Menu"));
        this.payload = payload;
    }

    /**
     * A newer payload arrived while the screen is open. Swap the payload and
     * rebuild from BASE so the new tab/actions render.
     */
    public void applyPayload(OpenMenuPayload newPayload) {
        this.payload = newPayload;
        this.mode = Mode.BASE;
        this.pending = null;
        if (this.field_22787 != null) method_41843();
    }

    /** Active tab pane from the payload, used by every click. */
    private int tab() { return payload.tab(); }

    @Override
    protected void method_25426() {
        px1 = (this.field_22789 - PW) / 2;
        py1 = (this.field_22790 - PH) / 2;
        px2 = px1 + PW;
        py2 = py1 + PH;

        // Persistent close X (top-right).
        this.method_37063(new NexusButton(px2 - 2 - 16, py1 + 1, 16, 16,
                class_2561.method_43470("X"), b -> method_25419(), X_RED));

        switch (mode) {
            case BASE    -> initBase();
            case ENTRY   -> initEntry();
            case CONFIRM -> initConfirm();        }
    }

    // --- base pane -----------------------------------------------------

    private void initBase() {
        // Tab selector strip directly under the title bar: 6 chips spread
        // across the content width; the active one is highlighted in TabChip.
        final int chipY = py1 + 21;
        final int inset = 6;
        final int pad = 2; final int chipH = 14;
        // Measure each label so chip widths fit their text.
        int[] chipW = new int[TAB_LABELS.length]; int sumChips = 0;
        for (int i = 0; i < TAB_LABELS.length; i++) {
            chipW[i] = this.field_22793.method_1727(TAB_LABELS[i]) + 4; // a little padding
            sumChips += chipW[i];
        }
        final int contentW = (px2 - inset) - (px1 + inset);
        final int gaps = TAB_LABELS.length - 1;
        // The gap total never drops below 2px per gap, so on a narrow panel the row can exceed
        // contentW and the centering offset below clamps to 0 instead of going negative.
        final int totalGap = Math.max(gaps * pad, contentW - sumChips);
        final int gap = totalGap / gaps;
        // Integer division leaves a remainder; the first "extra" gaps each take one more pixel so
        // the row still ends on the computed width. Example: totalGap 23 over 5 gaps gives gap 4,
        // extra 3, so gaps run 5,5,5,4,4.
        final int extra = totalGap - gap * gaps;     // spread leftover px left-to-right
        final int rowW = sumChips + totalGap;
        // Centers the row only when it is narrower than the content width; with the current gap
        // rule the row fills contentW exactly unless the labels overflow.
        int chipX = (px1 + inset) + Math.max(0, (contentW - rowW) / 2);
        for (int i = 0; i < TAB_LABELS.length; i++) {
            this.method_37063(new TabChip(chipX, chipY, chipW[i], chipH, i, TAB_LABELS[i]));
            chipX += chipW[i] + gap + (i < extra ? 1 : 0);
        }

        // Action grid (2 columns x up to 2 rows) from the payload's actions,
        // in the lower part of the panel.
        int gx1 = px1 + 6, gx2 = px2 - 6;
        int gy1 = py1 + 145;
        int cellW = (gx2 - gx1 - 4) / 2;  // column width
        int cellH = 26;
        List<OpenMenuPayload.Btn> btns = payload.buttons();

        // The full-width green layout applies only when this id is the sole action; among other
        // actions it is drawn as a normal grid cell.
        if (btns.size() == 1 && btns.get(0).id() == ID_OPEN_CATALOG) {
            // Single special action: one full-width green button.
            OpenMenuPayload.Btn only = btns.get(0);
            this.method_37063(new NexusButton(gx1, gy1, gx2 - gx1, cellH,
                    class_2561.method_43470(only.caption()), b -> onAction(only), GREEN, iconFor(only.caption())));
        } else {
            // Up to four actions, laid out left-to-right, top-to-bottom.
            int n = Math.min(4, btns.size());
            for (int k = 0; k < n; k++) {
                OpenMenuPayload.Btn btn = btns.get(k);
                int col = k % 2, row = k / 2;
                int x = gx1 + col * (cellW + 4);
                // Rows are 28px apart (26 tall plus 2), so the second row ends at py1 + 199,
                // inside the 204px panel.
                int y = gy1 + row * (cellH + 2);
                this.method_37063(new NexusButton(x, y, cellW, cellH,
                        class_2561.method_43470(btn.caption()), b -> onAction(btn), CHIP_ON,
                        iconFor(btn.caption())));
            }
        }
    }

    // --- name-entry pane (ENTRY) --------------------------------------

    private void initEntry() {
        int[] r = overlayRect(96);
        int ex1 = r[0], ey1 = r[1], ex2 = r[2], ey2 = r[3];

        // An empty hint falls back to the default prompt; the same rule is repeated in
        // drawOverlayPanel and both must agree.
        String hint = (pending != null && !pending.hint().isEmpty()) ? pending.hint() : "Enter a name";
        entryBox = new class_342(this.field_22793, ex1 + 16, ey1 + 38, ex2 - ex1 - 32, 18, class_2561.method_43470(hint));
        // Caps typed input at 32 characters before it is sent with the click.
        entryBox.method_1880(32);
        entryBox.method_47404(class_2561.method_43470(hint));
        this.method_37063(entryBox);
        // Focuses the box so typing goes straight into it without a click.
        this.method_48265(entryBox);

        // Two equal buttons share the width left after 16px side margins and an 8px gap between
        // them.
        int bw = (ex2 - ex1 - 32 - 8) / 2;
        // Buttons sit 12px above the overlay's bottom edge.
        int by = ey2 - 12 - 20;
        this.method_37063(new NexusButton(ex1 + 16, by, bw, 20,
                class_2561.method_43470("OK"), b -> submitEntry(), GREEN));
        this.method_37063(new NexusButton(ex1 + 16 + bw + 8, by, bw, 20,
                class_2561.method_43470("CANCEL"), b -> backToBase(), X_RED));
    }

    // --- confirm pane (CONFIRM) ---------------------------------------

    private void initConfirm() {
        // Height 80 must match the value drawOverlayPanel uses for CONFIRM, or the frame and
        // buttons will not line up.
        int[] r = overlayRect(80);
        int ex1 = r[0], ey1 = r[1], ex2 = r[2], ey2 = r[3];

        int bw = (ex2 - ex1 - 32 - 8) / 2;
        int by = ey2 - 12 - 20;
        this.method_37063(new NexusButton(ex1 + 16, by, bw, 20,
                class_2561.method_43470("YES"), b -> {
                    // The confirm pane sends an empty text argument; only the entry pane supplies
                    // text.
                    if (pending != null) NexusMenuNet.sendClick(tab(), pending.id(), "");
                    backToBase();
                }, GREEN));
        this.method_37063(new NexusButton(ex1 + 16 + bw + 8, by, bw, 20,
                class_2561.method_43470("NO"), b -> backToBase(), X_RED));
    }

    /** Panel rect used by the entry/confirm overlays (centered, fixed height). */
    private int[] overlayRect(int h) {
        // Width is the smaller of 240 and PW minus 20 (252), so it is 240 with the current panel
        // size.
        int w = Math.min(240, PW - 20);
        int x1 = (this.field_22789 - w) / 2;
        int y1 = (this.field_22790 - h) / 2;
        return new int[]{x1, y1, x1 + w, y1 + h};
    }

    // --- action dispatch ----------------------------------------------

    private void onAction(OpenMenuPayload.Btn btn) {
        // Kinds 1 and 2 only switch pane and rebuild widgets; nothing is sent until OK or YES.
        // Every other kind sends at once.
        switch (btn.kind()) {
            case 1 -> { // entry
                pending = btn; mode = Mode.ENTRY; method_41843();
            }
            case 2 -> { // confirm
                pending = btn; mode = Mode.CONFIRM; method_41843();
            }
            default -> NexusMenuNet.sendClick(tab(), btn.id(), "");
        }
    }

    private void submitEntry() {
        if (pending != null && entryBox != null) {
            // Text is trimmed, so whitespace-only input is sent as an empty string.
            NexusMenuNet.sendClick(tab(), pending.id(), entryBox.method_1882().trim());
        }
        backToBase();
    }

    /**
     * Clears the pending button and entry box before rebuilding so a stale button cannot be resent
     * from BASE.
     */
    private void backToBase() {
        mode = Mode.BASE;
        pending = null;
        entryBox = null;
        method_41843();
    }

    /**
     * Every close, whether from the X or ESC in BASE, reports the current tab to the server before
     * the screen is dismissed.
     */
    @Override
    public void method_25419() {
        NexusMenuNet.sendClosed(tab());
        this.field_22787.method_1507(null);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC backs out of an overlay first, then closes the popup.
        if (keyCode == 256 && mode != Mode.BASE) { backToBase(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // --- design rendering ---------------------------------------------

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // The panel is drawn as the background so the widgets render on top.
        g.method_25294(px1, py1, px2, py2, PANEL);
        // The four 1px border strips are drawn after the fill so they stay visible on top of it.
        g.method_25294(px1, py1, px2, py1 + 1, BORDER);
        g.method_25294(px1, py2 - 1, px2, py2, BORDER);
        g.method_25294(px1, py1, px1 + 1, py2, BORDER);
        g.method_25294(px2 - 1, py1, px2, py2, BORDER);

        drawTitleBar(g);
        drawSelectStrip(g);
        drawHero(g);
        drawBlurbAndWallet(g);

        // Entry/Confirm overlay dims the content pane (the widgets are drawn
        // afterwards by super.render).
        if (mode != Mode.BASE) {
            drawOverlayPanel(g);
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
    }

    /** Solid purple title band with the bold title and the NEXUS wordmark. */
    private void drawTitleBar(class_332 g) {
        g.method_25294(px1, py1, px2, py1 + 18, PURPLE);
        String title = payload.title() == null ? "" : payload.title();
        g.method_25303(this.field_22793, "§l" + title, px1 + 7, py1 + 5, 0xFFFFFFFF);
        // NEXUS wordmark, right-aligned just left of the close button.
        int rightAnchor = px2 - 6 - 16 - 4;
        // Width is measured without the bold code, so the bold text can run a little past the
        // anchor.
        g.method_25303(this.field_22793, "§lNEXUS", rightAnchor - this.field_22793.method_1727("NEXUS"), py1 + 5,
                0xFFFFFFFF);
    }


    /** Framed hero box holding a procedural glyph for the payload's hero key. */
    private void drawHero(class_332 g) {
        // 1px frame, dark fill, square box under the chips, left of the text.
        int bx = px1 + 6, by = py1 + 53, bw = 86, bh = 86;
        g.method_25294(bx, by, bx + bw, by + bh, 0xFF181920);
        int bc = 0xFF707284;
        g.method_25294(bx, by, bx + bw, by + 1, bc);
        g.method_25294(bx, by + bh - 1, bx + bw, by + bh, bc);
        g.method_25294(bx, by, bx + 1, by + bh, bc);
        g.method_25294(bx + bw - 1, by, bx + bw, by + bh, bc);
        // Center a 22px procedural glyph in the frame.
        heroGlyph(g, payload.heroKey(), bx + (bw - 22) / 2, by + (bh - 22) / 2);
    }

    /** Blurb + wallet stats to the right of the hero box. */
    private void drawBlurbAndWallet(class_332 g) {
        int x = px1 + 97, right = px2 - 8;
        int y = py1 + 57;
        int lineH = 10;
        int avail = right - x;
        // The blurb is limited to two lines so the wallet rows beneath it keep their space.
        for (String line : wrap(payload.blurb(), avail, 2)) {
            g.method_25303(this.field_22793, line, x, y, 0xFFCBD0E4);
            y += lineH;
        }
        y += 2;
        for (OpenMenuPayload.Wallet w : payload.wallet()) {
            // Wallet rows that would reach past py1 + 130 are dropped rather than overlapping the
            // grid at py1 + 145.
            if (y > py1 + 139 - 9) break;   // keep above the action grid
            String s = "§7" + w.label() + ": §r" + w.value();
            g.method_25303(this.field_22793, s, x, y, 0xFFE7E5DC);
            y += lineH;
        }
    }

    /**
     * Translucent strip under the tabs carrying the selection hint, centered.
     */
    private void drawSelectStrip(class_332 g) {
        int y = py1 + 38;
        g.method_25294(px1 + 6, y, px2 - 6, y + 11, 0x33FFFFFF);
        g.method_25300(this.field_22793, "SELECT AN ACTION BELOW", (px1 + px2) / 2, y + 1,
                0xFFB8BCCF);
    }

    /** Entry/Confirm overlay panel drawn over the content pane. */
    private void drawOverlayPanel(class_332 g) {
        // Dim content behind the overlay (widgets drawn by super afterwards).
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC0A0B12);

        // Heights 96 and 80 must match those used by initEntry and initConfirm.
        int[] r = overlayRect(mode == Mode.ENTRY ? 96 : 80);
        int x1 = r[0], y1 = r[1], x2 = r[2], y2 = r[3];
        g.method_25294(x1, y1, x2, y2, PANEL);
        g.method_25294(x1, y1, x2, y1 + 1, BORDER);
        g.method_25294(x1, y2 - 1, x2, y2, BORDER);
        g.method_25294(x1, y1, x1 + 1, y2, BORDER);
        g.method_25294(x2 - 1, y1, x2, y2, BORDER);

        String caption = pending == null ? "" : pending.caption();
        g.method_25300(this.field_22793, "§l" + caption, (x1 + x2) / 2, y1 + 12, 0xFFE7E5DC);

        if (mode == Mode.ENTRY) {
            String prompt = (pending != null && !pending.hint().isEmpty()) ? pending.hint() : "Enter a name";
            g.method_25300(this.field_22793, "§7" + prompt, (x1 + x2) / 2, y1 + 24, 0xFF9AA0B8);
        } else {
            g.method_25300(this.field_22793, "§7Are you sure?", (x1 + x2) / 2, y1 + 28, 0xFF9AA0B8);
        }
    }

    /** Procedural 22px glyph per hero key; unknown keys get a generic
     *  asterisk-like action glyph. */
    private void heroGlyph(class_332 g, String key, int x, int y) {
        final int c = 0xFF7CE38B;
        // Keys are matched case-insensitively; a null key takes the default glyph.
        String k = key == null ? "" : key.toLowerCase(Locale.ROOT);
        switch (k) {
            case "team" -> { // two people
                g.method_25294(x + 2, y + 2, x + 8, y + 8, c);           // head
                g.method_25294(x, y + 8, x + 10, y + 20, c);            // shoulders
                g.method_25294(x + 12, y + 5, x + 18, y + 11, c);       // head2
                g.method_25294(x + 10, y + 11, x + 20, y + 22, c);      // shoulders2
            }
            case "travel" -> { // target reticle
                g.method_25294(x + 2, y + 2, x + 20, y + 20, 0xFF39304A);
                g.method_25294(x + 9, y + 4, x + 13, y + 18, c);
                g.method_25294(x + 4, y + 9, x + 18, y + 13, c);
            }
            case "money" -> { // coin
                g.method_25294(x + 4, y + 2, x + 18, y + 20, 0xFFF5B942);
                g.method_25294(x + 8, y + 6, x + 14, y + 16, 0xFF8A6410);
            }
            case "stats" -> { // bars
                g.method_25294(x, y + 12, x + 4, y + 22, c);
                g.method_25294(x + 6, y + 6, x + 10, y + 22, c);
                g.method_25294(x + 12, y + 9, x + 16, y + 22, c);
                g.method_25294(x + 18, y + 2, x + 22, y + 22, c);
            }
            case "gifts" -> { // gift box
                g.method_25294(x + 1, y + 8, x + 21, y + 22, 0xFFE3574A);
                g.method_25294(x, y + 4, x + 22, y + 9, 0xFFF5B942);
                g.method_25294(x + 9, y + 2, x + 13, y + 22, 0xFFF5B942);
            }
            case "store" -> { // shop
                g.method_25294(x, y + 3, x + 22, y + 8, 0xFFB8863B);
                g.method_25294(x + 2, y + 8, x + 20, y + 22, 0xFF8A6410);
                g.method_25294(x + 9, y + 11, x + 13, y + 14, 0xFF1A1326);
            }
            default -> { // generic action: bold cross/asterisk
                g.method_25294(x + 9, y, x + 13, y + 22, PURPLE);
                g.method_25294(x, y + 9, x + 22, y + 13, PURPLE);
                g.method_25294(x + 4, y + 4, x + 18, y + 18, PURPLE);
            }
        }
    }

    /**
     * Map an action caption to a button icon by its keyword
     * (team=people, invite/player=person, store/gift/shop=crate,
     * rank/reward/top/richest=star).
     */
    private static NexusButton.MenuIcon iconFor(String caption) {
        // Checks run in order, so a caption with several keywords gets the first match; "team"
        // wins over "player".
        String c = caption == null ? "" : caption.toLowerCase(Locale.ROOT);
        if (c.contains("team"))                                  return NexusButton.MenuIcon.PEOPLE;
        if (c.contains("invite") || c.contains("player"))        return NexusButton.MenuIcon.PERSON;
        if (c.contains("store") || c.contains("gift")
            || c.contains("shop"))                               return NexusButton.MenuIcon.CRATE;
        if (c.contains("rank") || c.contains("reward")
            || c.contains("top") || c.contains("richest"))       return NexusButton.MenuIcon.STAR;
        return NexusButton.MenuIcon.NONE;
    }

    /** Word-wrap {@code text} to fit {@code maxWidth}, capped at {@code maxLines}
     *  (last line ellipsised). Drives the hero blurb. */
    private List<String> wrap(String text, int maxWidth, int maxLines) {
        List<String> out = new ArrayList<>();
        if (text == null || text.isEmpty()) return out;
        StringBuilder line = new StringBuilder();
        // Splitting on runs of whitespace keeps double spaces from making empty words.
        for (String word : text.split("\\s+")) {
            String probe = line.isEmpty() ? word : line + " " + word;
            // A single word wider than maxWidth is still placed on an empty line instead of
            // looping forever. Once one line is left, the rest of the text goes on the last line,
            // which may be ellipsised.
            if (this.field_22793.method_1727(probe) > maxWidth && !line.isEmpty() && out.size() < maxLines - 1) {
                out.add(line.toString()); line = new StringBuilder(word);
            } else {
                line = new StringBuilder(probe);
            }
        }
        if (out.size() < maxLines && line.length() > 0) out.add(line.toString());
        if (out.size() == maxLines) {
            String last = out.get(maxLines - 1);
            while (this.field_22793.method_1727(last + "…") > maxWidth && last.length() > 1) last = last.substring(0, last.length() - 1);
            // The ellipsis is added only when the last line, holding the rest of the text, is too wide.
            if (this.field_22793.method_1727(out.get(maxLines - 1)) > maxWidth) out.set(maxLines - 1, last + "…");
        }
        return out;
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game from pausing while the menu is open.
        return false;
    }

    /** A tab chip. Clicking sends switchTab; the active chip is read from the
     *  payload's tab. */
    private final class TabChip extends class_4185 {
        private final int index;
        private final String label;

        TabChip(int x, int y, int w, int h, int index, String label) {
            super(x, y, w, h, class_2561.method_43473(),
                    b -> NexusMenuNet.sendSwitchTab(index), class_4185.field_40754);
            this.index = index; this.label = label;
        }

        @Override
        protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
            int x1 = this.method_46426(), y1 = this.method_46427();
            int x2 = x1 + this.field_22758, y2 = y1 + this.field_22759;
            // Highlighting follows the server's tab in the payload, so a clicked chip stays
            // inactive until a new payload arrives.
            boolean active = index == NexusServerMenuScreen.this.tab();
            boolean hot = this.method_49606() || this.method_25370();
            // Active chip gets a purple tint and purple frame; hovered/focused
            // chips a lighter frame.
            int fill   = active ? 0x338C4CE2 : (hot ? 0xE61A1D31 : 0xCC0F1120);
            int stroke = active ? CHIP_ON : (hot ? 0xFF6B6F7E : CHIP_OFF);
            g.method_25294(x1, y1, x2, y2, fill);
            g.method_25294(x1, y1, x2, y1 + 1, stroke);
            g.method_25294(x1, y2 - 1, x2, y2, stroke);
            g.method_25294(x1, y1, x1 + 1, y2, stroke);
            g.method_25294(x2 - 1, y1, x2, y2, stroke);
            g.method_25300(class_310.method_1551().field_1772, label, (x1 + x2) / 2, y1 + 3,
                    active ? 0xFFFFFFFF : 0xFF9AA0B0);
        }
    }
}
