package net.minecraft;

/** Stand-in for Minecraft's PlayerSkinDrawer (class_7532): draws a player's head from a skin. */
public class class_7532 {
    private class_7532() {
    }

    /** draw(DrawContext, SkinTextures, x, y, size): the face with its hat layer, size x size. */
    public static void method_52722(class_332 ctx, class_8685 textures, int x, int y, int size) {
        ctx.hostHead(textures.comp_1626(), x, y, size);
    }
}
