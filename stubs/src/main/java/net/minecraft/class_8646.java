package net.minecraft;

/** Stand-in for Minecraft's ScoreboardDisplaySlot (class_8646): where an objective is shown. */
public enum class_8646 {
    /** LIST: the tab list. */
    field_45157("list"),
    /** SIDEBAR: the board on the right of the screen. */
    field_45158("sidebar"),
    /** BELOW_NAME. */
    field_45159("below_name");

    private final String id;

    class_8646(String id) {
        this.id = id;
    }

    /** asString. */
    public String method_15434() {
        return id;
    }
}
