package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's PayloadTypeRegistry: the codec of each custom payload channel, one
 * registry a direction. A payload can only be sent (C2S) or received (S2C) once its channel is
 * registered here.
 */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play s2c");
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play c2s");

    private final String side;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry(String side) {
        this.side = side;
    }

    /** The payloads a server sends in play. */
    public static PayloadTypeRegistry<class_9129> playS2C() { return PLAY_S2C; }

    /** The payloads a client sends in play. */
    public static PayloadTypeRegistry<class_9129> playC2S() { return PLAY_C2S; }

    /** register(id, codec): a channel registered twice is refused, as in Fabric. */
    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        // Nothing is returned here, while Fabric returns the registered payload type.
        if (codecs.containsKey(id.comp_2242())) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered (" + side + ")!");
        }
        codecs.put(id.comp_2242(), codec);
    }

    /** Host: the codec of a channel, or null when it is not registered. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_8710> class_9139<? super B, T> hostCodec(class_2960 channel) {
        return (class_9139<? super B, T>) codecs.get(channel);
    }

    /** Host: the registered channels, in order. */
    public synchronized List<class_2960> hostChannels() {
        return new ArrayList<>(codecs.keySet());
    }
}
