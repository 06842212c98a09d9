package net.minecraft;

/** Stand-in for Minecraft's NumberFormat (class_9022): how a score number is shown. */
@FunctionalInterface
public interface class_9022 {
    /** format(number). */
    class_5250 method_55335(int number);
}
