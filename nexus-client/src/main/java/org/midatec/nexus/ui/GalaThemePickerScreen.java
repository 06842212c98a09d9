/*
 * Shows a centred panel that lists every NexusBackdrop theme as a card, where the player applies
 * an unlocked theme or unlocks a locked one with Gala Gold, or goes to the store when the unlock
 * does not succeed. Screen setup sizes the panel, keeps the scroll offset in range, adds the
 * header buttons and builds one button per theme. Scrolling and applying a theme rebuild those
 * buttons, and render draws the cards with the same layout: each starts at listY1 + 4 + scroll and
 * sits 46 pixels below the one before. The buttons must therefore be rebuilt whenever scroll or
 * the current theme changes, or they drift from their cards.
 */
package org.midatec.nexus.ui;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class GalaThemePickerScreen extends class_437 {

    private final class_437 parent;
    private int px, py, pw, ph;
    /**
     * Vertical offset of the list in pixels; it is 0 at the top and only ever negative, down to
     * minus the overflow height.
     */
    private double scroll = 0;
    /**
     * Holds only per-theme Apply/Unlock buttons, which are drawn by render inside the list area,
     * not by the header code.
     */
    private final List<NexusButton> themeButtons = new ArrayList<>();

    private NexusButton closeBtn;
    private NexusButton getGoldBtn;

    /**
     * Top and bottom of the scrollable list area, shared by layout, click routing and the card
     * visibility tests.
     */
    private int listY1, listY2;

    public GalaThemePickerScreen(class_437 parent) {
        super(class_2561.method_43470("Theme Studio"));
        this.parent = parent;
        // Called before any code asks GalaGold about unlocked themes or the balance.
        GalaGold.ensureLoaded();
    }

    @Override protected void method_25426() {
        themeButtons.clear();
        // The panel is at most 460x340 and keeps a 12-pixel margin on each side; for example, a
        // 400-pixel-wide window gives pw = 376 and px = 12.
        pw = Math.min(460, field_22789 - 24);
        ph = Math.min(340, field_22790 - 24);
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2;

        // The list starts just below the header divider at py + 30 and ends just above the footer
        // divider at py + ph - 22.
        listY1 = py + 34;
        listY2 = py + ph - 28;
        // A taller list may have less to scroll, so the old offset is kept within the new range.
        scroll = Math.max(-Math.max(0, NexusBackdrop.Theme.values().length * 46 - (listY2 - listY1) + 8), scroll);

        // Header buttons are added through method_37063 and kept in fields so that method_25402
        // can pass header clicks to them directly.
        closeBtn = method_37063(new NexusButton(px + pw - 26, py + 8, 18, 18, class_2561.method_43470("X"), b -> method_25419()));
        getGoldBtn = method_37063(new NexusButton(px + pw - 120, py + 8, 90, 18, class_2561.method_43470("+ Get Gold"),
                b -> UiCompat.openUri(URI.create("https://shop.example/store")), 0xFFEAB308));

        rebuildThemeButtons();
    }

    /**
     * The current theme gets no button, so the set of buttons depends on both the scroll offset
     * and the active theme; old ones are removed first so that rebuilding does not stack
     * duplicates.
     */
    private void rebuildThemeButtons() {
        for (NexusButton b : themeButtons) method_37066(b);
        themeButtons.clear();

        NexusBackdrop.Theme cur = NexusBackdrop.getTheme();
        NexusBackdrop.Theme[] all = NexusBackdrop.Theme.values();

        int cardY = listY1 + 4 + (int)scroll;
        for (NexusBackdrop.Theme t : all) {
            // Each button sits 9 pixels below its card's top and is 22 tall, so it fits inside the
            // 40-pixel card.
            int by = cardY + 9;
            // A button counts as in bounds only when it lies wholly inside the list; a button that
            // is partly cut off gets neither flag.
            final boolean inBounds = by >= listY1 && by + 22 <= listY2;

            if (t != cur) {
                if (GalaGold.isThemeUnlocked(t)) {
                    // Applying changes which theme is current, so the list is rebuilt to give the
                    // old theme an Apply button and remove the new one's.
                    NexusButton btn = new NexusButton(px + pw - 84, by, 72, 22, class_2561.method_43470("Apply"), b -> {
                        NexusBackdrop.setTheme(t);
                        rebuildThemeButtons();
                    }, t.accent);
                    btn.field_22764 = inBounds;
                    btn.field_22763 = inBounds;
                    // Registered through method_25429 so it takes input, while render draws it
                    // itself inside the clipped list area.
                    method_25429(btn);
                    themeButtons.add(btn);
                } else {
                    // Locked themes get a wider button that shows the gold cost.
                    NexusButton btn = new NexusButton(px + pw - 124, by, 112, 22, class_2561.method_43470("Unlock (" + t.goldCost + " ✪)"), b -> {
                        // The theme is applied only when GalaGold.unlockTheme reports success; any
                        // other result sends the player to the store instead.
                        if (GalaGold.unlockTheme(t)) {
                            NexusBackdrop.setTheme(t);
                            rebuildThemeButtons();
                        } else {
                            UiCompat.openUri(URI.create("https://shop.example/store"));
                        }
                    }, 0xFFEAB308);
                    btn.field_22764 = inBounds;
                    btn.field_22763 = inBounds;
                    method_25429(btn);
                    themeButtons.add(btn);
                }
            }
            cardY += 46;
        }
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        // Inside the list every widget may take the click; outside it only the header buttons respond,
        // so scrolled-out theme buttons hidden under the header or footer cannot be hit.
        if (mouseY < listY1 || mouseY > listY2) {
            if (closeBtn != null && closeBtn.method_25402(mouseX, mouseY, button)) return true;
            if (getGoldBtn != null && getGoldBtn.method_25402(mouseX, mouseY, button)) return true;
        } else {
            if (super.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /**
     * With ph = 340 the view is 278 tall, so eight themes would give 368 - 278 + 8 = 98 pixels of
     * scroll range; when everything fits, the event is passed to the superclass.
     */
    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        NexusBackdrop.Theme[] all = NexusBackdrop.Theme.values();
        int totalH = all.length * 46;
        int viewH = listY2 - listY1;
        int max = Math.max(0, totalH - viewH + 8);

        if (max > 0) {
            // Each unit of verticalAmount moves the list 24 pixels, and the result is clamped to
            // the range -max to 0.
            scroll = Math.max(-max, Math.min(0, scroll + (verticalAmount * 24)));
            rebuildThemeButtons();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, field_22789, field_22790);
        ctx.method_25296(0, 0, field_22789, field_22790, 0xAA080A12, 0xCC05070E);

        int accent = NexusBackdrop.getTheme().accent;

        ctx.method_25294(px, py, px + pw, py + ph, 0xF20F121E);
        ctx.method_25294(px, py, px + pw, py + 1, accent);
        ctx.method_25294(px, py + ph - 1, px + pw, py + ph, accent);
        ctx.method_25294(px, py, px + 1, py + ph, accent);
        ctx.method_25294(px + pw - 1, py, px + pw, py + ph, accent);

        // Cards and theme buttons drawn from here on are limited to the list area until
        // method_44380.
        ctx.method_44379(px + 4, listY1, px + pw - 4, listY2);

        NexusBackdrop.Theme cur = NexusBackdrop.getTheme();
        NexusBackdrop.Theme[] all = NexusBackdrop.Theme.values();
        int cardY = listY1 + 4 + (int)scroll;

        for (NexusBackdrop.Theme t : all) {
            boolean isActive = t == cur;
            boolean isUnlocked = GalaGold.isThemeUnlocked(t);

            // A card is drawn when any part of its 40-pixel height overlaps the list area.
            if (cardY + 40 >= listY1 && cardY <= listY2) {
                int bg = isActive ? 0x44261B40 : 0x221A1D31;
                int border = isActive ? t.accent : 0x33475569;
                ctx.method_25294(px + 8, cardY, px + pw - 8, cardY + 40, bg);
                ctx.method_25294(px + 8, cardY, px + pw - 8, cardY + 1, border);
                ctx.method_25294(px + 8, cardY + 39, px + pw - 8, cardY + 40, border);
                ctx.method_25294(px + 8, cardY, px + 9, cardY + 40, border);
                ctx.method_25294(px + pw - 9, cardY, px + pw - 8, cardY + 40, border);

                drawThemePreviewPicture(ctx, px + 14, cardY + 6, t);

                String nameStr = isActive ? "\u00a7l" + t.title + " \u00a7a(Active)" : "\u00a7l" + t.title;
                // A locked theme shows the Gala Gold tag and never the Active label.
                if (!isUnlocked) {
                    nameStr = "\u00a7l" + t.title + " \u00a76[Gala Gold]";
                }
                // Text room shrinks by the width of the card's button; with pw = 460 this gives
                // 316 pixels for an unlocked theme and 276 for a locked one, and never less than
                // 120.
                int buttonSpace = isUnlocked ? 96 : 136;
                int maxTextW = Math.max(120, px + pw - buttonSpace - (px + 48));
                // Each pass drops two characters and adds one ellipsis, so the string loses one
                // character net: "abcdef" becomes "abcd…", then "abc…", until it fits or is no
                // more than three long.
                while (field_22793.method_1727(nameStr) > maxTextW && nameStr.length() > 3) {
                    nameStr = nameStr.substring(0, nameStr.length() - 2) + "\u2026";
                }
                ctx.method_25303(field_22793, nameStr, px + 48, cardY + 9, isActive ? 0xFFFFFFFF : 0xFFE2E8F0);

                String desc = t.description;
                while (field_22793.method_1727(desc) > maxTextW && desc.length() > 3) {
                    desc = desc.substring(0, desc.length() - 2) + "\u2026";
                }
                ctx.method_25303(field_22793, "\u00a77" + desc, px + 48, cardY + 22, 0xFF94A3B8);

                if (isActive) {
                    ctx.method_25294(px + pw - 82, cardY + 10, px + pw - 14, cardY + 30, 0x3310B981);
                    ctx.method_25294(px + pw - 82, cardY + 10, px + pw - 14, cardY + 11, 0xFF10B981);
                    ctx.method_25294(px + pw - 82, cardY + 29, px + pw - 14, cardY + 30, 0xFF10B981);
                    ctx.method_25294(px + pw - 82, cardY + 10, px + pw - 81, cardY + 30, 0xFF10B981);
                    ctx.method_25294(px + pw - 15, cardY + 10, px + pw - 14, cardY + 30, 0xFF10B981);
                    ctx.method_25300(field_22793, "ACTIVE", px + pw - 48, cardY + 16, 0xFF34D399);
                }
            }
            cardY += 46;
        }

        // Only buttons flagged as in bounds by rebuildThemeButtons are drawn.
        for (NexusButton b : themeButtons) {
            if (b.field_22764) {
                b.method_25394(ctx, mouseX, mouseY, delta);
            }
        }
        ctx.method_44380();

        // The header is repainted opaque after the clip ends, so it covers any list content under
        // it before the title, gold balance and header buttons show.
        ctx.method_25294(px + 1, py + 1, px + pw - 1, listY1, 0xFF0F121E);
        ctx.method_25294(px, py + 30, px + pw, py + 31, 0x40FFFFFF);

        ctx.method_25303(field_22793, "\u00a7lGALA THEME STUDIO", px + 12, py + 12, accent);

        int gold = GalaGold.getBalance();
        String goldLabel = "\u00a76\u272A " + gold + " Gala Gold";
        ctx.method_25303(field_22793, goldLabel, px + pw - 230, py + 13, 0xFFFBBF24);

        // The footer is painted opaque in the same way, below the list area.
        ctx.method_25294(px + 1, listY2, px + pw - 1, py + ph - 1, 0xFF0F121E);
        ctx.method_25294(px, py + ph - 22, px + pw, py + ph - 21, 0x33FFFFFF);
        ctx.method_25300(field_22793, "\u00a78Themes dynamically customize menus, HUD borders, and buttons.", px + pw / 2, py + ph - 14, 0xFF64748B);
    }

    /**
     * Draws a 28x28 square with a one-pixel accent border, a gradient inset by two pixels, and a
     * small emblem for the theme; this method is public and static so other code can draw it
     * without this screen.
     */
    public static void drawThemePreviewPicture(class_332 ctx, int x, int y, NexusBackdrop.Theme t) {
        int w = 28;
        int h = 28;

        ctx.method_25294(x, y, x + w, y + h, 0xFF0B0D16);
        ctx.method_25294(x, y, x + w, y + 1, t.accent);
        ctx.method_25294(x, y + h - 1, x + w, y + h, t.accent);
        ctx.method_25294(x, y, x + 1, y + h, t.accent);
        ctx.method_25294(x + w - 1, y, x + w, y + h, t.accent);

        switch (t) {
            // Any theme with no case of its own below gets this picture.
            default:
                ctx.method_25296(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF8A2BE2, 0xFF1E1035);
                ctx.method_25294(x + 10, y + 12, x + 18, y + 17, 0xFFEAB308); // Gold siding
                ctx.method_25294(x + 13, y + 12, x + 15, y + 17, 0xFF0F172A); // Door
                ctx.method_25294(x + 12, y + 9, x + 16, y + 12, 0xFFF8FAFC); // Logo clouds
                break;
            case NETHER:
                ctx.method_25296(x + 2, y + 2, x + w - 2, y + h - 2, 0xFFDC2626, 0xFF7F1D1D);
                ctx.method_25294(x + 12, y + 10, x + 16, y + 18, 0xFFFBBF24); // Lava core
                ctx.method_25294(x + 13, y + 7, x + 15, y + 10, 0xFFFFFFFF); // Flame light
                break;
            case THE_END:
                ctx.method_25296(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF581C87, 0xFF1E1B4B);
                ctx.method_25294(x + 10, y + 10, x + 18, y + 18, 0xFF0D9488); // Void body
                ctx.method_25294(x + 13, y + 11, x + 15, y + 17, 0xFF020617); // Void eye
                break;
            case SAKURA:
                ctx.method_25296(x + 2, y + 2, x + w - 2, y + h - 2, 0xFFF472B6, 0xFF831843);
                ctx.method_25294(x + 11, y + 11, x + 17, y + 17, 0xFFFFE4E6); // Petals
                ctx.method_25294(x + 13, y + 9, x + 15, y + 11, 0xFFFDA4AF); // Center
                break;
            case DEEP_DARK:
                ctx.method_25296(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF0891B2, 0xFF083344);
                ctx.method_25294(x + 11, y + 11, x + 17, y + 17, 0xFF22D3EE); // Glow block
                ctx.method_25294(x + 13, y + 13, x + 15, y + 15, 0xFFFFFFFF); // Glow center
                break;
            case SOLAR_EMBER:
                ctx.method_25296(x + 2, y + 2, x + w - 2, y + h - 2, 0xFFF59E0B, 0xFF7C2D12);
                ctx.method_25294(x + 12, y + 8, x + 16, y + 20, 0xFFFDE047); // Light bars
                ctx.method_25294(x + 8, y + 12, x + 20, y + 16, 0xFFFDE047);
                ctx.method_25294(x + 11, y + 11, x + 17, y + 17, 0xFFFFFFFF); // Star core
                break;
            case GOLDEN_EMPEROR:
                ctx.method_25296(x + 2, y + 2, x + w - 2, y + h - 2, 0xFFEAB308, 0xFF713F12);
                ctx.method_25294(x + 8, y + 14, x + 20, y + 18, 0xFFFDE047); // Badge horizontal
                ctx.method_25294(x + 8, y + 11, x + 11, y + 14, 0xFFFDE047); // badge left wing
                ctx.method_25294(x + 13, y + 9, x + 15, y + 14, 0xFFFFFFFF); // badge vertical
                ctx.method_25294(x + 17, y + 11, x + 20, y + 14, 0xFFFDE047); // badge right wing
                break;
        }
    }

    @Override public void method_25419() {
        // Returns to the screen this one was opened from, and does nothing if field_22787 is null.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override public boolean method_25422() { return true; }
}
