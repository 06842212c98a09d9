package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen (class_437). init(client, w, h) clears the children and runs
 * the screen's own init; render draws the background then every drawable; mouse and key
 * events go to the children the way the game's ParentElement sends them (the clicked child
 * takes focus, drags and keys go to the focused child, scrolls to the child under the cursor);
 * Escape closes the screen when it allows it and Tab moves the focus.
 */
public abstract class class_437 implements class_364, class_4068 {
    /** title. */
    protected final class_2561 field_22785;
    /** client: set by init. */
    public class_310 field_22787;
    /** width (scaled GUI pixels). */
    public int field_22789;
    /** height (scaled GUI pixels). */
    public int field_22790;
    /** textRenderer: the client's, set by init. */
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    // ---- lifecycle ----

    /** init(client, width, height): takes the size, drops every child, then runs init(). */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client != null && client.field_1772 != null ? client.field_1772 : new class_327();
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
        method_48640();
    }

    /** init(): the screen adds its widgets here. */
    protected void method_25426() {
    }

    /** setInitialFocus(): nothing by default. */
    protected void method_48640() {
    }

    /** setInitialFocus(Element): focuses the element. */
    protected void method_48265(class_364 element) {
        method_25395(element);
    }

    /** resize(client, width, height): lays the screen out again at the new size. */
    public void method_25410(class_310 client, int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    /** clearAndInit: drops every child and runs init() again. */
    protected void method_41843() {
        method_37067();
        method_25426();
    }

    /** tick: once per client tick while the screen is open. */
    public void method_25393() {
    }

    /** removed: the screen was replaced or closed. */
    public void method_25432() {
    }

    /** close: back to the game (no screen). Screens with a parent go back to it instead. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldCloseOnEsc. */
    public boolean method_25422() {
        return true;
    }

    /** shouldPause: whether the game pauses in singleplayer while this screen is open. */
    public boolean method_25421() {
        return true;
    }

    // ---- children ----

    /** addDrawableChild: drawn each frame and given input. */
    protected <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    /** addSelectableChild: given input, not drawn by the screen. */
    protected <T extends class_364> T method_25429(T child) {
        children.add(child);
        return child;
    }

    /** remove(Element). */
    protected void method_37066(class_364 child) {
        if (child instanceof class_4068 d) drawables.remove(d);
        children.remove(child);
        if (focused == child) focused = null;
    }

    /** clearChildren. */
    protected void method_37067() {
        drawables.clear();
        children.clear();
        focused = null;
        dragging = false;
    }

    /** children. */
    public List<? extends class_364> method_25396() {
        // Read-only here; the game's Screen hands back its own children list.
        return Collections.unmodifiableList(children);
    }

    // ---- drawing ----

    /** render: background, then every drawable in the order added. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 d : new ArrayList<>(drawables)) d.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * renderBackground: in a world, the dimmed game view (the game's in-game gradient); on the
     * menus, the title panorama.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22787 != null && field_22787.field_1687 != null) {
            context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
        } else {
            // Only one flat face of the panorama is drawn here; the game's Screen draws the whole
            // rotating cube map.
            context.method_25302(class_1921::method_62277,
                    class_2960.method_60656("textures/gui/title/background/panorama_0.png"),
                    0, 0, 0f, 0f, field_22789, field_22790, field_22789, field_22790, field_22789, field_22790);
        }
    }

    // ---- focus ----

    /** setFocused(Element): the old focus loses it, the new one gains it. */
    public void method_25395(class_364 element) {
        if (focused == element) return;
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    /** setDragging. */
    public void method_25398(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void method_25365(boolean focused) {
        // A screen is the root of focus; nothing to keep.
    }

    @Override
    public boolean method_25370() {
        return false;
    }

    // ---- input ----

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                // The child may have changed the screen; focus is still given, as the game does.
                method_25395(child);
                if (button == 0) method_25398(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            if (focused != null) return focused.method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (focused != null && dragging && button == 0) {
            return focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25405(mouseX, mouseY)) {
                return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) { // Escape
            method_25419();
            return true;
        }
        if (focused != null && focused.method_25404(keyCode, scanCode, modifiers)) return true;
        // Only Tab moves the focus here; the game's Screen also moves it with the arrow keys.
        if (keyCode == 258) { // Tab: the next (Shift: previous) widget that can take focus
            moveFocus((modifiers & 1) != 0 ? -1 : 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        for (class_364 child : new ArrayList<>(children)) child.method_16014(mouseX, mouseY);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return true;
    }

    private void moveFocus(int step) {
        List<class_339> order = new ArrayList<>();
        for (class_364 c : children) {
            if (c instanceof class_339 w && w.field_22764 && w.field_22763) order.add(w);
        }
        if (order.isEmpty()) return;
        int at = focused instanceof class_339 w ? order.indexOf(w) : -1;
        int next = at < 0 ? (step > 0 ? 0 : order.size() - 1) : Math.floorMod(at + step, order.size());
        method_25395(order.get(next));
    }

    // ---- host view ----

    /** The widgets among the children, in the order added. */
    public List<class_339> hostWidgets() {
        List<class_339> out = new ArrayList<>();
        for (class_364 c : children) if (c instanceof class_339 w) out.add(w);
        return out;
    }

    /**
     * The screen in a few lines: its class and title, then each widget (kind, label, box,
     * active state, hidden / focused). Widgets that are drawn but take no input are not listed.
     */
    public String hostDescribe() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(" \"")
                .append(field_22785 == null ? "" : class_332.stripCodes(field_22785.getString())).append('"')
                .append(" ").append(field_22789).append('x').append(field_22790);
        for (class_364 c : children) {
            sb.append('\n').append("  ");
            if (c instanceof class_339 w) sb.append(w.hostDescribe());
            else sb.append(c.getClass().getSimpleName());
        }
        return sb.toString();
    }
}
