package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Mouse (class_312): the window's mouse callbacks. With a screen open
 * (and no overlay) it hands clicks, releases, drags, moves and scrolls to the screen in GUI
 * coordinates; with none, buttons go to the key bindings (attack, use, ...) and the wheel turns
 * the hotbar, as in the game. The host calls the callbacks as GLFW would, in window pixels.
 */
public class class_312 {
    private final class_310 client;
    private double x;
    private double y;
    /** The button held since its press (-1 for none); drags report it. */
    private int activeButton = -1;
    private double glfwTime;
    private double eventDeltaVerticalWheel;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** onMouseButton(window, button, action, mods). */
    public void method_1601(long window, int button, int action, int mods) {
        if (window != client.method_22683().method_4490()) return;
        boolean pressed = action == GLFW.GLFW_PRESS;
        if (pressed) {
            activeButton = button;
            glfwTime = GLFW.glfwGetTime();
        } else if (activeButton != -1) {
            activeButton = -1;
        }
        boolean handled = false;
        if (client.method_18506() == null && client.field_1755 != null) {
            class_437 screen = client.field_1755;
            double sx = scaledX(), sy = scaledY();
            handled = pressed ? screen.method_25402(sx, sy, button) : screen.method_25406(sx, sy, button);
        }
        if (!handled && client.field_1755 == null && client.method_18506() == null) {
            class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(button);
            class_304.method_1416(key, pressed);
            if (pressed) class_304.method_1420(key);
        }
    }

    /** onCursorPos(window, x, y): moves the cursor; with a screen, reports the move and any drag. */
    public void method_1600(long window, double x, double y) {
        if (window != client.method_22683().method_4490()) return;
        class_437 screen = client.field_1755;
        if (screen != null && client.method_18506() == null) {
            class_1041 w = client.method_22683();
            double sx = x * w.method_4486() / w.method_4480();
            double sy = y * w.method_4502() / w.method_4507();
            screen.method_16014(sx, sy);
            if (activeButton != -1 && glfwTime > 0.0) {
                double dx = (x - this.x) * w.method_4486() / w.method_4480();
                double dy = (y - this.y) * w.method_4502() / w.method_4507();
                screen.method_25403(sx, sy, activeButton, dx, dy);
            }
        }
        this.x = x;
        this.y = y;
    }

    /** onMouseScroll(window, horizontal, vertical). */
    public void method_1598(long window, double horizontal, double vertical) {
        if (window != client.method_22683().method_4490() || client.method_18506() != null) return;
        if (client.field_1755 != null) {
            client.field_1755.method_25401(scaledX(), scaledY(), horizontal, vertical);
        } else if (client.field_1724 != null) {
            // Whole wheel steps turn the hotbar, one slot a step, wrapping round.
            if (eventDeltaVerticalWheel != 0 && Math.signum(vertical) != Math.signum(eventDeltaVerticalWheel)) {
                eventDeltaVerticalWheel = 0;
            }
            // The wheel amount is added as it comes; the game first applies the Discrete Scrolling
            // and Scroll Sensitivity options.
            eventDeltaVerticalWheel += vertical;
            int steps = (int) eventDeltaVerticalWheel;
            if (steps == 0) return;
            eventDeltaVerticalWheel -= steps;
            class_1661 inv = client.field_1724.method_31548();
            inv.field_7545 = Math.floorMod(inv.field_7545 - steps, 9);
        }
    }

    /** Host: the cursor's x in GUI pixels. */
    public double scaledX() {
        class_1041 w = client.method_22683();
        return x * w.method_4486() / w.method_4480();
    }

    /** Host: the cursor's y in GUI pixels. */
    public double scaledY() {
        class_1041 w = client.method_22683();
        return y * w.method_4502() / w.method_4507();
    }
}
