package org.midatec.nexus.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.midatec.nexus.hud.CapeRegistry;
import org.midatec.nexus.hud.Entitlements;

/**
 * The player's wardrobe. Every owned cape is shown as a card with its texture from
 * {@link CapeRegistry}, with an empty slot first to take the cape off. Clicking a card
 * marks it worn locally and then equips it.
 *
 * <p>The cards form a grid of at least two columns that widens with the screen and
 * scrolls with the mouse wheel.</p>
 */
public class CosmeticsScreen extends class_437 {

    private static final int ACCENT = 0xFFA855F7;
    private static final int GREEN = 0xFF4ADE80;

    private static final int TW = 88;          // card width
    private static final int TH = 118;         // card height (preview + name)
    private static final int GAP = 12;

    private final class_437 parent;

    /** Grid entries in display order: {@code ""} (the slot that removes your cape) first,
     * then the owned capes, sorted, so layout and indices are stable between rebuilds. */
    private final List<String> entries = new ArrayList<>();
    /** One card per entry; positioned in relayout(). */
    private final List<CapeTile> tiles = new ArrayList<>();

    // panel + grid geometry (recomputed in init so resizes/scale changes re-fit)
    private int px1, py1, px2, py2;
    private int gx1, gy1, gx2, gy2;     // scrollable grid region
    private double scroll;              // px scrolled (0 = top)
    private int builtCapeCount = -1;    // owned cape count when init() last built — change => rebuild

    public CosmeticsScreen(class_437 parent) {
        super(class_2561.method_43470("Cosmetics"));
        this.parent = parent;
    }

    private UUID uuid() {
        return field_22787 != null ? field_22787.method_1548().method_44717() : null;
    }

    @Override
    protected void method_25426() {
        // UiScale.apply returning true ends this build early; nothing below runs, so tiles,
        // entries and geometry keep their previous contents until a later init.
        if (UiScale.apply(field_22787, 2)) return;

        // Both lists are cleared before rebuilding, since init runs again on every resize and
        // rebuild and would otherwise append duplicate cards.
        tiles.clear();
        entries.clear();

        // ---- the panel: wide and full-height ----
        int margin = Math.max(12, (field_22789 - 560) / 8);
        px1 = margin;
        py1 = 14;
        px2 = field_22789 - margin;
        py2 = field_22790 - 14;

        method_37063(new NexusButton(px1 + 8, py1 + 8, 60, 18,
                class_2561.method_43470("<- BACK"), b -> field_22787.method_1507(parent)));
        method_37063(new NexusButton(px2 - 8 - 18, py1 + 8, 18, 18,
                class_2561.method_43470("X"), b -> field_22787.method_1507(parent), 0xFFE3574A));

        // store shortcut
        method_37063(new NexusButton(px2 - 8 - 18 - 6 - 96, py1 + 8, 96, 18,
                class_2561.method_43470("GET MORE"),
                b -> field_22787.method_1507(new NexusStoreScreen(this)), 0xFFF5B942));

        // ---- the grid: scrollable canvas between the header and the footer ----
        gx1 = px1 + 8;
        gx2 = px2 - 8;
        gy1 = py1 + 44;
        gy2 = py2 - 34;

        // Every owned cape gets a card. CapeRegistry is touched first so each card's
        // texture starts loading before the preview paints.
        List<String> capes = new ArrayList<>();
        for (String id : Entitlements.ownedOf(uuid()))
            if (id.startsWith("cape-")) capes.add(id);
        // Sorted order keeps each cape at the same index across rebuilds, so a card stays in the
        // same grid slot when the screen is rebuilt.
        capes.sort(String::compareTo); // deterministic order

        // What this build was laid out for; rendering rebuilds the screen when the
        // owned cape count changes.
        builtCapeCount = capes.size();

        for (String id : capes) CapeRegistry.get(id); // warm the cache

        // The empty id is the remove-cape slot; drawTile and the label logic both treat an empty
        // id as "NO CAPE", so it must never be a real cape id.
        entries.add("");                          // the "no cape" slot always leads
        entries.addAll(capes);

        for (String id : entries) {
            CapeTile t = new CapeTile(id);
            tiles.add(t);
            method_25429(t);                      // behaviour/clicks; position set by relayout()
        }

        // manual refresh: reopens the screen
        method_37063(new NexusButton(field_22789 / 2 - 48, py2 - 26, 96, 18,
                class_2561.method_43470("REFRESH"), b -> field_22787.method_1507(new CosmeticsScreen(parent))));

        // A kept scroll offset can exceed the new maximum after a resize or after capes are lost,
        // so it is clamped before the cards are positioned.
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
        relayout();
    }

    private int cols() {
        // As many 100-px columns as fit the grid, never fewer than 2.
        int gw = gx2 - gx1;
        // Each column takes TW + GAP = 100 px, with the trailing gap added back. A 420 px grid
        // gives (420 + 12) / 100 = 4 columns; narrow grids still get 2.
        return Math.max(2, (gw + GAP) / (TW + GAP));
    }

