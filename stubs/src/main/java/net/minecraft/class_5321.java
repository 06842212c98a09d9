package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for Minecraft's RegistryKey (class_5321): the id of an entry in a registry (a biome,
 * a dimension, an effect).
 */
public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** A key in the named registry (host helper: registry e.g. "worldgen/biome", id e.g. "minecraft:plains"). */
    public static <T> class_5321<T> hostOf(String registry, String id) {
        return new class_5321<>(hostId(registry), hostId(id));
    }

    /** getValue: the entry's identifier. */
    public class_2960 method_29177() {
        return value;
    }

    /** "ns:path" (or "minecraft:path" when no namespace is given) as an identifier. */
    static class_2960 hostId(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? class_2960.method_60655("minecraft", id)
                : class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public boolean equals(Object o) {
        // Compared by value here; the game interns its keys and compares them by identity.
        return o instanceof class_5321<?> k && Objects.equals(String.valueOf(k.registry), String.valueOf(registry))
                && Objects.equals(String.valueOf(k.value), String.valueOf(value));
    }

    @Override
    public int hashCode() {
        return Objects.hash(String.valueOf(registry), String.valueOf(value));
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
