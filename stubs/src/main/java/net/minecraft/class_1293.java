package net.minecraft;

/**
 * Stand-in for Minecraft's StatusEffectInstance (class_1293): an active effect with its time left
 * (ticks; -1 = infinite) and amplifier (0 = level I).
 */
public class class_1293 {
    /** INFINITE duration. */
    public static final int field_40709 = -1;

    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffectType. */
    public class_6880<class_1291> method_5579() { return type; }

    /** getDuration: ticks left. */
    public int method_5584() { return duration; }

    /** getAmplifier. */
    public int method_5578() { return amplifier; }

    /** isInfinite. */
    public boolean method_48559() { return duration == field_40709; }

    /** getTranslationKey. */
    public String method_5586() { return type.comp_349().method_5567(); }

    /** One tick passes: false once the effect has run out (host side of the game's update). */
    boolean hostTick() {
        if (method_48559()) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return method_5586() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration;
    }
}
