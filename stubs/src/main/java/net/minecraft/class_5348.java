package net.minecraft;

/**
 * Stand-in for Minecraft's StringVisitable (class_5348): anything that can be read as a plain
 * string (texts, and the pieces text wrapping produces).
 */
public interface class_5348 {
    /** The plain string, formatting codes kept. */
    String getString();
}
