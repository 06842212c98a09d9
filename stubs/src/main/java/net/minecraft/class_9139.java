package net.minecraft;

/**
 * Stand-in for Minecraft's PacketCodec (class_9139): reads a value from a buffer and writes it
 * back. B is the buffer type, V the value type.
 */
public interface class_9139<B, V> {
    /** decode: reads one value from the buffer. */
    V decode(B buf);

    /** encode: writes one value to the buffer. */
    void encode(B buf, V value);

    /** PacketEncoder: writes a value, buffer first. */
    @FunctionalInterface
    interface Encoder<B, V> {
        void encode(B buf, V value);
    }

    /** PacketDecoder: reads a value. */
    @FunctionalInterface
    interface Decoder<B, V> {
        V decode(B buf);
    }

    /** ofStatic: a codec from a buffer-first encoder and a decoder. */
    static <B, V> class_9139<B, V> method_56437(Encoder<B, V> encoder, Decoder<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }
}
