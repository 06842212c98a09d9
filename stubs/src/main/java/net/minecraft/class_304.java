package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's KeyBinding (class_304): a named action bound to one key. Keeps the
 * game's static registry (every binding by its id, and the binding of each key), counts presses
 * for {@link #method_1436} and holds the pressed state for {@link #method_1434}.
 */
public class class_304 implements Comparable<class_304> {

    /** Every binding made, by its translation key, in creation order. */
    private static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();
    /** The binding of each bound key (one binding a key, as in the game). */
    private static final Map<class_3675.class_306, class_304> KEY_TO_BINDINGS = new HashMap<>();

    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private final String category;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        this.defaultKey = this.boundKey;
        this.category = category;
        KEYS_BY_ID.put(translationKey, this);
        KEY_TO_BINDINGS.put(this.boundKey, this);
    }

    /** onKeyPressed: counts one press on the binding of this key. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) ++binding.timesPressed;
    }

    /** setKeyPressed: sets the held state of the binding of this key. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) binding.method_23481(pressed);
    }

    /** unpressAll: releases every binding (held state only; counted presses stay). */
    public static void method_1437() {
        for (class_304 binding : KEYS_BY_ID.values()) binding.method_1425();
    }

    /** updateKeysByCode: rebuilds the key-to-binding map after bindings changed keys. */
    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) KEY_TO_BINDINGS.put(binding.boundKey, binding);
    }

    /** isPressed: whether the bound key is held. */
    public boolean method_1434() { return pressed; }

    /** setPressed. */
    public void method_23481(boolean pressed) { this.pressed = pressed; }

    /** wasPressed: consumes one counted press; true while presses remain. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        --timesPressed;
        return true;
    }

    /** reset: releases the binding and drops its counted presses. */
    private void method_1425() {
        timesPressed = 0;
        method_23481(false);
    }

    /** getTranslationKey: the binding's id, e.g. {@code key.sprint}. */
    public String method_1431() { return translationKey; }

    /** getDefaultKey. */
    public class_3675.class_306 method_1429() { return defaultKey; }

    /** setBoundKey (the caller rebuilds the key map with {@link #method_1426}). */
    public void method_1422(class_3675.class_306 key) { this.boundKey = key; }

    /** isDefault: whether the binding is on its default key. */
    public boolean method_1427() { return boundKey.equals(defaultKey); }

    /** getBoundKeyTranslationKey: the name saved in options.txt, e.g. {@code key.keyboard.c}. */
    public String method_1428() { return boundKey.method_1441(); }

    @Override
    public int compareTo(class_304 other) {
        // Categories sort by name and bindings by raw key here; the game uses a fixed category
        // order and translated names.
        int c = category.compareTo(other.category);
        return c != 0 ? c : translationKey.compareTo(other.translationKey);
    }

    // ---- host side ----

    /** Host: the binding with this id, or null. */
    public static class_304 hostById(String translationKey) {
        return KEYS_BY_ID.get(translationKey);
    }

    @Override
    public String toString() {
        return translationKey + "=" + method_1428() + (pressed ? " (held)" : "");
    }
}
