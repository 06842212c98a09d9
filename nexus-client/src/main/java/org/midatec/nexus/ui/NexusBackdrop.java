package org.midatec.nexus.ui;

import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class NexusBackdrop {
    private NexusBackdrop() {}

    /**
     * Menu themes of the theme studio. The accent colours the studio's borders and the Gala chat;
     * a theme with a gold cost of 0 is free, the others are unlocked with Gala Gold (GalaGold).
     */
    public enum Theme {
        DEFAULT("Gala Classic", "The original purple hive backdrop.", 0xFFA855F7, 0),
        NETHER("Nether", "Crimson glow and lava light.", 0xFFEF4444, 0),
        THE_END("The End", "Void teal over deep violet.", 0xFF14B8A6, 0),
        SAKURA("Sakura", "Soft pink blossoms.", 0xFFF472B6, 250),
        DEEP_DARK("Deep Dark", "Sculk cyan in the dark.", 0xFF22D3EE, 500),
        SOLAR_EMBER("Solar Ember", "Amber sunlight and embers.", 0xFFF59E0B, 750),
        GOLDEN_EMPEROR("Golden Emperor", "Royal gold trim everywhere.", 0xFFEAB308, 1500);

        public final String title;
        public final String description;
        /** ARGB accent colour. */
        public final int accent;
        /** Gala Gold needed to unlock; 0 means free. */
        public final int goldCost;

        Theme(String title, String description, int accent, int goldCost) {
            this.title = title;
            this.description = description;
            this.accent = accent;
            this.goldCost = goldCost;
        }
    }

    // The active theme, for this session.
    private static volatile Theme theme = Theme.DEFAULT;

    public static Theme getTheme() {
        return theme;
    }

    /** A null theme falls back to the default one. */
    public static void setTheme(Theme t) {
        theme = t != null ? t : Theme.DEFAULT;
    }

    // Title background art (1376x768).
    private static final class_2960 BG = class_2960.method_60655("nexus-client",
            "textures/gui/title_bg.png");
    private static final int BG_W = 1376;
    private static final int BG_H = 768;

    private static final int BEE_BODY = 0xFFEAB308;
    private static final int BEE_DARK = 0xFF0F172A;
    private static final int BEE_WING = 0xFFF8FAFC;
    private static final int BEE_EYE_BLUE = 0xFF4338CA;

    public static void render(class_332 ctx, int width, int height) {
        long ms = class_156.method_658();
        drawBackground(ctx, width, height);
        drawClouds(ctx, width, ms);
        drawSpores(ctx, width, height, ms);
        // Two slow bees crossing back and forth.
        drawBee(ctx, width, height, ms, 32000, 0,     0.35f);
        drawBee(ctx, width, height, ms, 35000, 22500, 0.52f);
    }

    private static void drawBackground(class_332 ctx, int w, int h) {
        // Cover the screen, preserving aspect (the overflow is cropped evenly).
        float s = Math.max((float) w / BG_W, (float) h / BG_H);
        int dw = (int) Math.ceil(BG_W * s);
        int dh = (int) Math.ceil(BG_H * s);
        // dx and dy are zero or negative, which centers the overflow so the crop is split evenly.
        int dx = (w - dw) / 2;
        int dy = (h - dh) / 2;
        ctx.method_25302(class_1921::method_62277, BG, dx, dy, 0f, 0f, dw, dh, BG_W, BG_H, BG_W, BG_H);
        // Dark translucent tint over the whole painting.
        ctx.method_25294(0, 0, w, h, 0x7A05060C);
        // Soft vertical gradients darken the top bar and the ground line.
        ctx.method_25296(0, 0, w, 130, 0x4D8A2BE2, 0x00000000);
        ctx.method_25296(0, h - 90, w, h, 0x00000000, 0x2E22C55E);
    }

    // Pixel clouds in two parallax rows; each entry is the block count of one cloud.
    private static final int[] CLOUD_ROW_A = {5, 8, 4};
    private static final int[] CLOUD_ROW_B = {6, 4, 7};

    private static void drawClouds(class_332 ctx, int w, long ms) {
        drawCloudRow(ctx, w, CLOUD_ROW_A, 26, ms, 14, false, 0x2EFFFFFF); // slower, rightward
        drawCloudRow(ctx, w, CLOUD_ROW_B, 54, ms, 18, true,  0x24FFFFFF); // faster, leftward
    }

    private static void drawCloudRow(class_332 ctx, int w, int[] groups, int y, long ms,
                                     long pxPerSec, boolean reverse, int color) {
        final int block = 9;
        final int gapBlock = 2;
        final int gapGroup = 46;
        int rowW = 0;
        // Each cloud adds its blocks plus the trailing group gap. Row A: 5*11+46 + 8*11+46 +
        // 4*11+46 = 325px.
        for (int g : groups) rowW += g * (block + gapBlock) + gapGroup;
        // The period spans the screen plus the row width, so a row fully leaves one edge before it
        // wraps to the other.
        int span = w + rowW;
        // The product is taken in long before dividing, which keeps precision. The modulo keeps
        // the offset within [0, span).
        int off = (int) ((ms * pxPerSec / 1000) % span);
        // The row wraps around so it re-enters from off-screen.
        int x = reverse ? (w - off) : (off - rowW);
        for (int g : groups) {
            for (int i = 0; i < g; i++) {
                ctx.method_25294(x, y, x + block, y + block, color);
                x += block + gapBlock;
            }
            x += gapGroup;
        }
    }

    private static void drawSpores(class_332 ctx, int w, int h, long ms) {
        int color = 0x4ADE80;
        for (int i = 0; i < 14; i++) {
            // Multiplying by a fixed odd constant scatters each index into a stable pseudo-random
            // int, so spores stay consistent from frame to frame without any stored state.
            int h1 = (i + 1) * 0x9E3779B1;
            // The unsigned shifts keep every derived value non-negative, so each modulo lands in
            // its intended range.
            float x0 = ((h1 >>> 8) % 1000) / 1000f;
            long dur = 10000 + ((h1 >>> 12) % 8000);
            long phase = (h1 >>> 4) % 8000;
            float drift = ((h1 >>> 16) % 80) - 40;
            int size = 2 + ((h1 >>> 20) % 3);
            // Each spore loops on its own period of 10 to 18 seconds, offset by its phase, so the
            // spores never rise in sync.
            float t = ((ms + phase) % dur) / (float) dur;
            float rise = t * (h * 0.55f);
            int x = (int) (x0 * w + drift * t);
            int y = (int) (h - 10 - rise);
            // Alpha follows a sine over the loop, so each spore fades in at the bottom and back
            // out at the top. The value peaks at 0x66 halfway up.
            int alpha = (int) (0x66 * Math.sin(Math.PI * t));
            // Near-zero alphas are skipped instead of drawing almost invisible squares.
            if (alpha > 4) {
                ctx.method_25294(x, y, x + size, y + size, (alpha << 24) | color);
            }
        }
    }

    // Bees fly across and back on a 16x16 grid; the return leg mirrors the sprite.
    private static void drawBee(class_332 ctx, int w, int h, long ms,
                                long cycleMs, long phaseMs, float yFrac) {
        long c = (ms + phaseMs) % cycleMs;
        // prog runs from 0 to 2 over one cycle. Values below 1 are the outbound leg, and values of
        // 1 and above retrace it from the other side.
        float prog = c / (cycleMs / 2f);
        boolean rightward = prog < 1f;
        float p = rightward ? prog : (2f - prog);
        int px = 2; // pixel scale
        int beeW = 16 * px;
        // The path starts one bee-width off the left edge and ends one bee-width past the right,
        // so the bee enters and exits off-screen. The extra half-width shifts the whole path left.
        int x = (int) (-beeW + p * (w + 2 * beeW)) - beeW / 2;
        // Slow calm bobbing.
        double t = ms / 1000.0;
        // Two sines at unrelated rates keep the bob from visibly repeating. The phase term also
        // keeps the two bees out of step.
        float bob = (float) (10 * Math.sin(t * 1.9 + phaseMs / 1000.0) + 5 * Math.sin(t * 3.7));
        int y = (int) (h * yFrac + bob);
        // The wings flip every 80 ms.
        boolean wingsUp = (ms / 80) % 2 == 0;
        drawBeeSprite(ctx, x, y, px, rightward, wingsUp);
    }

    // Grid units, faced right: {x, y, w, h, color}.
    private static void drawBeeSprite(class_332 ctx, int x, int y, int p,
                                      boolean facingRight, boolean wingsUp) {
        int[][] rects = {
            {2, 3, 11, 7, BEE_BODY},      // body
            {5, 3, 2, 7, BEE_DARK},       // stripe
            {9, 3, 2, 7, BEE_DARK},       // stripe
            {1, 5, 1, 3, BEE_DARK},       // stinger
            {13, 5, 2, 3, BEE_BODY},      // head
            {13, 6, 1, 1, 0xFFFFFFFF},    // eye
            {14, 6, 1, 1, BEE_EYE_BLUE},
            {12, 2, 1, 1, BEE_DARK},      // antenna
            {14, 2, 1, 1, BEE_DARK},
            {4, wingsUp ? 0 : 2, 4, wingsUp ? 3 : 1, BEE_WING},   // front wing
            {8, wingsUp ? 2 : 0, 4, wingsUp ? 1 : 3, BEE_WING},   // rear wing
        };
        for (int[] r : rects) {
            // Mirroring uses 16 - x - w, so a rect keeps its width when flipped across the 16-unit
            // grid.
            int rx = facingRight ? r[0] : 16 - r[0] - r[2];
            ctx.method_25294(x + rx * p, y + r[1] * p,
                    x + (rx + r[2]) * p, y + (r[1] + r[3]) * p, r[4]);
        }
    }
}
