package org.midatec.nexus.net;

import java.nio.charset.StandardCharsets;

import net.minecraft.class_2540;

/**
 * Shared wire helpers for the native menu protocol. Strings are length-prefixed UTF-8 (a byte count
 * as a VarInt, then raw bytes). Unsigned bytes are written masked to {@code 0xFF} and read with
 * {@code readUnsignedByte()}.
 */
final class MenuWire {
    private MenuWire() {}

    static void u8(class_2540 buf, int v) {
        buf.method_52997(v & 0xFF);
    }

    static int ru8(class_2540 buf) {
        // readUnsignedByte already yields 0 to 255, so the mask leaves the value unchanged.
        return buf.readUnsignedByte() & 0xFF;
    }

    static void str(class_2540 buf, String s) {
        // Null is sent as an empty string, so decode never returns null.
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        // The prefix counts encoded bytes, not chars: "é" writes a length of 2.
        buf.method_10804(b.length);
        buf.method_52983(b);
    }

    static String str(class_2540 buf, int max) {
        int n = buf.method_10816();
        // Rejects the length before allocating, so a hostile prefix cannot force a huge array; max
        // is a byte count.
        if (n < 0 || n > max) {
            throw new IllegalArgumentException("nexus:menu string length out of range: " + n);
        }
        byte[] b = new byte[n];
        buf.method_52979(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
