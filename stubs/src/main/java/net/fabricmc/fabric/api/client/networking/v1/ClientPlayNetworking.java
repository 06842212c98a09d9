package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's ClientPlayNetworking: receivers for server payloads, and sending
 * payloads to the server. Sending encodes the payload with its registered codec (so a codec
 * error shows as in the game) and hands it to the client's network handler, which records it
 * for the host. The host delivers server payloads with {@link #hostReceive}.
 */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /** registerGlobalReceiver: false if the channel already has one. */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                                 PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(type.comp_2242())) return false;
        RECEIVERS.put(type.comp_2242(), handler);
        return true;
    }

    /** unregisterGlobalReceiver: the handler removed, or null. */
    public static synchronized PlayPayloadHandler<?> unregisterGlobalReceiver(class_2960 id) {
        return RECEIVERS.remove(id);
    }

    /** canSend(id): connected, and the server registered this channel. */
    public static boolean canSend(class_2960 channel) {
        class_310 client = class_310.method_1551();
        class_634 handler = client == null ? null : client.method_1562();
        return handler != null && handler.hostAcceptsChannel(channel);
    }

    /** canSend(type). */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return canSend(type.comp_2242());
    }

    /** send: to the server, through the client's network handler. */
    public static void send(class_8710 payload) {
        class_310 client = class_310.method_1551();
        class_634 handler = client == null ? null : client.method_1562();
        if (handler == null) throw new IllegalStateException("Cannot send packets when not in game!");
        class_2960 channel = payload.method_56479().comp_2242();
        class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().hostCodec(channel);
        if (codec == null) throw new IllegalArgumentException("Payload type " + channel + " is not registered for play c2s");
        // The encoded bytes are dropped; Fabric encodes when the packet is written to the
        // connection.
        codec.encode(class_9129.hostEmpty(), payload);
        handler.hostSendPayload(payload);
    }

    // ---- host side ----

    /**
     * Host: a server payload arrives. Its channel must be registered for play s2c; the receiver
     * (if any) is called on the client thread. Returns whether a receiver took it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean hostReceive(class_8710 payload) {
        class_2960 channel = payload.method_56479().comp_2242();
        if (PayloadTypeRegistry.playS2C().hostCodec(channel) == null) {
            System.err.println("Dropping payload on unregistered channel " + channel);
            return false;
        }
        PlayPayloadHandler handler;
        synchronized (ClientPlayNetworking.class) {
            handler = RECEIVERS.get(channel);
        }
        if (handler == null) return false;
        class_310 client = class_310.method_1551();
        Context context = new Context() {
            @Override public class_310 client() { return client; }
            @Override public class_746 player() { return client.field_1724; }
        };
        client.execute(() -> handler.receive(payload, context));
        return true;
    }

    /** PlayPayloadHandler: handles one received payload. */
    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** Context: the client and player a payload arrived for. */
    public interface Context {
        class_310 client();

        class_746 player();
    }
}
