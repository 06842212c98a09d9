package org.midatec.nexus.ui;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.midatec.nexus.config.NexusConfig;

/**
 * Keeps a Nexus screen at its own GUI scale factor instead of the player's.
 *
 * <p>{@link #apply} lowers the window's scale factor while a Nexus screen is
 * open and re-lays out that screen; {@link #restore} puts the player's own
 * GUI scale back. The {@code applying} and {@code restoring} flags stop
 * re-entrant calls made while one of them is running.
 */
public final class UiScale {

    private UiScale() {}

    private static boolean restoring = false;
    /** Re-entrancy guard for {@link #apply}. */
    private static boolean applying = false;
    private static final Logger LOGGER = LoggerFactory.getLogger("nexus-client");

    /** The window's real factor — framebuffer px ÷ scaled width, rounded; never below 1. */
    public static int current(class_310 client) {
        class_1041 win = client.method_22683();
        // Example: a 2560 px framebuffer at a scaled width of 1280 gives 2; Math.max(1, ...) keeps
        // a zero scaled width from dividing by zero.
        return Math.max(1, Math.round((float) win.method_4489() / Math.max(1, win.method_4486())));
    }

    /**
     * The content scale GLFW reports for the window. A failed probe or a value
     * outside 1–8 counts as 1.
     */
    private static float contentScale(class_310 client) {
        try {
            float[] sx = new float[1], sy = new float[1];
            // Both axes are read and the larger one is used, so an uneven display still gets the
            // bigger scale.
            GLFW.glfwGetWindowContentScale(client.method_22683().method_4490(), sx, sy);
            float s = Math.max(sx[0], sy[0]);
            return s >= 1f && s <= 8f ? s : 1f;
        } catch (Throwable t) {
            return 1f;
        }
    }

    /**
     * Factor for a Nexus screen: the configured {@code nexusUiScale} (at most 6)
     * when it is set, otherwise {@code targetGuiScale} times the window's
     * content scale, as resolved by the window.
     */
    public static int targetFactor(class_310 client, int targetGuiScale) {
        class_1041 win = client.method_22683();
        boolean unicode = client.method_1573();
        int forced = NexusConfig.get().nexusUiScale;
        // The forced value goes through the window's own resolution too, so it still cannot exceed
        // what the window allows.
        if (forced > 0) return win.method_4476(Math.min(forced, 6), unicode);
        // Example: target 2 on a display with content scale 1.5 gives 3 points.
        int points = Math.max(1, Math.round(targetGuiScale * contentScale(client)));
        return win.method_4476(points, unicode);
    }

    /** The largest factor the window can use right now. */
    public static int maxFactor(class_310 client) {
        try {
            // Passing 0 asks the window to resolve its automatic factor, which is the largest one
            // that fits.
            return client.method_22683().method_4476(0, client.method_1573());
        } catch (Exception e) {
            return 4;
        }
    }

    /** Lowers the window's factor to the target one if it is currently higher; returns whether it did. */
    public static boolean apply(class_310 client, int targetGuiScale) {
        // Calls made while restore is running are refused as well, so re-layouts triggered by the
        // restore cannot lower the scale again.
        if (restoring || applying) return false;
        applying = true;
        try {
            class_1041 win = client.method_22683();
            int target = targetFactor(client, targetGuiScale);
            // apply only ever lowers the factor; if the player's scale is already at or below the
            // target, nothing changes.
            if (current(client) <= target) return false;
            win.method_15997(target);
            class_437 screen = client.field_1755;
            if (screen != null) // changing the factor alone does not re-lay out the open screen
                screen.method_25410(client, win.method_4486(), win.method_4502());
            return true;
        } catch (Exception e) {
            // Declare failure so the caller draws at the player's own scale instead.
            LOGGER.warn("UiScale.apply failed; this screen renders at the player's own scale", e);
            return false;
        } finally {
            // The flag is cleared in finally so an exception cannot leave apply refusing every
            // later call.
            applying = false;
        }
    }

    /** Put the player's own factor back. */
    public static void restore(class_310 client) {
        restoring = true;
        try {
            class_1041 win = client.method_22683();
            int normal = win.method_4476(client.field_1690.method_42474().method_41753(), client.method_1573());
            // Skipping an unchanged factor avoids a full resource reload below.
            if (current(client) == normal) return;
            win.method_15997(normal);
            // Re-lays out the whole client at the restored factor, not just the open screen.
            client.method_15993();
        } catch (Exception e) {
            LOGGER.warn("UiScale.restore failed; the player's GUI scale may stay capped", e);
        } finally {
            restoring = false;
        }
    }
}
