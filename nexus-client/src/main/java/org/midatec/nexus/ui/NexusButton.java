/*
 * Draws a flat menu button from stacked rectangle fills instead of the stock look: an outer dark
 * plate, a one-pixel ring, an inner fill and a bottom shadow strip, then the label. Hover or
 * keyboard focus makes the button hot, which turns the ring to the accent, lightens the fill and
 * brightens the label. With a glyph set, glyph and label are centred together as one group;
 * otherwise the label alone is centred. The shorter constructors supply a purple accent and no
 * glyph.
 */
package org.midatec.nexus.ui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Flat square button: dark fill, a 1px outline that takes the button's accent
 * on hover or focus, and an optional pixel glyph before the label.
 */
public class NexusButton extends class_4185 {
    /** Tiny pixel glyph drawn left of the label. */
    public enum MenuIcon {
        /**
         * NONE takes the label-only path; any other value reserves a 12px glyph slot and a 1px gap
         * before the label.
         */
        NONE, PERSON, PEOPLE, STAR, SHIRT, CRATE
    }

    private final int accent;
    private final MenuIcon icon;

    public NexusButton(int x, int y, int width, int height, class_2561 message,
                       class_4185.class_4241 onPress, int accent, MenuIcon icon) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
        this.accent = accent;
        this.icon = icon;
    }

    public NexusButton(int x, int y, int width, int height, class_2561 message,
                       class_4185.class_4241 onPress, int accent) {
        this(x, y, width, height, message, onPress, accent, MenuIcon.NONE);
    }

    public NexusButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        this(x, y, width, height, message, onPress, 0xFFA855F7, MenuIcon.NONE);
    }

    /**
     * Each fill is inset one pixel more than the previous one, so later fills cover the middle of
     * earlier ones: the outermost pixel stays 0xE6000000 and the next pixel shows the border
     * colour.
     */
    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x1 = method_46426();
        int y1 = method_46427();
        int x2 = x1 + field_22758;
        int y2 = y1 + field_22759;
        boolean hot = method_49606() || method_25370();

        ctx.method_25294(x1, y1, x2, y2, 0xE6000000);                      // background
        int border = hot ? accent : 0xFF3A3D55;                             // outline
        ctx.method_25294(x1 + 1, y1 + 1, x2 - 1, y2 - 1, border);           // border = 1px ring
        int fill = hot ? 0xF21A1D31 : 0xF214162A;                           // fill (lighter on hover)
        ctx.method_25294(x1 + 2, y1 + 2, x2 - 2, y2 - 2, fill);

        // Shadow strip along the bottom edge.
        ctx.method_25294(x1 + 2, y2 - 4, x2 - 2, y2 - 2, 0x40000000);

        class_327 tr = class_310.method_1551().field_1772;
        // While field_22763 is false the label is greyed to 0xFF6B6F7E whatever the hover state.
        int color = field_22763 ? (hot ? 0xFFFFFFFF : 0xFFE7E5DC) : 0xFF6B6F7E;
        if (icon == MenuIcon.NONE) {
            // Text is treated as 8px tall, so on a 20px button the label starts 6px below the top.
            ctx.method_27534(tr, method_25369(), (x1 + x2) / 2, y1 + (field_22759 - 8) / 2, color);
        } else {
            int tw = tr.method_27525(method_25369());
            // The group is 12 + 1 + label width wide; a 40px label on a 170px button at x1 = 0
            // gives gx = 85 - 53/2 = 85 - 26 = 59, and the label starts at 72.
            int gx = (x1 + x2) / 2 - (12 + 1 + tw) / 2;
            // Centring with 9 instead of 8 puts the glyph at y1 + 5 on a 20px button, one pixel
            // above the label.
            drawGlyph(ctx, icon, gx, y1 + (field_22759 - 9) / 2, color);
            ctx.method_27535(tr, method_25369(), gx + 13, y1 + (field_22759 - 8) / 2, color);
        }
    }

    /** 9x9 pixel glyphs, fill-colored. */
    private static void drawGlyph(class_332 ctx, MenuIcon icon, int x, int y, int c) {
        // Each case fills rectangles inside a 9x9 box at (x, y); NONE and any other value fall to
        // the default branch and draw nothing.
        switch (icon) {
            case PERSON -> { // filled person
                ctx.method_25294(x + 3, y, x + 6, y + 3, c);
                ctx.method_25294(x + 1, y + 4, x + 8, y + 9, c);
            }
            case PEOPLE -> { // two silhouettes
                ctx.method_25294(x + 1, y, x + 4, y + 2, c);
                ctx.method_25294(x, y + 3, x + 5, y + 7, c);
                ctx.method_25294(x + 5, y + 2, x + 8, y + 4, c);
                ctx.method_25294(x + 4, y + 5, x + 9, y + 9, c);
            }
            case STAR -> { // plus with a center block
                ctx.method_25294(x + 4, y, x + 6, y + 9, c);
                ctx.method_25294(x, y + 3, x + 9, y + 6, c);
                ctx.method_25294(x + 2, y + 2, x + 7, y + 7, c);
            }
            case SHIRT -> { // tee
                ctx.method_25294(x, y + 1, x + 9, y + 4, c);
                ctx.method_25294(x + 2, y + 4, x + 7, y + 9, c);
            }
            case CRATE -> { // box with lid and handle
                ctx.method_25294(x, y + 1, x + 9, y + 3, c);
                ctx.method_25294(x + 1, y + 4, x + 8, y + 9, c);
                // The handle uses a fixed dark colour rather than c, so it reads as a hole
                // whatever the label colour.
                ctx.method_25294(x + 3, y + 5, x + 6, y + 6, 0xFF0F1120);
            }
            default -> {}
        }
    }
}
