package net.minecraft;

/**
 * Stand-in for Minecraft's ScoreboardEntry (class_9011): one score holder's score on an objective,
 * with an optional display name and number format of its own.
 */
public record class_9011(String comp_2127, int comp_2128, class_2561 comp_2129, class_9022 comp_2130) {
    /** hidden: holders whose name starts with '#' are not shown. */
    public boolean method_55385() {
        return comp_2127.startsWith("#");
    }

    /** name: the display name, or the holder's name as text. */
    public class_2561 method_55387() {
        return comp_2129 != null ? comp_2129 : class_2561.method_43470(comp_2127);
    }

    /** formatted(format): the score in this entry's own format, else the given one. */
    public class_2561 method_55386(class_9022 format) {
        return (comp_2130 != null ? comp_2130 : format).method_55335(comp_2128);
    }
}
