package net.minecraft;

/** Stand-in for Minecraft's Drawable (class_4068): something a screen draws each frame. */
public interface class_4068 {
    /** render(DrawContext, mouseX, mouseY, delta). */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
