package net.minecraft;

/** Stand-in for Minecraft's ScoreboardDisplaySlot (class_8646): where an objective is shown. */
public enum class_8646 {
    /** SIDEBAR: the board on the right of the screen. */
    field_45158("sidebar");

    /**
     * Only SIDEBAR exists here; Minecraft's enum also has the list and below-name slots.
     */
    private final String id;

    class_8646(String id) {
        this.id = id;
    }
}
