/*
 * Holds one server-to-client menu message as a record and turns it into bytes and back through
 * CODEC, which pairs encode with decode. Both walk the same fixed order: three unsigned bytes,
 * three strings, a wallet count and that many label/value string pairs, then a button count and,
 * for each button, id, caption, kind and hint. decode bounds each string at MAX_STR and each list
 * at its MAX constant, throws IllegalArgumentException past either limit, and returns unmodifiable
 * lists.
 */
package org.midatec.nexus.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The Nexus native menu protocol — server-to-client direction ({@code nexus:menu_s2c}).
 *
 * <p>One payload type with a leading {@link #op()}. The carried {@link #version()} is checked by the
 * client on every op — an unknown version is logged and ignored.
 *
 * <p>Strings are length-prefixed UTF-8; counts and IDs are unsigned bytes.
 */
public record OpenMenuPayload(
        int version,
        int op,
        int tab,
        String title,
        String heroKey,
        String blurb,
        List<Wallet> wallet,
        List<Btn> buttons
) implements class_8710 {

    public static final int OP_OPEN = 1;
    public static final int OP_TOAST = 2;
    public static final int OP_CLOSE = 3;

    /** A label / value pair. */
    public record Wallet(String label, String value) {}

    /** A menu button with its {@code id}, caption, style {@code kind} and hint. */
    public record Btn(int id, String caption, int kind, String hint) {}

    public static final class_8710.class_9154<OpenMenuPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("nexus", "menu_s2c"));

    /**
     * These limits are checked only in decode, and each check runs before anything is allocated,
     * so an oversized count or string is rejected without reading its data.
     */
    private static final int MAX_WALLET = 16;
    private static final int MAX_BUTTONS = 16;
    private static final int MAX_STR = 512;

    public static final class_9139<class_9129, OpenMenuPayload> CODEC =
            class_9139.method_56437(OpenMenuPayload::encode, OpenMenuPayload::decode);

    /**
     * The field order here must match decode exactly; for example, one wallet entry and no buttons
     * gives version, op, tab, title, heroKey, blurb, 1, label, value, 0.
     */
    private static void encode(class_9129 buf, OpenMenuPayload p) {
        MenuWire.u8(buf, p.version);
        MenuWire.u8(buf, p.op);
        MenuWire.u8(buf, p.tab);
        MenuWire.str(buf, p.title);
        MenuWire.str(buf, p.heroKey);
        MenuWire.str(buf, p.blurb);
        MenuWire.u8(buf, p.wallet.size());
        for (Wallet w : p.wallet) {
            MenuWire.str(buf, w.label());
            MenuWire.str(buf, w.value());
        }
        MenuWire.u8(buf, p.buttons.size());
        for (Btn b : p.buttons) {
            MenuWire.u8(buf, b.id());
            MenuWire.str(buf, b.caption());
            MenuWire.u8(buf, b.kind());
            MenuWire.str(buf, b.hint());
        }
    }

    private static OpenMenuPayload decode(class_9129 buf) {
        int version = MenuWire.ru8(buf);
        int op = MenuWire.ru8(buf);
        int tab = MenuWire.ru8(buf);
        String title = MenuWire.str(buf, MAX_STR);
        String heroKey = MenuWire.str(buf, MAX_STR);
        String blurb = MenuWire.str(buf, MAX_STR);

        // ru8 yields 0 to 255, so only the upper bound needs a check; a count of 17 fails here
        // before any entry is read.
        int wn = MenuWire.ru8(buf);
        if (wn > MAX_WALLET) {
            throw new IllegalArgumentException("nexus:menu wallet count " + wn);
        }
        List<Wallet> wallet = new ArrayList<>(wn);
        for (int i = 0; i < wn; i++) {
            wallet.add(new Wallet(MenuWire.str(buf, MAX_STR), MenuWire.str(buf, MAX_STR)));
        }

        int bn = MenuWire.ru8(buf);
        if (bn > MAX_BUTTONS) {
            throw new IllegalArgumentException("nexus:menu button count " + bn);
        }
        List<Btn> buttons = new ArrayList<>(bn);
        for (int i = 0; i < bn; i++) {
            // Each button is read as id, caption, kind, hint, the same order encode writes them
            // in.
            int id = MenuWire.ru8(buf);
            String caption = MenuWire.str(buf, MAX_STR);
            int kind = MenuWire.ru8(buf);
            String hint = MenuWire.str(buf, MAX_STR);
            buttons.add(new Btn(id, caption, kind, hint));
        }

        // List.copyOf makes the record's lists unmodifiable, so code receiving the payload cannot
        // change the decoded menu.
        return new OpenMenuPayload(version, op, tab, title, heroKey, blurb,
                List.copyOf(wallet), List.copyOf(buttons));
    }

    @Override
    public class_8710.class_9154<OpenMenuPayload> method_56479() {
        return ID;
    }
}
