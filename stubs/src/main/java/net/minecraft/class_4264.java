package net.minecraft;

/**
 * Stand-in for Minecraft's PressableWidget (class_4264): a widget pressed by a left click or by
 * Enter / Space while focused. Draws the vanilla button sprite and its centred message.
 */
public abstract class class_4264 extends class_339 {
    private static final class_2960 BUTTON = class_2960.method_60656("widget/button");
    private static final class_2960 BUTTON_DISABLED = class_2960.method_60656("widget/button_disabled");
    private static final class_2960 BUTTON_HIGHLIGHTED = class_2960.method_60656("widget/button_highlighted");

    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress. */
    public abstract void method_25306();

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_2960 sprite = !field_22763 ? BUTTON_DISABLED : method_37303() ? BUTTON_HIGHLIGHTED : BUTTON;
        context.method_52706(class_1921::method_62277, sprite, method_46426(), method_46427(), field_22758, field_22759);
        int color = (field_22763 ? 0xFFFFFF : 0xA0A0A0) | (Math.round(field_22765 * 255f) << 24);
        class_327 tr = new class_327();
        String msg = method_25369() == null ? "" : method_25369().getString();
        int cx = method_46426() + field_22758 / 2;
        int ty = (method_46427() + method_46427() + field_22759 - 9) / 2 + 1;
        // Long text is cut here; the game scrolls it.
        context.method_25300(tr, tr.method_27523(msg, Math.max(0, field_22758 - 4)), cx, ty, color);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764) return false;
        // Enter, Space and keypad Enter press a focused button.
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            // No click sound here, unlike the game.
            method_25306();
            return true;
        }
        return false;
    }
}
