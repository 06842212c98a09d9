package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's Biome (class_1959). A biome is known by its registry key; the world
 * file names it ("minecraft:cherry_grove") and {@link #hostEntry} makes (or reuses) the entry.
 */
public class class_1959 {
    private static final Map<class_5321<class_1959>, class_6880<class_1959>> ENTRIES = new LinkedHashMap<>();

    private final float temperature;
    private final boolean precipitation;

    public class_1959(float temperature, boolean precipitation) {
        this.temperature = temperature;
        this.precipitation = precipitation;
    }

    /** The registry entry of the biome with this id, made on first use (host helper). */
    public static synchronized class_6880<class_1959> hostEntry(String id) {
        class_5321<class_1959> key = class_5321.hostOf("worldgen/biome", id);
        // Every id shares 0.8 temperature and precipitation, unlike the game's own biomes.
        return ENTRIES.computeIfAbsent(key, k -> class_6880.hostOf(new class_1959(0.8f, true), k));
    }
}
