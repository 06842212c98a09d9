package net.minecraft;

/**
 * Stand-in for Minecraft's Overlay (class_4071): something drawn over the whole screen, such as
 * the loading splash, which takes no input while shown.
 */
public abstract class class_4071 {
    /** render(DrawContext, mouseX, mouseY, delta). */
    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
