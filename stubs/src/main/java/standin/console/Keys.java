package standin.console;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Host-side key names for the console (not part of the game): turns "C", "ESCAPE", "RIGHT_SHIFT",
 * "F1" or a plain GLFW code into the GLFW key code, using GLFW's own numbering.
 */
final class Keys {

    private static final Map<String, Integer> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("SPACE", 32);
        NAMES.put("APOSTROPHE", 39);
        NAMES.put("COMMA", 44);
        NAMES.put("MINUS", 45);
        NAMES.put("PERIOD", 46);
        NAMES.put("SLASH", 47);
        for (int d = 0; d <= 9; d++) {
            NAMES.put(String.valueOf(d), 48 + d);
        }
        NAMES.put("SEMICOLON", 59);
        NAMES.put("EQUAL", 61);
        for (char c = 'A'; c <= 'Z'; c++) {
            NAMES.put(String.valueOf(c), (int) c);
        }
        NAMES.put("LEFT_BRACKET", 91);
        NAMES.put("BACKSLASH", 92);
        NAMES.put("RIGHT_BRACKET", 93);
        NAMES.put("GRAVE_ACCENT", 96);
        NAMES.put("ESCAPE", 256);
        NAMES.put("ENTER", 257);
        NAMES.put("TAB", 258);
        NAMES.put("BACKSPACE", 259);
        NAMES.put("INSERT", 260);
        NAMES.put("DELETE", 261);
        NAMES.put("RIGHT", 262);
        NAMES.put("LEFT", 263);
        NAMES.put("DOWN", 264);
        NAMES.put("UP", 265);
        NAMES.put("PAGE_UP", 266);
        NAMES.put("PAGE_DOWN", 267);
        NAMES.put("HOME", 268);
        NAMES.put("END", 269);
        NAMES.put("CAPS_LOCK", 280);
        for (int f = 1; f <= 25; f++) {
            NAMES.put("F" + f, 289 + f);
        }
        NAMES.put("LEFT_SHIFT", 340);
        NAMES.put("LEFT_CONTROL", 341);
        NAMES.put("LEFT_ALT", 342);
        NAMES.put("LEFT_SUPER", 343);
        NAMES.put("RIGHT_SHIFT", 344);
        NAMES.put("RIGHT_CONTROL", 345);
        NAMES.put("RIGHT_ALT", 346);
        NAMES.put("RIGHT_SUPER", 347);
        NAMES.put("MENU", 348);
        // short aliases
        NAMES.put("ESC", 256);
        NAMES.put("SHIFT", 340);
        NAMES.put("LSHIFT", 340);
        NAMES.put("RSHIFT", 344);
        NAMES.put("CTRL", 341);
        NAMES.put("ALT", 342);
    }

    private Keys() {
    }

    /** The GLFW key code for a name or number; throws on an unknown name. */
    static int code(String name) {
        String n = name.trim();
        // one digit is the digit key; two or more digits are a GLFW code
        if (n.matches("-?\\d{2,}|-\\d")) {
            return Integer.parseInt(n);
        }
        String upper = n.toUpperCase(Locale.ROOT);
        if (upper.startsWith("GLFW_KEY_")) {
            upper = upper.substring("GLFW_KEY_".length());
        } else if (upper.startsWith("KEY_")) {
            upper = upper.substring("KEY_".length());
        }
        Integer code = NAMES.get(upper);
        if (code != null) {
            return code;
        }
        Integer fromGlfw = glfwConstant("GLFW_KEY_" + upper);
        if (fromGlfw != null) {
            return fromGlfw;
        }
        throw new IllegalArgumentException("unknown key: " + name);
    }

    /** A readable name for a GLFW key code. */
    static String name(int code) {
        for (Map.Entry<String, Integer> e : NAMES.entrySet()) {
            if (e.getValue() == code) {
                return e.getKey();
            }
        }
        return String.valueOf(code);
    }

    private static Integer glfwConstant(String field) {
        try {
            Field f = Class.forName("org.lwjgl.glfw.GLFW").getField(field);
            return f.getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
