/*
 * Holds the text, a cursor, a selection end and the index of the first shown character. Typing
 * goes through write, Backspace/Delete through eraseCharacters, and both call the change listener
 * after an edit. Rendering scrolls the first shown index so the cursor stays in view.
 */
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft's TextFieldWidget (class_342): a one-line text box. It takes typed
 * characters while focused, moves a cursor with the arrow / Home / End keys, deletes with
 * Backspace / Delete, selects all with Ctrl+A, keeps to a maximum length (32 by default) and
 * tells a change listener each time its text changes.
 */
public class class_342 extends class_339 {
    private static final class_2960 FIELD = class_2960.method_60656("widget/text_field");
    private static final class_2960 FIELD_HIGHLIGHTED = class_2960.method_60656("widget/text_field_highlighted");

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;
    private int firstCharacterIndex;
    private boolean editable = true;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;
    private int uneditableColor = 0x707070;
    private class_2561 placeholder;
    private Consumer<String> changedListener;
    private Predicate<String> textPredicate = s -> true;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this(textRenderer, x, y, width, height, null, message);
    }

    public class_342(class_327 textRenderer, int width, int height, class_2561 message) {
        this(textRenderer, 0, 0, width, height, message);
    }

    /** With copyFrom: starts with that field's text. */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_342 copyFrom, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
        if (copyFrom != null) method_1852(copyFrom.method_1882());
    }

    // ---- text ----

    /** getText. */
    public String method_1882() {
        return text;
    }

    /** setText: cut to the maximum length; the cursor goes to the end. */
    public void method_1852(String newText) {
        if (!textPredicate.test(newText)) return;
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        cursor = text.length();
        selectionEnd = cursor;
        changed();
    }

    /** setMaxLength: cuts the current text when it is longer. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            changed();
        }
        cursor = Math.min(cursor, text.length());
        selectionEnd = Math.min(selectionEnd, text.length());
    }

    /** setChangedListener. */
    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    /** setPlaceholder: shown greyed while the field is empty. */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** setEditable. */
    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    /** setCursor(int, shift): moves the cursor; without shift the selection collapses onto it. */
    public void method_1883(int position, boolean shift) {
        cursor = Math.max(0, Math.min(text.length(), position));
        if (!shift) selectionEnd = cursor;
    }

    /** setCursorToStart(shift). */
    public void method_1870(boolean shift) {
        method_1883(0, shift);
    }

    /** setCursorToEnd(shift). */
    public void method_1872(boolean shift) {
        method_1883(text.length(), shift);
    }

    /** write(String): replaces the selection with the text, within the maximum length. */
    public void method_1867(String s) {
        int start = Math.min(cursor, selectionEnd);
        int end = Math.max(cursor, selectionEnd);
        int room = maxLength - text.length() + (end - start);
        String clean = stripInvalid(s);
        if (clean.length() > room) clean = clean.substring(0, Math.max(0, room));
        String next = text.substring(0, start) + clean + text.substring(end);
        if (!textPredicate.test(next)) return;
        text = next;
        cursor = start + clean.length();
        selectionEnd = cursor;
        changed();
    }

    /** eraseCharacters(offset): deletes the selection, or characters before (negative) / after the cursor. */
    public void method_1878(int offset) {
        if (cursor != selectionEnd) {
            method_1867("");
            return;
        }
        int a = Math.max(0, Math.min(text.length(), cursor + offset));
        int start = Math.min(a, cursor);
        int end = Math.max(a, cursor);
        if (start == end) return;
        String next = text.substring(0, start) + text.substring(end);
        if (!textPredicate.test(next)) return;
        text = next;
        cursor = start;
        selectionEnd = cursor;
        changed();
    }

    private void changed() {
        if (changedListener != null) changedListener.accept(text);
    }

    private static String stripInvalid(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) if (validChar(c)) sb.append(c);
        return sb.toString();
    }

    /** As the game's SharedConstants.isValidChar: no section sign, no control characters. */
    private static boolean validChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private boolean takesInput() {
        return field_22764 && method_25370() && editable;
    }

    // ---- input ----

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!takesInput()) return false;
        if (validChar(chr)) {
            method_1867(Character.toString(chr));
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22764 || !method_25370()) return false;
        boolean shift = (modifiers & 1) != 0;
        boolean ctrl = (modifiers & 2) != 0;
        if (ctrl && keyCode == 65) { // Ctrl+A
            cursor = text.length();
            selectionEnd = 0;
            return true;
        }
        // Unlike the game's text field, this stub has no case for Ctrl+C, Ctrl+V or Ctrl+X, or for
        // moving word by word with Ctrl+arrow. Those keys reach the default case and return false.
        switch (keyCode) {
            case 259 -> { // Backspace
                if (editable) method_1878(-1);
                return true;
            }
            case 261 -> { // Delete
                if (editable) method_1878(1);
                return true;
            }
            case 262 -> { // Right
                method_1883(cursor + 1, shift);
                return true;
            }
            case 263 -> { // Left
                method_1883(cursor - 1, shift);
                return true;
            }
            case 268 -> { // Home
                method_1870(shift);
                return true;
            }
            case 269 -> { // End
                method_1872(shift);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // A click puts the cursor at the character under the mouse.
        int inner = (int) Math.floor(mouseX) - method_46426() - (drawsBackground ? 4 : 0);
        String shown = textRenderer.method_27523(text.substring(firstCharacterIndex), innerWidth());
        int chars = textRenderer.method_27523(shown, Math.max(0, inner)).length();
        method_1883(firstCharacterIndex + chars, false);
    }

    // ---- drawing ----

    private int innerWidth() {
        return drawsBackground ? field_22758 - 8 : field_22758;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        if (drawsBackground) {
            context.method_52706(class_1921::method_62277, method_25370() ? FIELD_HIGHLIGHTED : FIELD,
                    x, y, field_22758, field_22759);
        }
        int color = editable ? editableColor : uneditableColor;
        int tx = drawsBackground ? x + 4 : x;
        int ty = drawsBackground ? y + (field_22759 - 8) / 2 : y;

        // Scroll so the cursor stays inside the box.
        if (firstCharacterIndex > text.length()) firstCharacterIndex = text.length();
        if (cursor < firstCharacterIndex) firstCharacterIndex = cursor;
        while (textRenderer.method_1727(text.substring(firstCharacterIndex, cursor)) > innerWidth()
                && firstCharacterIndex < cursor) {
            firstCharacterIndex++;
        }
        String shown = textRenderer.method_27523(text.substring(firstCharacterIndex), innerWidth());
        if (!shown.isEmpty()) context.method_25303(textRenderer, shown, tx, ty, color);
        if (text.isEmpty() && placeholder != null) {
            context.method_27535(textRenderer, placeholder, tx, ty, 0xFF808080);
        }
        if (method_25370()) {
            // The cursor is drawn steady (the game blinks it every 300 ms) so frames repeat.
            int cx = tx + textRenderer.method_1727(text.substring(firstCharacterIndex, Math.max(firstCharacterIndex, cursor)));
            if (cursor >= text.length()) {
                context.method_25303(textRenderer, "_", cx, ty, color);
            } else {
                context.method_25294(cx, ty - 1, cx + 1, ty + 1 + 9, 0xFFD0D0D0);
            }
            if (selectionEnd != cursor) {
                int a = Math.max(firstCharacterIndex, Math.min(cursor, selectionEnd));
                int b = Math.max(cursor, selectionEnd);
                int sx = tx + textRenderer.method_1727(text.substring(firstCharacterIndex, a));
                int ex = tx + Math.min(innerWidth(), textRenderer.method_1727(text.substring(firstCharacterIndex, b)));
                context.method_25294(sx, ty - 1, ex, ty + 9, 0xFF0000FF);
            }
        }
    }

    @Override
    protected String hostExtra() {
        return "text=\"" + text + "\"";
    }
}
