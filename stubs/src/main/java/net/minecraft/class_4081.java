package net.minecraft;

/** Stand-in for Minecraft's StatusEffectCategory (class_4081): good, bad or neither. */
public enum class_4081 {
    /** BENEFICIAL. */
    field_18271,
    /** HARMFUL. */
    field_18272,
    /** NEUTRAL. */
    field_18273;
}
