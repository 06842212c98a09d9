package standin.console;

import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2761;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_639;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_8710;

/**
 * Host-side connection set-up for the console (not part of the game): makes the client's network
 * handler (class_634) for a server address or a singleplayer world with its player list, ping and
 * accepted channels, records what the client sends over it, and delivers server packets to it.
 *
 * <p>Connection info fields (connect's JSON, or a world file's "server"): name, motd,
 * ping (ms, this player's latency), players [{name, uuid, ping, cape}], channels ["nexus:menu_c2s"].
 * A singleplayer world accepts every channel the mods registered.
 */
final class Net {

    /** Lines for what the client sent, not yet printed. */
    private static final List<String> SENT = new ArrayList<>();

    private Net() {
    }

    static class_634 newHandler(class_310 client, String address, boolean single, JsonObject info) {
        class_642 entry = null;
        class_639 addr = null;
        if (!single) {
            entry = new class_642(WorldFile.str(info, "name", address), address, class_642.class_8678.field_45611);
            entry.field_3758 = WorldFile.lng(info, "ping", 0);
            if (info.has("motd")) {
                entry.field_3757 = net.minecraft.class_2561.method_43470(info.get("motd").getAsString());
            }
            addr = class_639.method_2950(address);
        }
        class_634 handler = new class_634(client, entry, addr);
        // this player is in the list too, with the connection's latency
        handler.hostAddPlayer(client.method_1548().method_44717(), client.method_1548().method_1676(),
                WorldFile.integer(info, "ping", 0));
        if (info.has("players")) {
            for (JsonElement e : info.getAsJsonArray("players")) {
                JsonObject p = e.getAsJsonObject();
                UUID uuid = p.has("uuid") ? UUID.fromString(p.get("uuid").getAsString())
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + WorldFile.str(p, "name", "?")).getBytes());
                class_640 listed = handler.hostAddPlayer(uuid, WorldFile.str(p, "name", "?"), WorldFile.integer(p, "ping", 0));
                if (p.has("cape")) {
                    // a vanilla cape (e.g. minecraft:capes/migrator) in the player's skin
                    listed.hostSetCape(class_2960.method_60654(p.get("cape").getAsString()));
                }
            }
        }
        if (info.has("channels")) {
            for (JsonElement e : info.getAsJsonArray("channels")) {
                handler.hostAcceptChannel(class_2960.method_60654(e.getAsString()));
            }
        } else if (single) {
            // the integrated server runs the same mods: it takes every channel they registered
            for (class_2960 ch : PayloadTypeRegistry.playC2S().hostChannels()) {
                handler.hostAcceptChannel(ch);
            }
        }
        handler.hostOnSend(Net::recordSent);
        return handler;
    }

    private static synchronized void recordSent(Object what) {
        if (what instanceof class_8710 payload) {
            SENT.add(payload.method_56479() + " " + fields(payload));
        } else {
            SENT.add(String.valueOf(what));
        }
    }

    /** The sent lines since the last call. */
    static synchronized List<String> takeSent() {
        List<String> out = new ArrayList<>(SENT);
        SENT.clear();
        return out;
    }

    /** A record payload as {name=value, ...}; other payloads by toString. */
    static String fields(Object payload) {
        Class<?> type = payload.getClass();
        if (!type.isRecord()) {
            return payload.toString();
        }
        StringBuilder sb = new StringBuilder("{");
        for (RecordComponent c : type.getRecordComponents()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            try {
                var m = c.getAccessor();
                m.setAccessible(true);
                Object v = m.invoke(payload);
                sb.append(c.getName()).append('=').append(v instanceof String s ? '"' + s + '"' : v);
            } catch (ReflectiveOperationException e) {
                sb.append(c.getName()).append("=?");
            }
        }
        return sb.append('}').toString();
    }

    static String describe(class_634 handler) {
        return handler.method_2880().size() + " players, channels " + handler.hostChannels();
    }

    static void timeUpdate(class_634 handler, long time, long timeOfDay) {
        handler.method_11079(new class_2761(time, timeOfDay, true));
    }
}