    private double maxScroll() {
        // Ceiling division: 5 entries in 2 columns give 3 rows.
        int rows = (entries.size() + cols() - 1) / cols();
        // The last row has no gap below it, so one GAP is subtracted; 3 rows give 3 * 130 - 12 =
        // 378 px.
        int content = rows * (TH + GAP) - GAP;
        return Math.max(0, content - (gy2 - gy1));
    }

    /** Position of card {@code i}, with the grid contents centred horizontally. */
    private int[] tileRect(int i) {
        int c = cols();
        // With fewer entries than columns, the row is only as wide as the entries it holds, so a
        // single card is centred rather than pinned to the left.
        int gridW = Math.min(c, Math.max(1, entries.size())) * (TW + GAP) - GAP;
        int startX = gx1 + (gx2 - gx1 - gridW) / 2;

        int col = i % c;
        int row = i / c;
        // The y position subtracts the scroll offset, so a card that is scrolled out of view gets
        // a y value outside gy1..gy2.
        return new int[]{startX + col * (TW + GAP), gy1 + row * (TH + GAP) - (int) scroll};
    }

    /** Keep every card glued to its scrolled, centred slot — clicks must land where the
     * card is drawn. */
    private void relayout() {
        for (int i = 0; i < tiles.size(); i++) {
            int[] r = tileRect(i);
            CapeTile t = tiles.get(i);
            t.method_46421(r[0]);
            t.method_46419(r[1]);
            // Off-viewport cards must not eat clicks.
            t.field_22764 = r[1] + TH > gy1 && r[1] < gy2;
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (gridScroll(mouseX, mouseY, vertical)) return true;
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    private boolean gridScroll(double mouseX, double mouseY, double amount) {
        // The region extends 10 px above the grid so that scrolling over the canvas rim still
        // moves the list.
        if (mouseX < gx1 || mouseX > gx2 || mouseY < gy1 - 10 || mouseY > gy2) return false;
        if (maxScroll() <= 0) return false;
        // Each wheel notch moves the list 24 px; a positive amount scrolls up. The offset is
        // clamped to 0..maxScroll.
        scroll = Math.max(0, Math.min(scroll - amount * 24, maxScroll()));
        // The buttons must move with the drawn cards, or clicks would hit the old positions.
        relayout();
        return true;
    }

    // ---- rendering ----

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, field_22789, field_22790);
        ctx.method_25296(0, 0, field_22789, field_22790, 0x880E1018, 0xAA090A11);
        ctx.method_25294(px1, py1, px2, py2, 0xF20D0F1C);
        int bc = 0xFF2A2D45;
        ctx.method_25294(px1, py1, px2, py1 + 1, bc);
        ctx.method_25294(px1, py2 - 1, px2, py2, bc);
        ctx.method_25294(px1, py1, px1 + 1, py2, bc);
        ctx.method_25294(px2 - 1, py1, px2, py2, bc);

        // grid canvas rim
        ctx.method_25294(px1 + 6, gy1 - 6, px2 - 6, gy1 - 5, 0xFF23263B);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The owned cape count changed since the last build (e.g. ownership arrived from
        // the server): rebuild so every owned cape gets its card.
        int nowOwned = 0;
        // This is counted on every frame. Calling rebuild re-runs init, and the frame is skipped
        // because the tiles were just replaced.
        for (String id : Entitlements.ownedOf(uuid())) if (id.startsWith("cape-")) nowOwned++;
        if (nowOwned != builtCapeCount) {
            method_41843();
            return;
        }
        super.method_25394(ctx, mouseX, mouseY, delta);

        ctx.method_25300(field_22793, "§lCOSMETICS", field_22789 / 2, py1 + 13, ACCENT);
        ctx.method_25300(field_22793, "§7Click a cape to wear it. Changes apply instantly.",
                field_22789 / 2, py1 + 27, 0xFF9AA0B0);

        // Clip the canvas so scrolled cards can't paint over the header or the footer.
        ctx.method_44379(gx1, gy1, gx2, gy2);
        for (int i = 0; i < entries.size(); i++) {
            int[] r = tileRect(i);
            // This uses the same overlap rule as relayout, so drawn cards and clickable cards
            // match.
            if (r[1] + TH < gy1 || r[1] > gy2) continue;
            drawTile(ctx, entries.get(i), r[0], r[1], mouseX, mouseY);
        }
        ctx.method_44380();

        // scrollbar, only when there's something to scroll
        double max = maxScroll();
        if (max > 0) {
            int trackH = gy2 - gy1;
            // The thumb is sized by the ratio of viewport to content, never below 20 px. A 300 px
            // track with 300 px overflow gives 300 * 300 / 600 = 150.
            int barH = Math.max(20, (int) (trackH * (double) trackH / (trackH + max)));
            // The thumb travels the track minus its own height, in proportion to scroll / max.
            int barY = gy1 + (int) ((trackH - barH) * (scroll / max));
            ctx.method_25294(px2 - 5, gy1, px2 - 2, gy2, 0x33FFFFFF);
            ctx.method_25294(px2 - 5, barY, px2 - 2, barY + barH, ACCENT);
        }

        if (entries.size() <= 1) { // only the "no cape" slot — nothing bought yet
            // An empty owned set is read as ownership still loading, as opposed to owning items
            // that are not capes.
            String note = Entitlements.ownedOf(uuid()).isEmpty()
                    ? "Loading your cosmetics. If you own no capes yet, grab one in the store."
                    : "No capes owned yet. Earn gems and grab one in the store.";
            ctx.method_25300(field_22793, "§7" + note, field_22789 / 2, Math.min(gy1 + TH + 16, gy2 - 12), 0xFF9AA0B0);
        }
    }

    private void drawTile(class_332 ctx, String capeId, int x1, int y1, int mouseX, int mouseY) {
        int x2 = x1 + TW, y2 = y1 + TH;
        boolean hot = mouseX >= x1 && mouseX < x2 && mouseY >= y1 && mouseY < y2
                && mouseY >= gy1 && mouseY < gy2;   // hidden cards never light up
        boolean worn = capeId.equals(Entitlements.equipped(uuid()));

        // card body + rim
        ctx.method_25294(x1, y1, x2, y2, 0xE60F1120);
        int bc = worn ? GREEN : (hot ? ACCENT : 0xFF23263B);
        ctx.method_25294(x1, y1, x2, y1 + 1, bc);
        ctx.method_25294(x1, y2 - 1, x2, y2, bc);
        ctx.method_25294(x1, y1, x1 + 1, y2, bc);
        ctx.method_25294(x2 - 1, y1, x2, y2, bc);

        // label: the id without its "cape-" prefix, dashes as spaces
        class_327 tr = field_22793;
        String name = capeId.isEmpty() ? "NO CAPE"
                : capeId.substring(5).replace('-', ' ').toUpperCase(Locale.ROOT);
        // Shrink long names into the card so they never run under a neighbour.
        while (tr.method_1727(name) > TW - 8 && name.length() > 3) name = name.substring(0, name.length() - 2) + "…";
        ctx.method_25300(tr, name, (x1 + x2) / 2, y1 + 7, 0xFFE7E5DC);

        int cx = (x1 + x2) / 2 - 20;   // 40px wide preview
        int cy = y1 + 22;

        if (capeId.isEmpty()) {
            // the "take it off" slot
            ctx.method_25294(cx, cy, cx + 40, cy + 64, 0x66101018);
            ctx.method_25300(tr, "-", (x1 + x2) / 2, cy + 28, 0xFF6B6F7E);
        } else {
            class_2960 tex = CapeRegistry.get(capeId);
            if (tex != null) {
                // front face of the cape texture
                ctx.method_25302(class_1921::method_62277, tex, cx, cy, 1f, 1f, 40, 64, 10, 16, 64, 32);
            } else {
                // no texture yet: placeholder frame with animated dots
                ctx.method_25294(cx, cy, cx + 40, cy + 64, 0xCC161A2A);
                ctx.method_25294(cx, cy, cx + 40, cy + 1, 0x66A855F7);
                ctx.method_25294(cx, cy + 63, cx + 40, cy + 64, 0x66A855F7);
                ctx.method_25294(cx, cy, cx + 1, cy + 64, 0x66A855F7);
                ctx.method_25294(cx + 39, cy, cx + 40, cy + 64, 0x66A855F7);
                ctx.method_25294(cx + 14, cy + 4, cx + 26, cy + 8, 0x55A855F7);
                // The count cycles through 0 to 3 every 350 ms; 0 is shown as one dot, so the dot
                // count never reaches zero.
                int dots = (int) ((System.currentTimeMillis() / 350) % 4);
                ctx.method_25300(tr, "§7" + "•".repeat(Math.max(1, dots)), (x1 + x2) / 2, cy + 30, 0xFF6B6F7E);
            }
        }

        if (worn) {
            ctx.method_25300(tr, "§aEQUIPPED", (x1 + x2) / 2, y2 - 13, GREEN);
        } else if (hot) {
            ctx.method_25300(tr, "§7wear", (x1 + x2) / 2, y2 - 13, 0xFF9AA0B0);
        }
    }

    @Override
    public void method_25432() { UiScale.restore(field_22787); }

    @Override
    public boolean method_25421() { return false; }

    // ---- actions ----

    private static void wear(String capeId) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        UUID u = mc.method_1548().method_44717();
        if (u == null) return; // no uuid: nothing to equip against

        // Set locally first so the worn cape shows at once, then equip it.
        Entitlements.noteEquipped(u, capeId);
        Entitlements.equip(u, capeId, mc.method_1548().method_1674());
    }

    /** One wardrobe card: invisible button behaviour in its slot (position owned by the
     * grid + scroll), all pixels owned by {@link #drawTile}. */
    private class CapeTile extends class_4185 {
        CapeTile(String capeId) {
            // The tile has an empty label and draws nothing; all of its pixels come from drawTile.
            super(0, 0, TW, TH, class_2561.method_43473(), b -> wear(capeId), field_40754);
            this.field_22764 = false; // hidden until relayout() finds it a scrolled slot
        }

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            // Only the part of a card showing inside the grid canvas is clickable.
            return super.method_25405(mouseX, mouseY) && mouseY >= gy1 && mouseY < gy2;
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {}
    }
}
