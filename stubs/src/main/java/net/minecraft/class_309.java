package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Keyboard (class_309): the window's key and character callbacks.
 * F1 hides the HUD; Escape with a world and no screen opens the game menu
 * ({@code openGameMenu(false)}); with a screen open, keys and characters go to the screen;
 * otherwise keys go to the key bindings. The host calls the callbacks as GLFW would.
 */
public class class_309 {
    private final class_310 client;
    /**
     * The text is kept only in this field; Minecraft's Keyboard writes it to the system clipboard
     * through GLFW.
     */
    private String clipboard = "";

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey(window, key, scancode, action, modifiers). */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (window != client.method_22683().method_4490()) return;
        class_437 screen = client.field_1755;
        if (action != GLFW.GLFW_RELEASE && screen == null && key == GLFW.GLFW_KEY_ESCAPE) {
            // Escape in game opens the menu; with F3 held it only pauses.
            boolean f3 = class_3675.method_15987(window, GLFW.GLFW_KEY_F3);
            if (client.field_1687 != null) client.method_20539(f3);
        }
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_F1 && screen == null) {
            client.field_1690.field_1842 = !client.field_1690.field_1842;
        }
        if (client.method_18506() != null) return;
        if (screen != null) {
            if (action == GLFW.GLFW_PRESS || action == GLFW.GLFW_REPEAT) {
                screen.method_25404(key, scancode, modifiers);
            } else if (action == GLFW.GLFW_RELEASE) {
                screen.method_16803(key, scancode, modifiers);
            }
            return;
        }
        class_3675.class_306 k = class_3675.method_15985(key, scancode);
        if (action == GLFW.GLFW_RELEASE) {
            class_304.method_1416(k, false);
        } else {
            class_304.method_1416(k, true);
            if (action == GLFW.GLFW_PRESS) class_304.method_1420(k);
        }
    }

    /** onChar(window, codePoint, modifiers): typed characters go to the open screen. */
    public void method_1457(long window, int codePoint, int modifiers) {
        if (window != client.method_22683().method_4490()) return;
        class_437 screen = client.field_1755;
        if (screen == null || client.method_18506() != null) return;
        if (Character.charCount(codePoint) == 1) {
            screen.method_25400((char) codePoint, modifiers);
        } else {
            for (char c : Character.toChars(codePoint)) screen.method_25400(c, modifiers);
        }
    }

    /** setClipboard. */
    public void method_1455(String text) { clipboard = text == null ? "" : text; }
}
