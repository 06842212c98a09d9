/*
 * Turns a world JSON into a live client world: join reuses the current network handler when
 * already connected, not singleplayer and no server object is given, else makes one through Net
 * with address 'local' for singleplayer or server.address, defaulting to localhost:25565. It
 * creates the world with time, weather and biome, builds the player (position, look, health, food,
 * experience, game mode, inventory, armor, offhand), then adds listed entities, dropped items
 * placed at the player by default and a sidebar objective, calls hostEnterWorld, and only after
 * that sets the crosshair target. A numeric entity target indexes the entities list; a name must
 * match a display name or it throws. A block target is floored to a block position and hit at its
 * centre, +0.5 per axis. Without timeOfDay, timeUpdate shifts the world's day time by the
 * game-time delta: day 6000 at time 100, new time 150, gives 6050; with no world it uses time
 * itself.
 */
package standin.console;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_8646;

/**
 * Host-side world files for the console's {@code join} (not part of the game): builds the client
 * world, the player and what is around them with the stand-in game's classes, then enters it the
 * way the game does when a world finishes loading (world and player set, screen closed).
 *
 * <p>Fields (all optional): see standin/example-world.json.
 * <pre>
 * player: name, uuid, pos [x,y,z], yaw, pitch, velocity [x,y,z], health, maxHealth, food,
 *         saturation, xpLevel, xpProgress, xpTotal, gliding, sprinting, sneaking, gameMode,
 *         selectedSlot, inventory [{slot, item, count, damage, name}], armor {head, chest, legs,
 *         feet: item stacks}, offhand (item stack), effects [{id, amplifier, duration}]
 * entities: [{type, name, uuid, pos, yaw, pitch, health, maxHealth, player}]
 * items: [{item, count, pos, age}]
 * target: {"entity": index in entities | "name"} | {"block": [x,y,z]} | absent (looking at nothing)
 * time, timeOfDay, rain (bool or 0..1), thunder (bool or 0..1), biome, dimension
 * sidebar: {name, title, lines: [{name, score}]}
 * singleplayer (default: true unless connected), server: {address, ...as for connect}
 * </pre>
 * An item stack is {"item": "minecraft:diamond_sword", "count": 1, "damage": 0, "name": "..."} or
 * just the item id string.
 */
final class WorldFile {

    private WorldFile() {
    }

