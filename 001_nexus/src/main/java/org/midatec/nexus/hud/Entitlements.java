package org.midatec.nexus.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Which cosmetics a player owns and which cape they wear, from the Nexus API.
 *
 * <p>Each player's ownership (the local player's, and that of every other player seen in
 * the world) comes from {@code GET /nexus/api/entitlements?uuid=...}, fetched once on a
 * worker thread and cached for the session; until it arrives the player owns nothing here.
 * Ownership is a purchase: what was fetched stays in force. A failed fetch is retried after
 * a short backoff and logged once.
 *
 * <p>The worn cape is what the API said, or what {@link #noteEquipped} set locally
 * since, so a newly worn cape shows at once; {@link #equip} then tells the API.
 */
public final class Entitlements {
    private Entitlements() {}

    private static final Logger LOG = LoggerFactory.getLogger("NexusEntitlements");

    /** Ms before a player whose fetch failed is tried again. */
    private static final long RETRY_MS = 15_000L;

    /** uuid -> owned ids, once the fetch succeeded (never re-fetched, never shrunk). */
    private static final Map<UUID, Set<String>> OWNED = new ConcurrentHashMap<>();
    /** uuid -> worn cape id, "" for none; from the fetch or from noteEquipped. */
    private static final Map<UUID, String> EQUIPPED = new ConcurrentHashMap<>();
    /** Players whose fetch is queued or in flight (so we don't double-submit). */
    private static final Set<UUID> ATTEMPTED = ConcurrentHashMap.newKeySet();
    /** uuid -> earliest epoch-ms at which a failed fetch may be retried. */
    private static final Map<UUID, Long> RETRY_AT = new ConcurrentHashMap<>();
    /** Set after the first failure is logged, cleared on a success, so an outage warns once. */
    private static volatile boolean failureLogged = false;

    /** Two daemon workers, so requests cannot keep the game process alive at exit. */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "nexus-entitlements");
        t.setDaemon(true);
        return t;
    });

    /** One daemon worker for equips, so they reach the API in the order they were made. */
    private static final ExecutorService EQUIP = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nexus-equip");
        t.setDaemon(true);
        return t;
    });

    /**
     * The ids {@code uuid} owns; empty while ownership is still loading (or for no uuid).
     * Safe to call every frame: the first call queues the fetch.
     */
    public static Set<String> ownedOf(UUID uuid) {
        if (uuid == null) return Set.of();
        Set<String> owned = OWNED.get(uuid);
        if (owned != null) return owned;
        request(uuid);
        return Set.of();
    }

    /** The cape {@code uuid} wears, "" for none or while still loading. */
    public static String equipped(UUID uuid) {
        if (uuid == null) return "";
        if (!OWNED.containsKey(uuid)) request(uuid);
        String worn = EQUIPPED.get(uuid);
        return worn != null ? worn : "";
    }

    public static boolean owns(UUID uuid, String id) {
        return id != null && !id.isEmpty() && ownedOf(uuid).contains(id);
    }

    /** Records locally that {@code uuid} now wears {@code capeId} ("" takes it off). */
    public static void noteEquipped(UUID uuid, String capeId) {
        if (uuid == null) return;
        EQUIPPED.put(uuid, capeId != null ? capeId : "");
    }

    /**
     * Tells the API that {@code uuid} wears {@code capeId} ("" for none), signed with the
     * session's access token. Runs off-thread; a failure is logged and changes nothing here.
     */
    public static void equip(UUID uuid, String capeId, String accessToken) {
        if (uuid == null) return;
        String base = System.getProperty("nexus.api", "https://nexus.example");
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid.toString());
        body.addProperty("cape", capeId != null ? capeId : "");
        body.addProperty("token", accessToken);
        EQUIP.submit(() -> {
            try {
                HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                HttpRequest req = HttpRequest.newBuilder(URI.create(base + "/nexus/api/equip"))
                        .timeout(Duration.ofSeconds(10))
                        .header("User-Agent", "NexusClient (+https://nexus.example)")
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build();
                HttpResponse<String> response = http.send(req, HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() != 200) {
                    LOG.warn("[nexus] equip '{}' was refused: HTTP {}", capeId, response.statusCode());
                }
            } catch (Exception e) {
                LOG.warn("[nexus] equip '{}' failed: {}", capeId, String.valueOf(e));
            }
        });
    }

    /** Queues the fetch for {@code uuid} unless it is in flight or backing off. */
    private static void request(UUID uuid) {
        Long next = RETRY_AT.get(uuid);
        if (next != null && System.currentTimeMillis() < next) return; // backing off
        if (ATTEMPTED.add(uuid)) {
            POOL.submit(() -> fetch(uuid));
        }
    }

    private static void fetch(UUID uuid) {
        boolean ok = false;
        String base = System.getProperty("nexus.api", "https://nexus.example");
        try {
            HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
            HttpRequest req = HttpRequest.newBuilder(URI.create(base + "/nexus/api/entitlements?uuid=" + uuid))
                    .timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "NexusClient (+https://nexus.example)")
                    .GET()
                    .build();
            HttpResponse<String> response = http.send(req, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                fail(base + " returned HTTP " + response.statusCode());
                return;
            }
            // A body without an "owned" array throws here and counts as a failed fetch.
            JsonObject obj = JsonParser.parseString(response.body()).getAsJsonObject();
            JsonArray arr = obj.getAsJsonArray("owned");
            Set<String> owned = new HashSet<>();
            for (JsonElement el : arr) {
                if (el != null && el.isJsonPrimitive()) owned.add(el.getAsString());
            }
            JsonElement worn = obj.get("equipped");
            // A cape noted locally in the meantime is newer than the server's answer and stays.
            EQUIPPED.putIfAbsent(uuid, worn != null && worn.isJsonPrimitive() ? worn.getAsString() : "");
            OWNED.put(uuid, Set.copyOf(owned));
            RETRY_AT.remove(uuid);
            failureLogged = false;
            ok = true;
        } catch (Exception e) {
            fail(base + " -> " + e);
        } finally {
            // A failed player is freed for a retry once the backoff has passed; a loaded one
            // stays in ATTEMPTED, though OWNED already short-circuits ownedOf.
            if (!ok) {
                RETRY_AT.put(uuid, System.currentTimeMillis() + RETRY_MS);
                ATTEMPTED.remove(uuid);
            }
        }
    }

    /** Logs the first failure of an outage at warn level, later ones at debug level. */
    private static void fail(String why) {
        if (!failureLogged) {
            failureLogged = true;
            LOG.warn("[nexus] entitlements unavailable ({}); retrying in {}s", why, RETRY_MS / 1000);
        } else {
            LOG.debug("[nexus] entitlements still unavailable ({})", why);
        }
    }
}
