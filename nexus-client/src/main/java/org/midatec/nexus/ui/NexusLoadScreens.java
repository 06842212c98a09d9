/*
 * Paints two full-screen loading views: a splash whose colours are all scaled by a fade alpha, and
 * a world-load view layered over the animated backdrop. Both share the scaled wordmark helper and
 * the same bar geometry: up to 220px wide, a one-pixel frame, a 6px track, and an accent fill with
 * an 8px green tip at its leading edge. The splash clamps a 0-1 progress; the world-load view
 * takes 0-100, or a negative value that switches to a time-driven chasing segment. withAlpha keeps
 * each colour's RGB and only scales its alpha.
 */
package org.midatec.nexus.ui;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.midatec.nexus.hud.HudElements;

/**
 * The boot splash and the world-load screen, drawn directly onto the given
 * draw context.
 */
public final class NexusLoadScreens {
    private NexusLoadScreens() {}

    private static final int BG = 0x150A28;
    private static final int ACCENT = 0xFFA855F7;
    private static final int GREEN = 0xFF4ADE80;

    /** Fading splash. progress in [0,1]; alpha at or below 0.02 = hidden. */
    public static void drawSplash(class_332 ctx, int w, int h, float progress,
                                  float alpha, String note) {
        // At or below 0.02 nothing is drawn, so a finished fade leaves no tint behind.
        if (alpha <= 0.02f) return;
        class_310 mc = class_310.method_1551();
        // BG has no alpha byte, so the fade alone sets the tint's alpha: 0.5 gives 128 (0x80).
        int a = Math.round(alpha * 255) & 0xFF;
        ctx.method_25294(0, 0, w, h, (a << 24) | BG);
        // Between 0.02 and 0.05 only the tint is drawn; without a client instance, text and bar
        // are skipped.
        if (alpha < 0.05f || mc == null) return;

        drawWordmark(ctx, mc, w, h, alpha);

        // Narrow screens shrink the bar to keep 40px side margins: w = 200 gives a 120px bar.
        int bw = Math.min(220, w - 80);
        int bx = (w - bw) / 2;
        int by = h / 2 + 26;
        ctx.method_25294(bx - 1, by - 1, bx + bw + 1, by + 7, withAlpha(0xFF2A2D45, alpha));
        ctx.method_25294(bx, by, bx + bw, by + 6, withAlpha(0xFF090A11, alpha));
        // Progress is clamped first, so 1.4 fills the bar and -0.2 leaves it empty; 0.5 on a 220px
        // bar fills 110px.
        int fill = Math.round(bw * Math.max(0f, Math.min(1f, progress)));
        if (fill > 0) {
            ctx.method_25294(bx, by, bx + fill, by + 6, withAlpha(ACCENT, alpha));
            // Math.max keeps the green tip inside the bar while the fill is under 8px.
            ctx.method_25294(Math.max(bx, bx + fill - 8), by, bx + fill, by + 6,
                    withAlpha(GREEN, alpha));
        }
        int pct = Math.round(Math.max(0f, Math.min(1f, progress)) * 100);
        ctx.method_25300(mc.field_1772, pct + "%", w / 2, by + 12,
                withAlpha(0xFF9AA0B0, alpha));
        if (note != null) {
            ctx.method_25300(mc.field_1772, note, w / 2, by + 24,
                    withAlpha(ACCENT, alpha));
        }
        ctx.method_25300(mc.field_1772, "NEXUS CLIENT  \u00b7  acmeworks.example",
                w / 2, h - 18, withAlpha(0xFF6B6F7E, alpha));
    }

    /** World-load screen: same wordmark treatment as the boot splash. Pass
     *  progress 0-100, or a negative value for an indeterminate chase segment. */
    public static void drawWorldLoad(class_332 ctx, int w, int h, String title,
                                     int percent) {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        NexusBackdrop.render(ctx, w, h);
        ctx.method_25296(0, 0, w, h, 0x99090A11, 0xCC090A11);
        drawWordmark(ctx, mc, w, h, 1f);
        ctx.method_25300(mc.field_1772, title, w / 2, h / 2 + 14, 0xFFC9CBDB);

        int bw = Math.min(220, w - 80);
        int bx = (w - bw) / 2;
        int by = h / 2 + 30;
        ctx.method_25294(bx - 1, by - 1, bx + bw + 1, by + 7, 0xFF2A2D45);
        ctx.method_25294(bx, by, bx + bw, by + 6, 0xFF090A11);
        if (percent >= 0) {
            // Values above 100 are capped for the fill only; the label below prints the raw
            // number.
            int fill = Math.round(bw * Math.min(100, percent) / 100f);
            if (fill > 0) {
                ctx.method_25294(bx, by, bx + fill, by + 6, ACCENT);
                ctx.method_25294(Math.max(bx, bx + fill - 8), by, bx + fill, by + 6, GREEN);
            }
            ctx.method_25300(mc.field_1772, percent + "%", w / 2, by + 12, 0xFF9AA0B0);
        } else {
            // Indeterminate: a segment chased across the bar, time-driven.
            int seg = bw / 4;
            long t = class_156.method_658() % 1400L;
            // off runs from -seg to bw over each 1400 ms loop, so the segment enters and leaves
            // partly clipped; with bw = 220, seg = 55 and t = 700, off = round(275 * 0.5) - 55 =
            // 83.
            int off = Math.round((bw + seg) * (t / 1400f)) - seg;
            // Clipping both ends to the track keeps the segment inside the bar.
            int sx = Math.max(bx, bx + off);
            int ex = Math.min(bx + bw, bx + off + seg);
            if (ex > sx) ctx.method_25294(sx, by, ex, by + 6, ACCENT);
        }
        ctx.method_25300(mc.field_1772, "NEXUS  \u00b7  BY ACME WORKS", w / 2, h - 18, 0xFF6B6F7E);
    }

    /**
     * Centres the word at four times scale using its unscaled width times s, drawn between
     * HudElements.push and pop with that offset and scale, then places the subtitle 4px below the
     * scaled 9px line.
     */
    private static void drawWordmark(class_332 ctx, class_310 mc, int w, int h, float alpha) {
        int s = 4;
        int tw = mc.field_1772.method_1727("NEXUS");
        float left = w / 2f - tw * s / 2f;
        float top = h / 2f - 46;
        HudElements.push(ctx, left, top, s);
        ctx.method_51433(mc.field_1772, "NEXUS", 0, 0, withAlpha(ACCENT, alpha), false);
        HudElements.pop(ctx);
        ctx.method_25300(mc.field_1772, "BY ACME WORKS", w / 2,
                Math.round(top) + s * 9 + 4, withAlpha(0xFF9AA0B0, alpha));
    }

    private static int withAlpha(int argb, float a) {
        // Multiplies the colour's own alpha rather than replacing it: 0x80 at a = 0.5 becomes
        // 0x40.
        int alpha = Math.round(((argb >>> 24) & 0xFF) * a) & 0xFF;
        return (alpha << 24) | (argb & 0xFFFFFF);
    }
}