    static void join(class_310 client, JsonObject w, GameHost.Out out) {
        // connected already (connect): the world is that server's; else singleplayer unless the
        // file says otherwise
        class_634 existing = client.method_1562();
        boolean single = w.has("singleplayer") ? bool(w, "singleplayer", true) : existing == null;
        JsonObject server = w.has("server") ? w.getAsJsonObject("server") : new JsonObject();
        class_634 handler;
        String address;
        if (!single && existing != null && !w.has("server")) {
            handler = existing;
            address = existing.hostAddress() == null ? "local" : existing.hostAddress().toString();
        } else {
            address = single ? "local" : str(server, "address", "localhost:25565");
            handler = Net.newHandler(client, address, single, server);
        }
        String dimension = str(w, "dimension", "minecraft:overworld");
        class_638 world = class_638.hostCreate(handler, dimension);
        world.hostSetTime(lng(w, "time", 0), lng(w, "timeOfDay", lng(w, "time", 0)));
        world.hostSetWeather(level(w, "rain"), level(w, "thunder"));
        world.hostSetBiome(str(w, "biome", "minecraft:plains"));

        JsonObject p = w.has("player") ? w.getAsJsonObject("player") : new JsonObject();
        String name = str(p, "name", client.method_1548().method_1676());
        UUID uuid = p.has("uuid") ? UUID.fromString(p.get("uuid").getAsString()) : client.method_1548().method_44717();
        class_746 player = new class_746(world, handler, name, uuid);
        applyEntity(player, p);
        applyLiving(player, p);
        player.method_7344().method_7580(integer(p, "food", 20));
        player.method_7344().method_7581(flt(p, "saturation", 5f));
        player.hostSetExperience(integer(p, "xpLevel", 0), flt(p, "xpProgress", 0f), integer(p, "xpTotal", 0));
        player.hostSetGameMode(str(p, "gameMode", "survival"));
        class_1661 inv = player.method_31548();
        inv.field_7545 = integer(p, "selectedSlot", 0);
        if (p.has("inventory")) {
            for (JsonElement e : p.getAsJsonArray("inventory")) {
                JsonObject s = e.getAsJsonObject();
                inv.method_5447(integer(s, "slot", 0), stack(s));
            }
        }
        if (p.has("armor")) {
            JsonObject a = p.getAsJsonObject("armor");
            String[] slots = {"feet", "legs", "chest", "head"};
            for (int i = 0; i < slots.length; i++) {
                if (a.has(slots[i])) {
                    inv.method_5447(class_1661.ARMOR_SLOT_START + i, stack(a.get(slots[i])));
                }
            }
        }
        if (p.has("offhand")) {
            inv.method_5447(class_1661.OFF_HAND_SLOT, stack(p.get("offhand")));
        }
        world.method_53875(player);

        List<class_1297> others = new ArrayList<>();
        if (w.has("entities")) {
            for (JsonElement e : w.getAsJsonArray("entities")) {
                JsonObject o = e.getAsJsonObject();
                class_1297 entity;
                if (bool(o, "player", false) || "minecraft:player".equals(str(o, "type", ""))) {
                    UUID id = o.has("uuid") ? UUID.fromString(o.get("uuid").getAsString()) : UUID.randomUUID();
                    entity = new class_745(world, str(o, "name", "Player"), id);
                } else {
                    String type = str(o, "type", "minecraft:zombie");
                    entity = new class_1309(world, type, flt(o, "eyeHeight", 1.74f), flt(o, "maxHealth", 20f));
                    if (o.has("name")) {
                        entity.hostSetName(o.get("name").getAsString());
                    }
                    if (o.has("uuid")) {
                        entity.hostSetUuid(UUID.fromString(o.get("uuid").getAsString()));
                    }
                }
                applyEntity(entity, o);
                if (entity instanceof class_1309 living) {
                    applyLiving(living, o);
                }
                world.method_53875(entity);
                others.add(entity);
            }
        }
        if (w.has("items")) {
            for (JsonElement e : w.getAsJsonArray("items")) {
                JsonObject o = e.getAsJsonObject();
                double[] pos = vec(o, "pos", player.method_23317(), player.method_23318(), player.method_23321());
                class_1542 item = new class_1542(world, pos[0], pos[1], pos[2], stack(o));
                item.hostSetItemAge(integer(o, "age", 0));
                world.method_53875(item);
            }
        }
        if (w.has("sidebar")) {
            JsonObject sb = w.getAsJsonObject("sidebar");
            class_269 scoreboard = world.method_8428();
            class_266 objective = scoreboard.hostAddObjective(str(sb, "name", "sidebar"),
                    class_2561.method_43470(str(sb, "title", "Scores")), null);
            scoreboard.method_1158(class_8646.field_45158, objective);
            if (sb.has("lines")) {
                for (JsonElement e : sb.getAsJsonArray("lines")) {
                    JsonObject line = e.getAsJsonObject();
                    scoreboard.hostSetScore(str(line, "name", "?"), objective, integer(line, "score", 0), null, null);
                }
            }
        }

        client.hostEnterWorld(world, player, handler, single);
        // what the crosshair is on
        JsonElement target = w.get("target");
        if (target != null && target.isJsonObject()) {
            JsonObject t = target.getAsJsonObject();
            if (t.has("entity")) {
                class_1297 hit = findEntity(others, t.get("entity"));
                client.field_1765 = new class_3966(hit);
                client.field_1692 = hit;
            } else if (t.has("block")) {
                double[] b = vec(t, "block", 0, 0, 0);
                class_2338 pos = new class_2338((int) Math.floor(b[0]), (int) Math.floor(b[1]), (int) Math.floor(b[2]));
                client.field_1765 = new class_3965(new class_243(b[0] + 0.5, b[1] + 0.5, b[2] + 0.5), pos, false);
                client.field_1692 = null;
            }
        }
        out.line("joined " + (single ? "singleplayer world" : "server " + address) + " in " + dimension
                + " as " + name + " at " + Game.fmt(player.method_23317()) + "," + Game.fmt(player.method_23318())
                + "," + Game.fmt(player.method_23321()) + " with " + others.size() + " entities");
    }

    private static class_1297 findEntity(List<class_1297> entities, JsonElement ref) {
        if (ref.isJsonPrimitive() && ref.getAsJsonPrimitive().isNumber()) {
            return entities.get(ref.getAsInt());
        }
        String name = ref.getAsString();
        for (class_1297 e : entities) {
            if (e.method_5477().getString().equals(name)) {
                return e;
            }
        }
        throw new IllegalArgumentException("no entity named " + name + " in the world file");
    }

