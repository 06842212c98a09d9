package org.midatec.nexus.hud;

/**
 * OptiFine-style smooth zoom. {@link #multiplier()} is read by
 * {@link org.midatec.nexus.mixin.GameRendererMixin} on every frame and eases the FOV between the normal
 * value (1.0) and zoomed ({@link #FACTOR}). The ease is framerate-independent (exponential approach by elapsed
 * real time), so it looks identical at 60fps and 300fps.
 */
public final class Zoom {
    private Zoom() {}

    /** True while zoom is held. */
    public static volatile boolean active = false;

    /** FOV multiplier while zoomed in. Lower = closer. */
    public static final double FACTOR = 0.30;
    /** Ease speed (higher = snappier zoom-in/out). */
    private static final double SPEED = 14.0;

    private static double current = 1.0;
    private static long lastNanos = 0;

    /** Returns the FOV multiplier for this frame (eases toward 1.0 or {@link #FACTOR}). */
    public static double multiplier() {
        long now = System.nanoTime();
        // The first frame gets dt 0, and gaps over 0.2 s are capped so a stall doesn't jump the
        // zoom.
        double dt = lastNanos == 0 ? 0 : Math.min(0.2, (now - lastNanos) / 1e9);
        lastNanos = now;

        double target = active ? FACTOR : 1.0;
        // Exponential approach: at 60 fps (dt ≈ 0.0167) each frame covers about 21% of the
        // remaining distance.
        current += (target - current) * (1.0 - Math.exp(-SPEED * dt));
        // Snaps to the target once within 0.001, so the value settles exactly on 1.0 or FACTOR.
        if (Math.abs(current - target) < 0.001) current = target;
        return current;
    }
}
