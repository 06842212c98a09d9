package net.minecraft;

import io.netty.buffer.ByteBuf;

/**
 * Stand-in for Minecraft's RegistryByteBuf (class_9129): the packet buffer play-phase payload
 * codecs read and write. The real one also carries the registry manager; nothing here needs it.
 */
public class class_9129 extends class_2540 {
    public class_9129(ByteBuf parent) {
        super(parent);
    }

    /** A buffer on a fresh growable heap buffer (host helper). */
    public static class_9129 hostEmpty() {
        return new class_9129(io.netty.buffer.Unpooled.buffer());
    }
}