    private static void applyEntity(class_1297 e, JsonObject o) {
        double[] pos = vec(o, "pos", 0, 64, 0);
        e.hostSetPos(pos[0], pos[1], pos[2]);
        e.hostSetLook(flt(o, "yaw", 0f), flt(o, "pitch", 0f));
        if (o.has("velocity")) {
            double[] v = vec(o, "velocity", 0, 0, 0);
            e.method_18799(new class_243(v[0], v[1], v[2]));
        }
        e.method_5728(bool(o, "sprinting", false));
        e.method_5660(bool(o, "sneaking", false));
    }

    private static void applyLiving(class_1309 e, JsonObject o) {
        if (o.has("maxHealth")) {
            e.hostSetMaxHealth(flt(o, "maxHealth", 20f));
        }
        e.method_6033(flt(o, "health", e.method_6063()));
        e.hostSetGliding(bool(o, "gliding", false));
        if (o.has("effects")) {
            for (JsonElement el : o.getAsJsonArray("effects")) {
                JsonObject f = el.getAsJsonObject();
                e.method_6092(new class_1293(class_1291.hostEntry(str(f, "id", "minecraft:speed")),
                        integer(f, "duration", 600), integer(f, "amplifier", 0)));
            }
        }
    }

    static class_1799 stack(JsonElement el) {
        if (el == null || el.isJsonNull()) {
            return class_1799.field_8037;
        }
        if (el.isJsonPrimitive()) {
            return new class_1799(class_1802.hostById(el.getAsString()), 1);
        }
        JsonObject o = el.getAsJsonObject();
        class_1792 item = class_1802.hostById(str(o, "item", "minecraft:air"));
        class_1799 stack = new class_1799(item, integer(o, "count", 1));
        if (o.has("damage")) {
            stack.method_7974(o.get("damage").getAsInt());
        }
        if (o.has("name")) {
            stack.hostSetCustomName(o.get("name").getAsString());
        }
        return stack;
    }

    // ---- network side ----

    static void connect(class_310 client, String address, JsonObject info, GameHost.Out out) {
        JsonObject i = info == null ? new JsonObject() : info;
        class_634 handler = Net.newHandler(client, address, false, i);
        client.hostConnect(handler);
        out.line("connected to " + address + " (" + Net.describe(handler) + ")");
    }

    static void timeUpdate(class_310 client, long time, Long timeOfDay, GameHost.Out out) {
        class_634 handler = client.method_1562();
        if (handler == null) {
            throw new IllegalStateException("not connected: no network handler for a time update");
        }
        long day = timeOfDay != null ? timeOfDay
                : client.field_1687 != null ? client.field_1687.method_8532() + (time - client.field_1687.method_8510()) : time;
        Net.timeUpdate(handler, time, day);
        out.line("time update " + time + " (day " + day + ")");
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    static int integer(JsonObject o, String key, int fallback) {
        return o.has(key) ? o.get(key).getAsInt() : fallback;
    }

    static long lng(JsonObject o, String key, long fallback) {
        return o.has(key) ? o.get(key).getAsLong() : fallback;
    }

    static float flt(JsonObject o, String key, float fallback) {
        return o.has(key) ? o.get(key).getAsFloat() : fallback;
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        return o.has(key) ? o.get(key).getAsBoolean() : fallback;
    }

    /** rain / thunder: true, false or a strength 0..1. */
    private static float level(JsonObject o, String key) {
        if (!o.has(key)) {
            return 0f;
        }
        JsonElement el = o.get(key);
        if (el.getAsJsonPrimitive().isBoolean()) {
            return el.getAsBoolean() ? 1f : 0f;
        }
        return el.getAsFloat();
    }

    static double[] vec(JsonObject o, String key, double x, double y, double z) {
        if (!o.has(key)) {
            return new double[] {x, y, z};
        }
        JsonElement el = o.get(key);
        if (el.isJsonObject()) {
            JsonObject v = el.getAsJsonObject();
            return new double[] {v.get("x").getAsDouble(), v.get("y").getAsDouble(), v.get("z").getAsDouble()};
        }
        JsonArray a = el.getAsJsonArray();
        return new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble()};
    }

    static Map<String, Object> none() {
        return Map.of();
    }
}
