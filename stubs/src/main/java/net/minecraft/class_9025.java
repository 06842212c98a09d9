package net.minecraft;

/**
 * Stand-in for Minecraft's StyledNumberFormat (class_9025): the number in a colour. The colour is
 * kept as a § formatting prefix ("§c" red), which the text renderer applies.
 */
public record class_9025(String comp_5122) implements class_9022 {
    /** RED: the vanilla sidebar's default. */
    public static final class_9025 field_47567 = new class_9025("§c");

    @Override
    public class_5250 method_55335(int number) {
        // The § prefix goes into the string itself, unlike Minecraft, which puts the colour in the
        // text's style.
        return class_2561.method_43470(comp_5122 + number);
    }
}
