package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's InputUtil (class_3675): key objects ({@link class_306}), key types
 * ({@link class_307}), and the names keys are saved under in options.txt
 * ({@code key.keyboard.right.shift} and so on) matched to GLFW codes.
 */
public class class_3675 {

    /** The unbound key ({@code key.keyboard.unknown}, code -1). */
    public static final class_306 field_16237;

    static {
        field_16237 = class_307.field_1668.method_1447(GLFW.GLFW_KEY_UNKNOWN);
    }

    /** fromKeyCode: the key for a GLFW key code, or for the scancode when the code is unknown. */
    public static class_306 method_15985(int keyCode, int scanCode) {
        return keyCode == GLFW.GLFW_KEY_UNKNOWN
                ? class_307.field_1671.method_1447(scanCode)
                : class_307.field_1668.method_1447(keyCode);
    }

    /** fromTranslationKey: the key saved under a name such as {@code key.keyboard.c}. */
    public static class_306 method_15981(String translationKey) {
        class_306 known = class_306.KEYS.get(translationKey);
        if (known != null) return known;
        for (class_307 type : class_307.values()) {
            if (translationKey.startsWith(type.name)) {
                // Names with a number after the type name ("key.keyboard.344") stand for that code.
                int code = Integer.parseInt(translationKey.substring(type.name.length() + 1));
                if (type == class_307.field_1672) code--;
                return type.method_1447(code);
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + translationKey);
    }

    /** isKeyPressed: whether the window reports the key as held. */
    public static boolean method_15987(long handle, int code) {
        return GLFW.glfwGetKey(handle, code) == GLFW.GLFW_PRESS;
    }

    /**
     * Host: the GLFW code for a key the console names: a number, a saved name
     * ({@code key.keyboard.right.shift}), a short name ({@code right.shift}, {@code a}, {@code f1})
     * or a GLFW constant name ({@code RIGHT_SHIFT}, {@code GLFW_KEY_RIGHT_SHIFT}). -1 when unknown.
     */
    public static int hostKeyCode(String name) {
        String n = name.trim();
        if (n.matches("-?\\d+")) return Integer.parseInt(n);
        String lower = n.toLowerCase(Locale.ROOT);
        if (lower.startsWith("glfw_key_")) lower = lower.substring(9);
        if (lower.startsWith("key.keyboard.")) lower = lower.substring(13);
        String dotted = lower.replace('_', '.');
        for (Map.Entry<Integer, String> e : class_307.KEY_NAMES.entrySet()) {
            if (e.getValue().equals(lower) || e.getValue().equals(dotted)) return e.getKey();
        }
        switch (dotted) {
            case "esc": return GLFW.GLFW_KEY_ESCAPE;
            case "return": return GLFW.GLFW_KEY_ENTER;
            case "shift": return GLFW.GLFW_KEY_LEFT_SHIFT;
            case "ctrl": case "control": return GLFW.GLFW_KEY_LEFT_CONTROL;
            case "alt": return GLFW.GLFW_KEY_LEFT_ALT;
            case "rshift": return GLFW.GLFW_KEY_RIGHT_SHIFT;
            case "lshift": return GLFW.GLFW_KEY_LEFT_SHIFT;
            default: return GLFW.GLFW_KEY_UNKNOWN;
        }
    }

    /** Host: the saved name of a keyboard key code ({@code right.shift}), or null. */
    public static String hostKeyName(int code) {
        return class_307.KEY_NAMES.get(code);
    }

    /** Stand-in for InputUtil.Key: one key of one type, with the name it is saved under. */
    public static final class class_306 {
        static final Map<String, class_306> KEYS = new HashMap<>();

        private final String translationKey;
        private final class_307 type;
        private final int code;

        class_306(String translationKey, class_307 type, int code) {
            this.translationKey = translationKey;
            this.type = type;
            this.code = code;
            KEYS.put(translationKey, this);
        }

        /** getTranslationKey: the saved name, e.g. {@code key.keyboard.right.shift}. */
        public String method_1441() { return translationKey; }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof class_306 k)) return false;
            return code == k.code && type == k.type;
        }

        @Override public int hashCode() { return type.hashCode() * 31 + code; }

        @Override public String toString() { return translationKey; }
    }

    /** Stand-in for InputUtil.Type: keyboard key codes, scancodes and mouse buttons. */
    public enum class_307 {
        field_1668("key.keyboard"),
        field_1671("scancode"),
        field_1672("key.mouse");

        final String name;
        private final Map<Integer, class_306> map = new HashMap<>();

        class_307(String name) { this.name = name; }

        /** Names of the keyboard keys, by GLFW code, as the game saves them. */
        static final Map<Integer, String> KEY_NAMES = new LinkedHashMap<>();

        // Filled here, in the enum, so a key made from a code before InputUtil itself is loaded
        // still gets its proper name.
        static {
            for (char c = 'a'; c <= 'z'; c++) KEY_NAMES.put(GLFW.GLFW_KEY_A + (c - 'a'), String.valueOf(c));
            for (int d = 0; d <= 9; d++) KEY_NAMES.put(GLFW.GLFW_KEY_0 + d, String.valueOf(d));
            for (int f = 1; f <= 25; f++) KEY_NAMES.put(GLFW.GLFW_KEY_F1 + f - 1, "f" + f);
            for (int d = 0; d <= 9; d++) KEY_NAMES.put(GLFW.GLFW_KEY_KP_0 + d, "keypad." + d);
            KEY_NAMES.put(GLFW.GLFW_KEY_SPACE, "space");
            KEY_NAMES.put(GLFW.GLFW_KEY_APOSTROPHE, "apostrophe");
            KEY_NAMES.put(GLFW.GLFW_KEY_COMMA, "comma");
            KEY_NAMES.put(GLFW.GLFW_KEY_MINUS, "minus");
            KEY_NAMES.put(GLFW.GLFW_KEY_PERIOD, "period");
            KEY_NAMES.put(GLFW.GLFW_KEY_SLASH, "slash");
            KEY_NAMES.put(GLFW.GLFW_KEY_SEMICOLON, "semicolon");
            KEY_NAMES.put(GLFW.GLFW_KEY_EQUAL, "equal");
            KEY_NAMES.put(GLFW.GLFW_KEY_LEFT_BRACKET, "left.bracket");
            KEY_NAMES.put(GLFW.GLFW_KEY_BACKSLASH, "backslash");
            KEY_NAMES.put(GLFW.GLFW_KEY_RIGHT_BRACKET, "right.bracket");
            KEY_NAMES.put(GLFW.GLFW_KEY_GRAVE_ACCENT, "grave.accent");
            KEY_NAMES.put(GLFW.GLFW_KEY_WORLD_1, "world.1");
            KEY_NAMES.put(GLFW.GLFW_KEY_WORLD_2, "world.2");
            KEY_NAMES.put(GLFW.GLFW_KEY_ESCAPE, "escape");
            KEY_NAMES.put(GLFW.GLFW_KEY_ENTER, "enter");
            KEY_NAMES.put(GLFW.GLFW_KEY_TAB, "tab");
            KEY_NAMES.put(GLFW.GLFW_KEY_BACKSPACE, "backspace");
            KEY_NAMES.put(GLFW.GLFW_KEY_INSERT, "insert");
            KEY_NAMES.put(GLFW.GLFW_KEY_DELETE, "delete");
            KEY_NAMES.put(GLFW.GLFW_KEY_RIGHT, "right");
            KEY_NAMES.put(GLFW.GLFW_KEY_LEFT, "left");
            KEY_NAMES.put(GLFW.GLFW_KEY_DOWN, "down");
            KEY_NAMES.put(GLFW.GLFW_KEY_UP, "up");
            KEY_NAMES.put(GLFW.GLFW_KEY_PAGE_UP, "page.up");
            KEY_NAMES.put(GLFW.GLFW_KEY_PAGE_DOWN, "page.down");
            KEY_NAMES.put(GLFW.GLFW_KEY_HOME, "home");
            KEY_NAMES.put(GLFW.GLFW_KEY_END, "end");
            KEY_NAMES.put(GLFW.GLFW_KEY_CAPS_LOCK, "caps.lock");
            KEY_NAMES.put(GLFW.GLFW_KEY_SCROLL_LOCK, "scroll.lock");
            KEY_NAMES.put(GLFW.GLFW_KEY_NUM_LOCK, "num.lock");
            KEY_NAMES.put(GLFW.GLFW_KEY_PRINT_SCREEN, "print.screen");
            KEY_NAMES.put(GLFW.GLFW_KEY_PAUSE, "pause");
            KEY_NAMES.put(GLFW.GLFW_KEY_KP_DECIMAL, "keypad.decimal");
            KEY_NAMES.put(GLFW.GLFW_KEY_KP_DIVIDE, "keypad.divide");
            KEY_NAMES.put(GLFW.GLFW_KEY_KP_MULTIPLY, "keypad.multiply");
            KEY_NAMES.put(GLFW.GLFW_KEY_KP_SUBTRACT, "keypad.subtract");
            KEY_NAMES.put(GLFW.GLFW_KEY_KP_ADD, "keypad.add");
            KEY_NAMES.put(GLFW.GLFW_KEY_KP_ENTER, "keypad.enter");
            KEY_NAMES.put(GLFW.GLFW_KEY_KP_EQUAL, "keypad.equal");
            KEY_NAMES.put(GLFW.GLFW_KEY_LEFT_SHIFT, "left.shift");
            KEY_NAMES.put(GLFW.GLFW_KEY_LEFT_CONTROL, "left.control");
            KEY_NAMES.put(GLFW.GLFW_KEY_LEFT_ALT, "left.alt");
            KEY_NAMES.put(GLFW.GLFW_KEY_LEFT_SUPER, "left.win");
            KEY_NAMES.put(GLFW.GLFW_KEY_RIGHT_SHIFT, "right.shift");
            KEY_NAMES.put(GLFW.GLFW_KEY_RIGHT_CONTROL, "right.control");
            KEY_NAMES.put(GLFW.GLFW_KEY_RIGHT_ALT, "right.alt");
            KEY_NAMES.put(GLFW.GLFW_KEY_RIGHT_SUPER, "right.win");
            KEY_NAMES.put(GLFW.GLFW_KEY_MENU, "menu");

            method_1446(field_1668, "key.keyboard.unknown", GLFW.GLFW_KEY_UNKNOWN);
            method_1446(field_1672, "key.mouse.left", GLFW.GLFW_MOUSE_BUTTON_LEFT);
            method_1446(field_1672, "key.mouse.right", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
            method_1446(field_1672, "key.mouse.middle", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
            for (int b = 3; b <= 7; b++) method_1446(field_1672, "key.mouse." + (b + 1), b);
            for (Map.Entry<Integer, String> e : KEY_NAMES.entrySet()) {
                method_1446(field_1668, "key.keyboard." + e.getValue(), e.getKey());
            }
        }

        /** mapKey: registers a named key of a type. */
        static void method_1446(class_307 type, String translationKey, int code) {
            type.map.put(code, new class_306(translationKey, type, code));
        }

        /** createFromCode: the key for a code; unnamed codes get "type.code" names. */
        public class_306 method_1447(int code) {
            return map.computeIfAbsent(code, c -> {
                int shown = this == field_1672 ? c + 1 : c;
                return new class_306(name + "." + shown, this, c);
            });
        }
    }
}
