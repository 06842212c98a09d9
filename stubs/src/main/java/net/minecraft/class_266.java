package net.minecraft;

/**
 * Stand-in for Minecraft's ScoreboardObjective (class_266): a named score column with a display
 * name and an optional number format.
 */
public class class_266 {
    private final class_269 scoreboard;
    private final String name;
    private class_2561 displayName;
    private class_9022 numberFormat;

    public class_266(class_269 scoreboard, String name, class_2561 displayName, class_9022 numberFormat) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = displayName;
        this.numberFormat = numberFormat;
    }

    /** getScoreboard. */
    public class_269 method_1117() { return scoreboard; }

    /** getDisplayName. */
    public class_2561 method_1114() { return displayName; }

    /** getNumberFormatOr(default). */
    public class_9022 method_55380(class_9022 fallback) { return numberFormat != null ? numberFormat : fallback; }
}
