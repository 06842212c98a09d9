/*
 * Checks the nexus:menu payload codecs on Netty-backed buffers. roundTrip encodes and decodes an
 * OpenMenuPayload and requires the buffer to be fully drained. bytes captures what
 * MenuActionPayload encodes, and wrap feeds raw bytes back into its decoder. The tests cover
 * one-byte unsigned fields, null strings going out empty, and string prefixes that count UTF-8
 * bytes with a 512-byte cap.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;
import org.midatec.nexus.net.MenuActionPayload;
import org.midatec.nexus.net.OpenMenuPayload;
import org.midatec.nexus.net.OpenMenuPayload.Btn;
import org.midatec.nexus.net.OpenMenuPayload.Wallet;

/** The nexus:menu wire format beneath the server-driven menu, through both payload codecs. */
class MenuWireTest {

    /**
     * Each call gets a fresh unpooled buffer, so no bytes from an earlier encode remain to be
     * read.
     */
    private static class_9129 buf() {
        return new class_9129(Unpooled.buffer());
    }

    private static OpenMenuPayload roundTrip(OpenMenuPayload p) {
        class_9129 buf = buf();
        OpenMenuPayload.CODEC.encode(buf, p);
        OpenMenuPayload back = OpenMenuPayload.CODEC.decode(buf);
        // Leftover bytes would mean decode reads fewer fields than encode writes, which the
        // equality check alone would not catch.
        assertEquals(0, buf.readableBytes(), "decode reads exactly what encode wrote");
        return back;
    }

    private static byte[] bytes(MenuActionPayload p) {
        class_9129 buf = buf();
        MenuActionPayload.CODEC.encode(buf, p);
        // Nothing has been read yet, so readableBytes is exactly the encoded length.
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        return out;
    }

    private static OpenMenuPayload menu(String title, int wallets, int buttons) {
        // nCopies repeats one instance; the counts set only the list lengths, and every test here
        // passes 0 for both.
        List<Wallet> w = new ArrayList<>(Collections.nCopies(wallets, new Wallet("Coins", "1")));
        List<Btn> b = new ArrayList<>(Collections.nCopies(buttons, new Btn(1, "Play", 0, "")));
        return new OpenMenuPayload(1, OpenMenuPayload.OP_OPEN, 0, title, "", "", w, b);
    }

    @Test
    void bothPayloadsRoundTripWithUnsignedBytes() {
        OpenMenuPayload open = new OpenMenuPayload(1, OpenMenuPayload.OP_OPEN, 200, "Hüb €", "money",
                "Your balance", List.of(new Wallet("Coins", "120"), new Wallet("Gems", "3")),
                List.of(new Btn(255, "Play", 0, ""), new Btn(130, "Rename", 1, "New name"),
                        new Btn(3, "Delete", 2, "")));
        assertEquals(open, roundTrip(open));
        // a null string goes out empty, so decode never yields null
        assertEquals("", roundTrip(new OpenMenuPayload(1, 3, 0, null, null, null, List.of(), List.of())).title());

        MenuActionPayload click = new MenuActionPayload(1, MenuActionPayload.OP_CLICK, 200, 255, "Bob");
        class_9129 buf = buf();
        MenuActionPayload.CODEC.encode(buf, click);
        assertEquals(click, MenuActionPayload.CODEC.decode(buf));
        // one byte each, read back 0..255; 256 wraps to 0
        assertArrayEquals(new byte[] {1, 1, (byte) 200, (byte) 255, 0},
                bytes(new MenuActionPayload(1, 1, 200, 255, "")));
        // Only the low 8 bits of 256 are written, so 256 decodes as button 0.
        assertEquals(0, MenuActionPayload.CODEC.decode(wrap(bytes(new MenuActionPayload(1, 1, 0, 256, "")))).buttonId());
    }

    @Test
    void stringsArePrefixedAndCappedByTheirUtf8ByteLength() {
        // "é€" is 2 chars but 5 bytes: the prefix counts bytes
        assertArrayEquals(new byte[] {1, 2, 0, 0, 5, (byte) 0xC3, (byte) 0xA9, (byte) 0xE2, (byte) 0x82, (byte) 0xAC},
                bytes(new MenuActionPayload(1, 2, 0, 0, "é€")));
        // 512 bytes pass; 257 "é" are fewer than 512 chars but 514 bytes, and fail on decode
        String max = "a".repeat(512);
        assertEquals(max, MenuActionPayload.CODEC.decode(wrap(bytes(new MenuActionPayload(1, 1, 0, 0, max)))).text());
        byte[] over = bytes(new MenuActionPayload(1, 1, 0, 0, "é".repeat(257)));
        // Encoding does not reject this text, since 257 chars is under 512. The 514-byte length is
        // refused only by decode.
        assertThrows(IllegalArgumentException.class, () -> MenuActionPayload.CODEC.decode(wrap(over)));
        assertEquals(max, roundTrip(menu(max, 0, 0)).title());
        // A 513-byte title throws inside roundTrip, from either encode or decode.
        assertThrows(IllegalArgumentException.class, () -> roundTrip(menu(max + "b", 0, 0)));
        // a hostile length prefix is refused before anything is allocated
        class_9129 hostile = buf();
        // Writes the four one-byte fields, then a length prefix of Integer.MAX_VALUE with no
        // string bytes after it.
        hostile.writeBytes(new byte[] {1, 1, 0, 0});
        hostile.method_10804(Integer.MAX_VALUE);
        assertThrows(IllegalArgumentException.class, () -> MenuActionPayload.CODEC.decode(hostile));
    }

    private static class_9129 wrap(byte[] bytes) {
        // The wrapped buffer reads the given array from index 0.
        return new class_9129(Unpooled.wrappedBuffer(bytes));
    }
}
