package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft's RegistryEntry (class_6880): a registered value together with its key.
 */
public interface class_6880<T> {
    /** value(). */
    T comp_349();

    /** getKey: the entry's registry key, if it has one. */
    Optional<class_5321<T>> method_40230();

    /** A registered entry (host helper). */
    static <T> class_6880<T> hostOf(T value, class_5321<T> key) {
        return new Reference<>(value, key);
    }

    /** A plain reference entry: value plus key. */
    record Reference<T>(T value, class_5321<T> key) implements class_6880<T> {
        @Override public T comp_349() { return value; }
        @Override public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }
    }
}
