package net.minecraft;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's SimpleOption (class_7172): one option value with its saved name, a
 * validator that keeps values in range, and a callback run when the value changes.
 */
public final class class_7172<T> {
    private final String key;
    private final UnaryOperator<T> validator;
    private final Consumer<T> changeCallback;
    private T value;

    public class_7172(String key, T defaultValue, UnaryOperator<T> validator, Consumer<T> changeCallback) {
        this.key = key;
        this.validator = validator == null ? v -> v : validator;
        this.changeCallback = changeCallback == null ? v -> {} : changeCallback;
        this.value = defaultValue;
    }

    /** An integer option kept within min..max. */
    public static class_7172<Integer> hostIntRange(String key, int def, int min, int max, Consumer<Integer> onChange) {
        // Out-of-range values are clamped here; the game logs them and uses the default instead.
        return new class_7172<>(key, def, v -> v == null ? def : Math.max(min, Math.min(max, v)), onChange);
    }

    /** getValue. */
    public T method_41753() { return value; }

    /** setValue: out-of-range values are brought into range; the callback runs on a change. */
    public void method_41748(T newValue) {
        T v = validator.apply(newValue);
        if (v == null || v.equals(value)) return;
        value = v;
        changeCallback.accept(v);
    }

    /** Host: sets the value from options.txt without running the change callback. */
    void hostLoad(T v) {
        T checked = validator.apply(v);
        if (checked != null) value = checked;
    }

    @Override
    public String toString() { return key + ":" + value; }
}
