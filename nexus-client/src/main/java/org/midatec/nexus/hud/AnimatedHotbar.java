/*
 * Draws a frame over the hotbar that glides toward the selected slot instead of jumping, using
 * exponential smoothing scaled by real frame time. The position and the last frame's timestamp are
 * static and shared across calls; reset clears both so the next render snaps to the current slot.
 */
package org.midatec.nexus.hud;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.midatec.nexus.config.NexusConfig;

/**
 * Sliding hotbar frame. Draws a smoothly-gliding selection box over the hotbar
 * each frame based on the selected slot. Purely cosmetic.
 */
public final class AnimatedHotbar {
    private AnimatedHotbar() {}

    private static final int BAR_W = 182, BAR_H = 22, SLOT = 20, SEL = 24;
    private static final double SPEED = 18.0;
    private static double pos = -1.0;
    private static long lastNanos = 0;

    public static void reset() { pos = -1.0; lastNanos = 0; }

    public static void render(class_332 ctx, class_310 mc) {
        NexusConfig cfg = NexusConfig.get();
        if (!cfg.animatedHotbar || mc.field_1724 == null || mc.field_1724.method_7325()) return;
        int slot = mc.field_1724.method_31548().field_7545;
        if (slot < 0 || slot > 8) return;

        long now = System.nanoTime();
        // Seconds since the last frame; the first frame gets 0, and gaps are capped at 0.2 s.
        double dt = (lastNanos == 0) ? 0 : Math.min(0.2, (now - lastNanos) / 1_000_000_000.0);
        lastNanos = now;

        if (pos < 0) pos = slot;
        // At 60 fps, moving from slot 0 to 4: factor 1 - exp(-0.3) ≈ 0.26, so pos becomes about
        // 1.04.
        pos += (slot - pos) * (1.0 - Math.exp(-SPEED * dt));
        if (Math.abs(slot - pos) < 0.01) pos = slot;

        int sw = ctx.method_51421(), sh = ctx.method_51443();
        // With width 480, slot 0 sits at 240 - 91 - 1 = 148; slot 2 gives 188.
        int x = (int) Math.round((sw / 2.0 - BAR_W / 2.0 - 1.0) + pos * SLOT);
        int y = sh - BAR_H - 1;
        int c = Chroma.accent();

        // Translucent fill + border of the sliding selection frame.
        ctx.method_25294(x + 2, y + 2, x + SEL - 2, y + SEL - 2, (c & 0xFFFFFF) | 0x33000000);
        // Top, bottom, left and right edges, each 2 px thick.
        ctx.method_25294(x, y, x + SEL, y + 2, c);
        ctx.method_25294(x, y + SEL - 2, x + SEL, y + SEL, c);
        ctx.method_25294(x, y, x + 2, y + SEL, c);
        ctx.method_25294(x + SEL - 2, y, x + SEL, y + SEL, c);
    }
}
