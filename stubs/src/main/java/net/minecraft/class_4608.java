package net.minecraft;

/**
 * Stand-in for Minecraft's OverlayTexture (class_4608): the small 16x16 texture the game uses to
 * tint hurt entities red and flashing creepers white. Here it only holds that texture in its
 * private field, which the mod's OverlayTextureAccessor mixin reads; nothing in the stand-in game
 * draws with it.
 */
public class class_4608 {
    private final class_1043 field_21013;

    public class_4608() {
        // The game builds a 16x16 image without mipmaps for the overlay colours.
        this.field_21013 = new class_1043(new class_1011(16, 16, false));
    }
}
