/*
 * Collects every module the menu can switch, HUD elements plus a fixed set of config flags, and
 * shows them as a filterable, scrolling grid of cards, each with an on/off pill and a settings
 * gear. Init lays out the window frame, the top buttons, the category chips and search, then makes
 * one pill and one gear per entry, in the same order as entries. applyFilter rebuilds the visible
 * list from category and query, then relayout moves the controls onto their cards. Pills and gears
 * are found by an entry's index in entries, so those three lists must stay parallel.
 */
package org.midatec.nexus.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.HudElements;

/**
 * Nexus mod menu, opened with Right Shift. Every module is a card with a toggle pill:
 * click to flip. The gear opens that module's own settings.
 */
public class ModMenuScreen extends class_437 {

    private static final int ACCENT = 0xFFA855F7; // purple
    private static final int GREEN  = 0xFF4ADE80;
    /**
     * Card size and spacing in GUI pixels; cols, cardRect and maxScroll all derive the grid from
     * these three.
     */
    private static final int CW = 118, CH = 84, GAP = 10; // landscape cards: name on top, toggle below
    /**
     * "ALL" is matched by name in applyFilter and lets every entry through; every other label must
     * equal a ModEntry cat exactly, or that chip shows nothing.
     */
    private static final String[] CATS = {"ALL", "HUD", "COMBAT", "PLAYER", "WORLD", "GAMEPLAY"};

    /**
     * The get and set suppliers are the only way the menu reads or changes a module; el is null
     * for entries that are plain config flags.
     */
    record ModEntry(String id, String name, String desc, String cat,
                    HudElements.Element el, Supplier<Boolean> get,
                    Consumer<Boolean> set) {}

    /**
     * HUD elements come first, in HudElements.ALL order, then the fixed entries; this order sets
     * card order under ALL and the index that pairs each entry with its pill and gear.
     */
    static List<ModEntry> buildEntries() {
        NexusConfig.get();
        List<ModEntry> out = new ArrayList<>();
        for (HudElements.Element e : HudElements.ALL) {
            // Skipping it here keeps the sprint tag from showing up as a second card next to
            // Toggle Sprint.
            if (e.id.equals("sprintState")) continue; // folded into the Toggle Sprint entry below
            out.add(new ModEntry(e.id, e.label, e.desc, e.category, e, e::enabled, e::setEnabled));
        }
        // The sprint HUD tag is attached to the Toggle Sprint entry.
        HudElements.Element sprintTag = HudElements.byId("sprintState");
        // Each getter and setter calls NexusConfig.get() every time, so a toggle always acts on
        // the current config object rather than one captured when the list was built.
        out.add(new ModEntry("toggleSprint", "Toggle Sprint",
                "Sprint is held for you. Never press Ctrl again. Shows a HUD tag while active.", "GAMEPLAY",
                sprintTag, () -> NexusConfig.get().toggleSprint, v -> NexusConfig.get().toggleSprint = v));
        out.add(new ModEntry("toggleSneak", "Toggle Sneak",
                "Sneak is held for you until you turn it off.", "GAMEPLAY",
                null, () -> NexusConfig.get().toggleSneak, v -> NexusConfig.get().toggleSneak = v));
        out.add(new ModEntry("fullbright", "Fullbright",
                "Max world brightness: see in the dark, no potions needed.", "GAMEPLAY",
                null, () -> NexusConfig.get().fullbright, v -> NexusConfig.get().fullbright = v));
        out.add(new ModEntry("customCrosshair", "Custom Crosshair",
                "The Nexus crosshair: clean arms with an accent dot instead of vanilla's.", "COMBAT",
                null, () -> NexusConfig.get().customCrosshair, v -> NexusConfig.get().customCrosshair = v));
        out.add(new ModEntry("alwaysDay", "Time Changer",
                "Locks YOUR sky at noon. Visual only: the server's real time and other players are untouched.", "WORLD",
                null, () -> NexusConfig.get().alwaysDay, v -> NexusConfig.get().alwaysDay = v));
        out.add(new ModEntry("clearWeather", "Clear Weather",
                "Never render rain or thunder again. Visual only, client-side.", "WORLD",
                null, () -> NexusConfig.get().clearWeather, v -> NexusConfig.get().clearWeather = v));
        out.add(new ModEntry("nexusPauseMenu", "Nexus ESC Menu",
                "ESC opens the Nexus pause menu (store, mods, screenshots).", "GAMEPLAY",
                null, () -> NexusConfig.get().nexusPauseMenu, v -> NexusConfig.get().nexusPauseMenu = v));
        out.add(new ModEntry("animatedHotbar", "Animated Hotbar",
                "An accent selector that slides to the slot you pick instead of jumping to it. Draws over the vanilla hotbar, nothing is hidden.", "HUD",
                null, () -> NexusConfig.get().animatedHotbar, v -> NexusConfig.get().animatedHotbar = v));
        out.add(new ModEntry("hudChroma", "Chroma",
                "Cycles the Nexus accent colour through the spectrum: watermark, keystrokes, crosshair dot and the animated hotbar.", "HUD",
                null, () -> NexusConfig.get().hudChroma, v -> NexusConfig.get().hudChroma = v));
        out.add(new ModEntry("noPumpkinBlur", "No Pumpkin Blur",
                "Wear a carved pumpkin without the pumpkin covering your screen. You still wear it, so endermen still ignore you.", "WORLD",
                null, () -> NexusConfig.get().noPumpkinBlur, v -> NexusConfig.get().noPumpkinBlur = v));
        out.add(new ModEntry("hudBoxes", "HUD Boxes",
                "Translucent backing boxes behind HUD text modules.", "HUD",
                null, () -> NexusConfig.get().hudBoxes, v -> NexusConfig.get().hudBoxes = v));
        return out;
    }

