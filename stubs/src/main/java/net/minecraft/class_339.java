package net.minecraft;

/**
 * Stand-in for Minecraft's ClickableWidget (class_339): a rectangular widget with a message,
 * an optional tooltip, hover and focus state, and left-click handling. Subclasses draw
 * themselves in {@link #method_48579}.
 */
public abstract class class_339 implements class_4068, class_364 {
    /** Measures tooltips; every text renderer of the stand-in measures alike. */
    private static final class_327 TOOLTIP_FONT = new class_327();

    /** width. */
    protected int field_22758;
    /** height. */
    protected int field_22759;
    private int x;
    private int y;
    private class_2561 message;
    /** hovered: set each frame by render. */
    protected boolean field_22762;
    /** active: an inactive widget draws greyed and takes no clicks. */
    public boolean field_22763 = true;
    /** visible: a hidden widget neither draws nor takes input. */
    public boolean field_22764 = true;
    /** alpha. */
    protected float field_22765 = 1.0f;
    private boolean focused;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** render: works out hover, draws the widget, then its tooltip when hovered. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = context.method_58135(mouseX, mouseY)
                && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
        if (tooltip != null && field_22762) {
            context.hostTooltip(TOOLTIP_FONT, tooltip.hostContent().getString(), mouseX, mouseY);
        }
    }

    /** renderWidget: the widget's own drawing. */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    // ---- position and size ----

    /** getX. */
    public int method_46426() { return x; }

    /** getY. */
    public int method_46427() { return y; }

    /** setX. */
    public void method_46421(int x) { this.x = x; }

    /** setY. */
    public void method_46419(int y) { this.y = y; }

    /** getWidth. */
    public int method_25368() { return field_22758; }

    /** getHeight. */
    public int method_25364() { return field_22759; }

    // ---- message, tooltip, state ----

    /** getMessage. */
    public class_2561 method_25369() { return message; }

    /** setMessage. */
    public void method_25355(class_2561 message) { this.message = message; }

    /** setTooltip. */
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    /** isHovered: the cursor was over it at the last render. */
    public boolean method_49606() { return field_22762; }

    /** isSelected: hovered or focused. */
    public boolean method_37303() { return field_22762 || focused; }

    @Override
    public void method_25365(boolean focused) { this.focused = focused; }

    @Override
    public boolean method_25370() { return focused; }

    // ---- input ----

    /** onClick(x, y): a left click landed on the widget. */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** onRelease(x, y). */
    public void method_25357(double mouseX, double mouseY) {
    }

    /** onDrag(x, y, deltaX, deltaY). */
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
    }

    /** isValidClickButton: the left button only. */
    protected boolean method_25351(int button) {
        return button == 0;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike the game, which plays the button click sound before calling onClick, this stub
        // plays no sound.
        if (field_22763 && field_22764 && method_25351(button) && method_25405(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (method_25351(button)) {
            method_25357(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (method_25351(button)) {
            method_25349(mouseX, mouseY, deltaX, deltaY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764
                && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    // ---- host view ----

    /** The label a console user calls the widget by: its message, or its tooltip when the message is empty. */
    public String hostLabel() {
        String m = message == null ? "" : class_332.stripCodes(message.getString());
        if (m.isEmpty() && tooltip != null) m = class_332.stripCodes(tooltip.hostContent().getString());
        return m;
    }

    /** One line: kind, label, box, state. */
    public String hostDescribe() {
        StringBuilder sb = new StringBuilder();
        String kind = getClass().getSimpleName();
        if (kind.isEmpty()) kind = getClass().getSuperclass().getSimpleName();
        sb.append(kind).append(" \"").append(hostLabel()).append("\" [")
                .append(x).append(',').append(y).append(',').append(field_22758).append(',').append(field_22759).append(']')
                .append(field_22763 ? " active" : " inactive");
        if (!field_22764) sb.append(" hidden");
        if (focused) sb.append(" focused");
        String extra = hostExtra();
        if (!extra.isEmpty()) sb.append(' ').append(extra);
        return sb.toString();
    }

    /** Extra state for {@link #hostDescribe()} (a text field's text); empty by default. */
    protected String hostExtra() {
        return "";
    }

    /** Centre of the widget, where a console click on it lands. */
    public int[] hostCenter() {
        return new int[] {x + field_22758 / 2, y + field_22759 / 2};
    }
}
