package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for LWJGL's GLFW binding: the constants the game and the mod use, and the key and
 * mouse-button state of the one (headless) window. The host sets that state with
 * {@link #hostSetKey} / {@link #hostSetMouseButton}; {@link #glfwGetKey} and
 * {@link #glfwGetMouseButton} read it back, as GLFW would for a real window.
 */
public final class GLFW {
    private GLFW() {}

    public static final int GLFW_RELEASE = 0, GLFW_PRESS = 1, GLFW_REPEAT = 2;

    public static final int GLFW_MOUSE_BUTTON_LEFT = 0, GLFW_MOUSE_BUTTON_RIGHT = 1,
            GLFW_MOUSE_BUTTON_MIDDLE = 2;

    public static final int GLFW_KEY_UNKNOWN = -1, GLFW_KEY_SPACE = 32, GLFW_KEY_APOSTROPHE = 39,
            GLFW_KEY_COMMA = 44, GLFW_KEY_MINUS = 45, GLFW_KEY_PERIOD = 46, GLFW_KEY_SLASH = 47,
            GLFW_KEY_0 = 48, GLFW_KEY_1 = 49, GLFW_KEY_SEMICOLON = 59, GLFW_KEY_EQUAL = 61,
            GLFW_KEY_A = 65, GLFW_KEY_C = 67, GLFW_KEY_D = 68, GLFW_KEY_E = 69, GLFW_KEY_F = 70,
            GLFW_KEY_Q = 81, GLFW_KEY_S = 83, GLFW_KEY_T = 84, GLFW_KEY_W = 87,
            GLFW_KEY_LEFT_BRACKET = 91, GLFW_KEY_BACKSLASH = 92, GLFW_KEY_RIGHT_BRACKET = 93,
            GLFW_KEY_GRAVE_ACCENT = 96, GLFW_KEY_WORLD_1 = 161, GLFW_KEY_WORLD_2 = 162,
            GLFW_KEY_ESCAPE = 256, GLFW_KEY_ENTER = 257, GLFW_KEY_TAB = 258,
            GLFW_KEY_BACKSPACE = 259, GLFW_KEY_INSERT = 260, GLFW_KEY_DELETE = 261,
            GLFW_KEY_RIGHT = 262, GLFW_KEY_LEFT = 263, GLFW_KEY_DOWN = 264, GLFW_KEY_UP = 265,
            GLFW_KEY_PAGE_UP = 266, GLFW_KEY_PAGE_DOWN = 267, GLFW_KEY_HOME = 268,
            GLFW_KEY_END = 269, GLFW_KEY_CAPS_LOCK = 280, GLFW_KEY_SCROLL_LOCK = 281,
            GLFW_KEY_NUM_LOCK = 282, GLFW_KEY_PRINT_SCREEN = 283, GLFW_KEY_PAUSE = 284,
            GLFW_KEY_F1 = 290, GLFW_KEY_F2 = 291, GLFW_KEY_F3 = 292, GLFW_KEY_F5 = 294,
            GLFW_KEY_F11 = 300, GLFW_KEY_KP_0 = 320, GLFW_KEY_KP_DECIMAL = 330,
            GLFW_KEY_KP_DIVIDE = 331, GLFW_KEY_KP_MULTIPLY = 332, GLFW_KEY_KP_SUBTRACT = 333,
            GLFW_KEY_KP_ADD = 334, GLFW_KEY_KP_ENTER = 335, GLFW_KEY_KP_EQUAL = 336,
            GLFW_KEY_LEFT_SHIFT = 340, GLFW_KEY_LEFT_CONTROL = 341, GLFW_KEY_LEFT_ALT = 342,
            GLFW_KEY_LEFT_SUPER = 343, GLFW_KEY_RIGHT_SHIFT = 344, GLFW_KEY_RIGHT_CONTROL = 345,
            GLFW_KEY_RIGHT_ALT = 346, GLFW_KEY_RIGHT_SUPER = 347, GLFW_KEY_MENU = 348;

    // State of the one window: which keys and buttons are down, and its content scale.
    private static final Set<Integer> keysDown = new HashSet<>();
    private static final Set<Integer> buttonsDown = new HashSet<>();
    private static float contentScaleX = 1f, contentScaleY = 1f;

    /** GLFW_PRESS while the key is held, else GLFW_RELEASE. */
    public static synchronized int glfwGetKey(long window, int key) {
        // The window argument is ignored: every handle reads this one key set, unlike GLFW, which
        // keeps key state per window.
        return keysDown.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** GLFW_PRESS while the mouse button is held, else GLFW_RELEASE. */
    public static synchronized int glfwGetMouseButton(long window, int button) {
        return buttonsDown.contains(button) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** Writes the window's content scale (1 unless the host set another). */
    public static synchronized void glfwGetWindowContentScale(long window, float[] xscale, float[] yscale) {
        if (xscale != null && xscale.length > 0) xscale[0] = contentScaleX;
        if (yscale != null && yscale.length > 0) yscale[0] = contentScaleY;
    }

    /** Seconds since the stand-in was loaded. */
    public static double glfwGetTime() {
        return (System.nanoTime() - START) / 1e9;
    }
    private static final long START = System.nanoTime();

    // ---- host side ----

    /** Host: marks a key (GLFW code) as held or released. */
    public static synchronized void hostSetKey(int key, boolean down) {
        if (down) keysDown.add(key); else keysDown.remove(key);
    }

    /** Host: marks a mouse button as held or released. */
    public static synchronized void hostSetMouseButton(int button, boolean down) {
        if (down) buttonsDown.add(button); else buttonsDown.remove(button);
    }

    /** Host: sets the content scale the window reports (HiDPI displays report more than 1). */
    public static synchronized void hostSetContentScale(float x, float y) {
        contentScaleX = x;
        contentScaleY = y;
    }
}
