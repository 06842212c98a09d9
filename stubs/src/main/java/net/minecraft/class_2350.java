package net.minecraft;

/** Stand-in for Minecraft's Direction (class_2350): the six block faces. */
public enum class_2350 {
    /**
     * Up and down, which the game's Direction has, are absent here.
     */
    field_11043("north"),
    field_11035("south"),
    field_11039("west"),
    field_11034("east");

    /** The four horizontal directions in the game's horizontal-id order (south, west, north, east). */
    private static final class_2350[] HORIZONTAL = { field_11035, field_11039, field_11043, field_11034 };

    private final String name;

    class_2350(String name) {
        this.name = name;
    }

    /** asString: the lower-case name ("north"). */
    public String method_10151() {
        return name;
    }

    /** fromHorizontal(id): id taken modulo 4. */
    public static class_2350 method_10139(int id) {
        return HORIZONTAL[Math.floorMod(id, 4)];
    }

    /** fromHorizontalDegrees(yaw): the facing a yaw points to (0 = south, 90 = west). */
    public static class_2350 method_10150(double yaw) {
        return method_10139((int) Math.floor(yaw / 90.0 + 0.5) & 3);
    }

    @Override
    public String toString() {
        return name;
    }
}
