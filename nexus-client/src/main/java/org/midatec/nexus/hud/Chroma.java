package org.midatec.nexus.hud;

import org.midatec.nexus.config.NexusConfig;

/**
 * The HUD accent colour: the config's brand accent, or, while Rainbow HUD (hudChroma) is on,
 * a hue that drifts over time.
 */
public final class Chroma {
    private Chroma() {}

    /** One full trip round the colour wheel takes this long. */
    private static final long CYCLE_MS = 6000;
    // Saturation and brightness of the brand purple (#A855F7), so the rainbow keeps its tone.
    private static final float SAT = 0.66f, BRIGHT = 0.97f;

    /** The accent as opaque ARGB. */
    public static int accent() {
        // Looked up on every call, so a config change shows on the next frame.
        NexusConfig cfg = NexusConfig.get();
        // With Rainbow HUD off, the configured accent is returned as stored, whatever its alpha.
        if (!cfg.hudChroma) return cfg.accent;
        // The hue follows the wall clock, so every module drawn in one frame gets the same colour.
        float hue = (System.currentTimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        // Alpha is forced to opaque. Example: 1500 ms into a cycle gives hue 0.25.
        return 0xFF000000 | (java.awt.Color.HSBtoRGB(hue, SAT, BRIGHT) & 0xFFFFFF);
    }

    /** The accent with its alpha replaced by {@code alpha} (0-255). */
    public static int accentAlpha(int alpha) {
        // The alpha is masked to one byte, so 0x1CC becomes 0xCC. The colour bits come from
        // accent() and change with the rainbow.
        return ((alpha & 0xFF) << 24) | (accent() & 0xFFFFFF);
    }
}
