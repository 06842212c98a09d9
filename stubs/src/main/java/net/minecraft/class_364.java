package net.minecraft;

/**
 * Stand-in for Minecraft's Element (class_364): something on a screen that takes mouse and
 * keyboard input. Every handler returns whether it used the event; the defaults use nothing.
 */
public interface class_364 {
    /** mouseMoved(x, y). */
    default void method_16014(double mouseX, double mouseY) {
    }

    /** mouseClicked(x, y, button). */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased(x, y, button). */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged(x, y, button, deltaX, deltaY). */
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** mouseScrolled(x, y, horizontalAmount, verticalAmount). */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** keyPressed(keyCode, scanCode, modifiers). */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** keyReleased(keyCode, scanCode, modifiers). */
    default boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped(chr, modifiers). */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** isMouseOver(x, y). */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    /** setFocused(boolean). */
    void method_25365(boolean focused);

    /** isFocused. */
    boolean method_25370();
}
