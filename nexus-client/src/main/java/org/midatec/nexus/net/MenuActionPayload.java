package org.midatec.nexus.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The Nexus native menu protocol — client-to-server direction ({@code nexus:menu_c2s}).
 *
 * <p>Sent when a player presses a button, switches a tab or dismisses a server-driven menu. {@code
 * text} carries optional free-form input and is empty when not used.
 */
public record MenuActionPayload(int version, int op, int tab, int buttonId, String text)
        implements class_8710 {

    public static final int OP_CLICK = 1;
    public static final int OP_SWITCH_TAB = 2;
    public static final int OP_CLOSED = 3;

    public static final class_8710.class_9154<MenuActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("nexus", "menu_c2s"));

    /**
     * Limit in UTF-8 bytes, not characters, so multi-byte text fits fewer characters.
     */
    private static final int MAX_STR = 512;

    public static final class_9139<class_9129, MenuActionPayload> CODEC =
            class_9139.method_56437(MenuActionPayload::encode, MenuActionPayload::decode);

    /**
     * Field order here must match decode exactly; each int is masked to its low 8 bits, so values
     * above 255 wrap (256 is sent as 0).
     */
    private static void encode(class_9129 buf, MenuActionPayload p) {
        MenuWire.u8(buf, p.version);
        MenuWire.u8(buf, p.op);
        MenuWire.u8(buf, p.tab);
        MenuWire.u8(buf, p.buttonId);
        MenuWire.str(buf, p.text);
    }

    /**
     * Reads version, op, tab and button as unsigned bytes (0 to 255), then text capped at 512
     * UTF-8 bytes; a longer text throws.
     */
    private static MenuActionPayload decode(class_9129 buf) {
        int version = MenuWire.ru8(buf);
        int op = MenuWire.ru8(buf);
        int tab = MenuWire.ru8(buf);
        int buttonId = MenuWire.ru8(buf);
        String text = MenuWire.str(buf, MAX_STR);
        return new MenuActionPayload(version, op, tab, buttonId, text);
    }

    @Override
    public class_8710.class_9154<MenuActionPayload> method_56479() {
        return ID;
    }
}
