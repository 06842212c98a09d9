package net.minecraft;

/**
 * Stand-in for Minecraft's SkinTextures (class_8685): the textures a player is drawn with.
 * comp_1626 skin texture, comp_1911 skin URL (null for a default skin), comp_1627 cape,
 * comp_1628 elytra, comp_1629 arm model, comp_1630 whether the textures were signed.
 */
public record class_8685(class_2960 comp_1626, String comp_1911, class_2960 comp_1627,
                         class_2960 comp_1628, class_8685.class_7920 comp_1629, boolean comp_1630) {

    /** Stand-in for SkinTextures.Model (class_7920): the player model's arm width. */
    public enum class_7920 {
        /** SLIM: the three-pixel arms. */
        field_41122("slim"),
        /** WIDE: the classic four-pixel arms. */
        field_41123("default");

        private final String name;

        class_7920(String name) {
            this.name = name;
        }

        /** fromModelMetadata: "slim" is slim, anything else wide. */
        public static class_7920 method_52856(String name) {
            return "slim".equals(name) ? field_41122 : field_41123;
        }
    }
}
