/*
 * A small square button that paints its own dark frame and a 12x12 glyph made only of filled
 * rectangles, picked by an Icon constant. The constructor fixes the enabled state and tooltip.
 * Each paint works out whether the button is hot from its enabled state, hover and focus, then
 * picks the frame and glyph colours from that. It passes the glyph box's top-left corner to a
 * switch that draws the chosen shape.
 */
package org.midatec.nexus.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

/**
 * A tiny square pixel-icon button. Icons are drawn as geometric glyphs (no assets) on a
 * dark panel with an accent rim when hovered or focused; a disabled button draws dimmed.
 */
public class IconButton extends class_4185 {
    public enum Icon { GRID, CHAT, CAMERA, GEAR, DIAMOND, STORE }

    private final Icon icon;

    /**
     * Width and height both take size, so the button is always square; the label is empty because
     * only the glyph is drawn.
     */
    public IconButton(int x, int y, int size, Icon icon, class_2561 tooltip, boolean enabled, class_4185.class_4241 onPress) {
        super(x, y, size, size, class_2561.method_43473(), onPress, field_40754);
        this.icon = icon;
        this.field_22763 = enabled;
        method_47400(class_7919.method_47407(tooltip));
    }

    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x1 = method_46426(), y1 = method_46427(), x2 = x1 + field_22758, y2 = y1 + field_22759;
        // A disabled button never counts as hot, so it keeps the plain frame even under the cursor
        // or with focus.
        boolean hot = field_22763 && (method_49606() || method_25370());
        ctx.method_25294(x1, y1, x2, y2, hot ? 0xE61A1D31 : 0xCC0F1120);
        int bc = hot ? 0xFFA855F7 : 0xFF2A2D45;
        ctx.method_25294(x1, y1, x2, y1 + 1, bc);
        ctx.method_25294(x1, y2 - 1, x2, y2, bc);
        ctx.method_25294(x1, y1, x1 + 1, y2, bc);
        ctx.method_25294(x2 - 1, y1, x2, y2, bc);

        // Glyph colour has three states: white when hot, light grey when idle and dim grey when
        // disabled.
        int c = field_22763 ? (hot ? 0xFFFFFFFF : 0xFFC9CBDB) : 0xFF565A70;
        // 12x12 icon box
        int ox = x1 + (field_22758 - 12) / 2, oy = y1 + (field_22759 - 12) / 2;
        // The glyph box is centred: a size of 20 gives an offset of (20 - 12) / 2 = 4, so the
        // glyph spans pixels 4 to 16. With odd sizes the spare pixel falls right and below.
        drawIcon(ctx, ox, oy, c);
    }

    private void drawIcon(class_332 ctx, int x, int y, int c) {
        switch (icon) {
            case GRID -> { // 2x2 blocks
                ctx.method_25294(x, y, x + 5, y + 5, c);
                ctx.method_25294(x + 7, y, x + 12, y + 5, c);
                ctx.method_25294(x, y + 7, x + 5, y + 12, c);
                ctx.method_25294(x + 7, y + 7, x + 12, y + 12, c);
            }
            case CHAT -> { // bubble with tail
                ctx.method_25294(x, y + 1, x + 12, y + 8, c);
                ctx.method_25294(x + 2, y + 8, x + 5, y + 11, c);
            }
            case CAMERA -> { // body + lens
                ctx.method_25294(x, y + 2, x + 12, y + 11, c);
                ctx.method_25294(x + 3, y, x + 9, y + 2, c);
                // The lens is cut by painting the idle panel colour over the body, so on a hot
                // button's lighter panel it shows as a darker square.
                ctx.method_25294(x + 4, y + 4, x + 8, y + 8, 0xFF0F1120);
            }
            case GEAR -> { // cross + ring
                ctx.method_25294(x + 4, y, x + 8, y + 12, c);
                ctx.method_25294(x, y + 4, x + 12, y + 8, c);
                // The centre is blanked, then a 2x2 hub is redrawn, which leaves a one-pixel gap
                // around the hub.
                ctx.method_25294(x + 4, y + 4, x + 8, y + 8, 0xFF0F1120);
                ctx.method_25294(x + 5, y + 5, x + 7, y + 7, c);
            }
            case DIAMOND -> { // gem
                ctx.method_25294(x + 2, y + 2, x + 10, y + 5, c);
                ctx.method_25294(x + 3, y + 5, x + 9, y + 7, c);
                ctx.method_25294(x + 4, y + 7, x + 8, y + 9, c);
                // Each row is one pixel narrower on each side than the row above, going from 8
                // wide to 2, which gives the gem its taper.
                ctx.method_25294(x + 5, y + 9, x + 7, y + 11, c);
            }
            case STORE -> { // shop awning + body
                ctx.method_25294(x, y + 1, x + 12, y + 4, c);
                ctx.method_25294(x + 1, y + 5, x + 11, y + 12, c);
                ctx.method_25294(x + 4, y + 6, x + 8, y + 8, 0xFF0F1120);
            }
        }
    }
}