    /**
     * Built once per screen instance, so the pill and gear lists stay aligned with it across
     * re-inits.
     */
    private final List<ModEntry> entries = buildEntries();
    private final List<ModEntry> filtered = new ArrayList<>();
    private final List<PillButton> pills = new ArrayList<>();
    private final List<IconButton> gears = new ArrayList<>();
    /**
     * The pills, gears and chips rebuilt on each init.
     */
    private final List<ChipButton> chips = new ArrayList<>();

    private String category = "ALL";
    private String query = "";
    private double scroll;
    private class_342 search;

    /**
     * Window bounds (px) and grid viewport (gx, gy), set in init and read by layout, drawing and
     * scroll hit tests.
     */
    private int px1, py1, px2, py2, gx1, gy1, gx2, gy2;

    public ModMenuScreen() { super(class_2561.method_43470("Nexus Mods")); }

    @Override
    protected void method_25426() {
        // When UiScale.apply returns true, init stops before any list is cleared or control is
        // made.
        if (UiScale.apply(this.field_22787, 2)) return;
        // Init can run more than once on the same screen; without clearing, new pills would be
        // appended after the old ones and pills.get(idx) would return stale buttons.
        pills.clear(); gears.clear(); chips.clear();

        // Wide screens get wider side margins. For width 960: (960 - 560) / 8 = 50. For width 480
        // the value is negative, so the margin floors at 12.
        int margin = Math.max(12, (this.field_22789 - 560) / 8);
        px1 = margin; py1 = 14; px2 = field_22789 - margin; py2 = field_22790 - 14;

        int topY = py1 + 8;
        // Top buttons are placed right to left from the close button; each step moves left by the
        // next button's width plus a 6 px gap.
        int bx = px2 - 8 - 18;
        this.method_37063(new NexusButton(bx, topY, 18, 18, class_2561.method_43470("X"), b -> this.method_25419(), 0xFFE3574A));
        bx -= 96 + 6;
        this.method_37063(new NexusButton(bx, topY, 96, 18, class_2561.method_43470("MC SETTINGS"),
                b -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690))));
        bx -= 96 + 6;
        this.method_37063(new NexusButton(bx, topY, 96, 18, class_2561.method_43470("HUD EDITOR"),
                b -> this.field_22787.method_1507(new HudEditScreen()), GREEN));
        bx -= 60 + 6;
        this.method_37063(new NexusButton(bx, topY, 60, 18, class_2561.method_43470("VIDEO"),
                b -> this.field_22787.method_1507(new NexusVideoScreen(this))));

        // Category chips + search.
        int chipY = py1 + 34;
        int cx = px1 + 8;
        for (String cat : CATS) {
            // A chip is its label width plus 8 px of padding on each side.
            int w = field_22793.method_1727(cat) + 16;
            ChipButton chip = new ChipButton(cx, chipY, w, 16, cat, () -> {
                // Changing category resets scroll to the top before filtering.
                category = cat; scroll = 0; applyFilter();
            });
            chips.add(chip); this.method_37063(chip);
            cx += w + 5;
        }
        // The search box takes the room to the right of the last chip, up to 150 px, and is
        // right-aligned to the window edge.
        int sw = Math.min(150, px2 - 8 - cx - 8);
        search = new class_342(field_22793, px2 - 8 - sw, chipY, sw, 16, class_2561.method_43470("Search"));
        // Putting the saved query back keeps the search text when init runs again.
        search.method_1852(query);
        // The query is stored lowercased, and applyFilter lowercases name and description too, so
        // matching ignores case.
        search.method_1863(s -> { query = s.toLowerCase(Locale.ROOT); applyFilter(); });
        this.method_37063(search);

        // Grid viewport and cards; the grid scrolls as a whole. Pills and gears are only
        // registered as input children here, they are drawn with their cards in render.
        gy1 = chipY + 24;
        // Leaves 24 px under the grid for the hint line drawn in render.
        gy2 = py2 - 24;
        gx1 = px1 + 8; gx2 = px2 - 8;
        for (ModEntry m : entries) {
            // A pill and a gear exist for every entry, filtered out or not; relayout hides the
            // ones without a visible card.
            PillButton pill = new PillButton(m);
            pills.add(pill); this.method_25429(pill);
            // Made at 0,0; relayout moves it to its card.
            IconButton gear = new IconButton(0, 0, 16, IconButton.Icon.GEAR, class_2561.method_43470(m.name() + " settings"), true,
                    b -> this.field_22787.method_1507(new ModSettingsScreen(this, m)));
            gears.add(gear); this.method_25429(gear);
        }
        // Builds the first filtered list and, through relayout, places every control.
        applyFilter();
    }

    /** Columns fitting the current viewport width. */
    private int cols() {
        int gw = gx2 - gx1;
        // For a 500 px viewport: (500 + 10) / 128 = 3 columns. Adding GAP first counts the last
        // column, which has no gap after it. Narrow windows still get 2 columns.
        return Math.max(2, (gw + GAP) / (CW + GAP));
    }

    private void applyFilter() {
        filtered.clear();
        for (ModEntry m : entries) {
            boolean catOk = category.equals("ALL") || m.cat().equals(category);
            // An entry must pass both tests; the query matches a substring of either the name or
            // the description.
            boolean qOk = query.isEmpty() || m.name().toLowerCase(Locale.ROOT).contains(query)
                    || m.desc().toLowerCase(Locale.ROOT).contains(query);
            if (catOk && qOk) filtered.add(m);
        }
        // A narrower filter can shrink the grid, so scroll is clamped to the new maximum.
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
        relayout();
    }

    /** Total scrollable height of the filtered grid. */
    private double maxScroll() {
        // Rows round up. Take 13 entries in 3 columns: 5 rows, 5 * 94 - 10 = 460 px of content.
        // With a 300 px viewport the maximum scroll is 160.
        int rows = (filtered.size() + cols() - 1) / cols();
        // The trailing GAP removes the gap under the last row. The result is clamped at zero when
        // the content fits, so scroll can never go negative.
        return Math.max(0, rows * (CH + GAP) - GAP - (gy2 - gy1));
    }

    /** Top-left position of card i inside the centred N-column grid, offset by the scroll. */
    private int[] cardRect(int i) {
        int c = cols();
        int gridW = c * (CW + GAP) - GAP;
        // The grid is centred in the viewport. With 3 columns, gridW = 3 * 128 - 10 = 374, so in a
        // 500 px viewport it starts 63 px in.
        int startX = gx1 + (gx2 - gx1 - gridW) / 2;
        int col = i % c, row = i / c;
        int x = startX + col * (CW + GAP);
        // Scroll is a double, so wheel steps can be fractional, but it is cut to whole pixels for
        // placement.
        int y = gy1 + row * (CH + GAP) - (int) scroll;
        return new int[] {x, y};
    }

    private void relayout() {
        // Hiding everything first means controls of filtered-out entries stay hidden, because the
        // loop only touches visible cards.
        for (PillButton p : pills) p.field_22764 = false;
        for (IconButton g : gears) g.field_22764 = false;
        for (int i = 0; i < filtered.size(); i++) {
            ModEntry m = filtered.get(i);
            // indexOf uses record equality; every entry here has its own id, so each one maps to
            // its own pill and gear.
            int idx = entries.indexOf(m);
            int[] r = cardRect(i);
            PillButton pill = pills.get(idx);
            IconButton gear = gears.get(idx);
            // With CH = 84, the row sits 60 px below the card top, so the 16 px controls end 8 px
            // above the card bottom.
            int rowY = r[1] + CH - 24; // pill + gear share one bottom row
            pill.method_46421(r[0] + 8);
            pill.method_46419(rowY);
            // The gear is right-aligned 8 px inside the card edge, mirroring the pill's 8 px left
            // inset.
            gear.method_46421(r[0] + CW - 8 - 16);
            gear.method_46419(rowY);
            // A control is only visible while its whole row lies inside the viewport, so a control
            // that the scissor in render would hide cannot take clicks outside the grid.
            boolean vis = rowY >= gy1 && rowY + 16 <= gy2;
            pill.field_22764 = vis;
            gear.field_22764 = vis;
        }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, this.field_22789, this.field_22790);
        // A translucent gradient over the backdrop, drawn before the window panel.
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0x880E1018, 0xAA090A11);

        // Centered window.
        ctx.method_25294(px1, py1, px2, py2, 0xF20D0F1C);
        int bc = 0xFF2A2D45;
        ctx.method_25294(px1, py1, px2, py1 + 1, bc);
        ctx.method_25294(px1, py2 - 1, px2, py2, bc);
        ctx.method_25294(px1, py1, px1 + 1, py2, bc);
        ctx.method_25294(px2 - 1, py1, px2, py2, bc);

        // The width of "NEXUS" is measured with its bold code still in the string, so "MOD MENU"
        // starts just after the bold text.
        ctx.method_25303(this.field_22793, "\u00a7lNEXUS", px1 + 10, py1 + 13, ACCENT);
        ctx.method_25303(this.field_22793, "MOD MENU", px1 + 10 + field_22793.method_1727("\u00a7lNEXUS") + 6, py1 + 13, 0xFF9AA0B0);

        // Divider above the grid.
        ctx.method_25294(px1 + 6, gy1 - 6, px2 - 6, gy1 - 5, 0xFF23263B);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The chips, search box and top buttons are drawn here; the pills and gears are drawn
        // inside the card loop below.
        super.method_25394(ctx, mouseX, mouseY, delta); // renders the buttons/chips (children)

        // Cards, clipped to the grid viewport so scrolled-off cards vanish.
        ctx.method_44379(gx1, gy1, gx2, gy2);
        for (int i = 0; i < filtered.size(); i++) {
            ModEntry m = filtered.get(i);
            int[] r = cardRect(i);
            int x = r[0], y = r[1];
            // Cards that are only partly in view are still drawn and cut off by the clip; only
            // cards fully outside are skipped.
            if (y + CH < gy1 || y > gy2) continue; // off-view

            // State is read every frame, so a change made elsewhere, such as in a settings screen,
            // shows at once.
            boolean on = m.get().get();
            ctx.method_25294(x, y, x + CW, y + CH, 0xE60F1120);
            int bc = on ? 0x664ADE80 : 0xFF23263B;
            ctx.method_25294(x, y, x + CW, y + 1, bc);
            ctx.method_25294(x, y + CH - 1, x + CW, y + CH, bc);
            ctx.method_25294(x, y, x + 1, y + CH, bc);
            ctx.method_25294(x + CW - 1, y, x + CW, y + CH, bc);

            // Name, uppercased and truncated to fit the card, so the cards stay uniform.
            String name = m.name().toUpperCase(Locale.ROOT);
            while (field_22793.method_1727(name) > CW - 12 && name.length() > 3) name = name.substring(0, name.length() - 2) + "\u2026";
            ctx.method_25300(this.field_22793, name, x + CW / 2, y + 8, 0xFFE7E5DC);

            // Brand icon, dimmed when the module is off (the toggle pill below carries on/off colour).
            ModIcons.draw(ctx, m.id(), x + CW / 2 - 9, y + 26, on ? 0xFFE7E5DC : 0xFF6B6F7E);

            // Pill and gear are drawn with their card so they clip along with it.
            int idx = entries.indexOf(m);
            // The pill and gear were placed by relayout for this same index i, so they sit on this
            // card.
            pills.get(idx).method_25394(ctx, mouseX, mouseY, delta);
            gears.get(idx).method_25394(ctx, mouseX, mouseY, delta);
        }
        ctx.method_44380();

        // Scrollbar.
        double max = maxScroll();
        // No scrollbar is drawn when the content fits, which is when maxScroll is 0.
        if (max > 0) {
            int trackH = gy2 - gy1;
            // The bar height is proportional to the visible share of the content. Track 300 with
            // max 160 gives 300 * 300 / 460 = 195 px, never less than 20.
            int barH = Math.max(20, (int) ((double) trackH * trackH / (trackH + max)));
            // The bar travel is scaled by the scroll fraction. With scroll 80 of 160 it moves (300
            // - 195) * 0.5 = 52 px down.
            int barY = gy1 + (int) ((trackH - barH) * (scroll / max));
            ctx.method_25294(px2 - 5, gy1, px2 - 2, gy2, 0x33FFFFFF);
            ctx.method_25294(px2 - 5, barY, px2 - 2, barY + barH, ACCENT);
        }

        if (filtered.isEmpty()) {
            ctx.method_25300(this.field_22793, "\u00a77No mods match your search.",
                    (gx1 + gx2) / 2, (gy1 + gy2) / 2, 0xFF9AA0B0);
        }

        String hint = "\u00a77Right Shift opens this menu  \u00b7  Zoom \u00a7fC  \u00a77\u00b7  Move & resize modules in the \u00a7aHUD EDITOR";
        float hs = 0.75f;
        int hw = field_22793.method_1727(hint);
        // The hint is drawn at 0.75 scale, so half its scaled width is taken from the centre; the
        // push must be matched by the pop after drawing.
        HudElements.push(ctx, this.field_22789 / 2f - hw * hs / 2f, py2 - 14, hs);
        ctx.method_51433(this.field_22793, hint, 0, 0, 0xFF9AA0B0, true);
        HudElements.pop(ctx);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Wheel input over the grid is consumed there; anywhere else it goes to the default
        // handling.
        if (gridScroll(mouseX, mouseY, vertical)) return true;
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    private boolean gridScroll(double mouseX, double mouseY, double amount) {
        // The hit zone reaches 10 px above the grid so the wheel still works on the divider.
        if (mouseX < gx1 || mouseX > gx2 || mouseY < gy1 - 10 || mouseY > gy2) return false;
        // Each wheel unit moves 24 px, and positive vertical values scroll up. relayout then moves
        // the controls so clicks line up with the cards.
        scroll = Math.max(0, Math.min(scroll - amount * 24, maxScroll()));
        relayout();
        return true;
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25432() { UiScale.restore(this.field_22787); }

    // --- card toggle: a pill labelled ENABLED (green) / DISABLED; click flips + persists ---
    private class PillButton extends class_4185 {
        /**
         * The entry whose state this pill shows and flips.
         */
        private final ModEntry m;
        PillButton(ModEntry m) {
            super(0, 0, 80, 16, class_2561.method_43473(), b -> {
                // The flip happens before the save, so the saved config already holds the new
                // value.
                m.set().accept(!m.get().get());
                NexusConfig.get().save();
            }, class_4185.field_40754);
            this.m = m;
        }
        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            int x1 = method_46426(), y1 = method_46427(), x2 = x1 + field_22758, y2 = y1 + field_22759;
            boolean on = m.get().get();
            boolean hot = method_49606() || method_25370();
            // An enabled pill is always tinted green; hover or focus only changes the look of a
            // disabled one.
            ctx.method_25294(x1, y1, x2, y2, on ? 0x334ADE80 : (hot ? 0xE61A1D31 : 0xCC12142A));
            int bc = on ? GREEN : (hot ? ACCENT : 0xFF2A2D45);
            ctx.method_25294(x1, y1, x2, y1 + 1, bc);
            ctx.method_25294(x1, y2 - 1, x2, y2, bc);
            ctx.method_25294(x1, y1, x1 + 1, y2, bc);
            ctx.method_25294(x2 - 1, y1, x2, y2, bc);
            class_327 tr = class_310.method_1551().field_1772;
            // ENABLED or DISABLED is centred, 4 px from the top of the 16 px pill.
            ctx.method_25300(tr, on ? "ENABLED" : "DISABLED", (x1 + x2) / 2, y1 + 4, on ? GREEN : 0xFF9AA0B0);
        }
    }

    // --- category chip: selectable, accented when active ---
    private class ChipButton extends class_4185 {
        private final String cat;
        ChipButton(int x, int y, int w, int h, String cat, Runnable onSelect) {
            super(x, y, w, h, class_2561.method_43473(), b -> onSelect.run(), class_4185.field_40754);
            this.cat = cat;
        }
        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            int x1 = method_46426(), y1 = method_46427(), x2 = x1 + field_22758, y2 = y1 + field_22759;
            // Active state is read from the screen's category field, so a chip keeps no state of
            // its own and shows the change on the next frame after a click.
            boolean active = category.equals(cat);
            boolean hot = method_49606() || method_25370();
            ctx.method_25294(x1, y1, x2, y2, active ? 0x33A855F7 : (hot ? 0xE61A1D31 : 0xCC0F1120));
            int bc = active ? ACCENT : (hot ? 0xFF6B6F7E : 0xFF2A2D45);
            ctx.method_25294(x1, y1, x2, y1 + 1, bc);
            ctx.method_25294(x1, y2 - 1, x2, y2, bc);
            ctx.method_25294(x1, y1, x1 + 1, y2, bc);
            ctx.method_25294(x2 - 1, y1, x2, y2, bc);
            class_327 tr = class_310.method_1551().field_1772;
            ctx.method_25300(tr, cat, (x1 + x2) / 2, y1 + 4, active ? 0xFFFFFFFF : 0xFF9AA0B0);
        }
    }
}
