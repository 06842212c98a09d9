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

import net.minecraft.class_156;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Which cosmetics a player owns and which cape they wear, from the Nexus API.
 *
 * <p>Each player's ownership (the local player's, and that of every other player seen in
 * the world) comes from {@code GET /nexus/api/entitlements?uuid=...}, fetched on a worker
 * thread and cached; until the first answer arrives the player owns nothing here. Once an
 * answer is older than FRESH_MS (on the game's clock) it is fetched again, and the last
 * answer stays in force until the new one has arrived, so a cape bought or lost mid-session
 * follows the API. A failed fetch is retried after a short backoff and logged once.
 *
 * <p>The worn cape is what the API said, or what {@link #noteEquipped} set locally in the
 * last FRESH_MS, so a newly worn cape shows at once; {@link #equip} then tells the API.
 */
public final class Entitlements {
    private Entitlements() {}

    private static final Logger LOG = LoggerFactory.getLogger("NexusEntitlements");

    /** Ms before a player whose fetch failed is tried again. */
    private static final long RETRY_MS = 15_000L;
    /** Ms (game clock) an answer is used before the player is fetched again. */
    private static final long FRESH_MS = 60_000L;

    /** uuid -> owned ids, from the last fetch that succeeded. */
    private static final Map<UUID, Set<String>> OWNED = new ConcurrentHashMap<>();
    /** uuid -> game-clock ms at which the last successful fetch was sent. */
    private static final Map<UUID, Long> FETCHED_AT = new ConcurrentHashMap<>();
    /** uuid -> worn cape id, "" for none; from the fetch or from noteEquipped. */
    private static final Map<UUID, String> EQUIPPED = new ConcurrentHashMap<>();
    /** uuid -> game-clock ms of the last noteEquipped, which answers do not override for FRESH_MS. */
    private static final Map<UUID, Long> NOTED_AT = new ConcurrentHashMap<>();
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
     * Safe to call every frame: a call with no fresh answer queues the fetch.
     */
    public static Set<String> ownedOf(UUID uuid) {
        // A null uuid gets an empty immutable set and never queues a fetch.
        if (uuid == null) return Set.of();
        // This only queues a fetch; the answer lands on a worker thread in a later frame.
        request(uuid);
        Set<String> owned = OWNED.get(uuid);
        // Both branches return immutable sets (Set.copyOf or Set.of), so callers cannot change the
        // cache.
        return owned != null ? owned : Set.of();
    }

    /** The cape {@code uuid} wears, "" for none or while still loading. */
    public static String equipped(UUID uuid) {
        if (uuid == null) return "";
        request(uuid);
        String worn = EQUIPPED.get(uuid);
        return worn != null ? worn : "";
    }

    public static boolean owns(UUID uuid, String id) {
        // A null or empty id is never owned, even if the API listed "".
        return id != null && !id.isEmpty() && ownedOf(uuid).contains(id);
    }

    /** Records locally that {@code uuid} now wears {@code capeId} ("" takes it off). */
    public static void noteEquipped(UUID uuid, String capeId) {
        if (uuid == null) return;
        // A null capeId is stored as "", the same value that means no cape.
        EQUIPPED.put(uuid, capeId != null ? capeId : "");
        // Stamped on the game clock, the same clock fetch() uses for `sent`, so the two can be
        // compared.
        NOTED_AT.put(uuid, class_156.method_658());
    }

    /**
     * Tells the API that {@code uuid} wears {@code capeId} ("" for none), signed with the
     * session's access token. Runs off-thread; a failure is logged and changes nothing here.
     */
    public static void equip(UUID uuid, String capeId, String accessToken) {
        if (uuid == null) return;
        // The base URL is read on every call, so a system property changed at runtime applies to
        // the next request.
        String base = System.getProperty("nexus.api", "https://nexus.example");
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid.toString());
        body.addProperty("cape", capeId != null ? capeId : "");
        body.addProperty("token", accessToken);
        // The body is built before submitting, on the calling thread. The single worker sends
        // equips in call order.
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
                // A refusal is only logged. EQUIPPED keeps the locally noted cape until an answer
                // overrides it after FRESH_MS.
                if (response.statusCode() != 200) {
                    LOG.warn("[nexus] equip '{}' was refused: HTTP {}", capeId, response.statusCode());
                }
            } catch (Exception e) {
                LOG.warn("[nexus] equip '{}' failed: {}", capeId, String.valueOf(e));
            }
        });
    }

    /** Queues the fetch for {@code uuid} unless its answer is fresh, or it is in flight or backing off. */
    private static void request(UUID uuid) {
        Long fetched = FETCHED_AT.get(uuid);
        // Freshness uses the game clock (as in FETCHED_AT). The backoff below uses the wall clock,
        // as RETRY_AT is stored.
        if (fetched != null && class_156.method_658() - fetched < FRESH_MS) return;
        Long next = RETRY_AT.get(uuid);
        // While backing off, callers keep getting the last good answer, or nothing for a player
        // never loaded.
        if (next != null && System.currentTimeMillis() < next) return; // backing off
        // add() is atomic, so of two threads asking at once only one submits.
        if (ATTEMPTED.add(uuid)) {
            POOL.submit(() -> fetch(uuid));
        }
    }

    private static void fetch(UUID uuid) {
        boolean ok = false;
        // Taken before the request goes out, so freshness counts from the send and is compared
        // with NOTED_AT at the same moment.
        long sent = class_156.method_658();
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
            // A missing "owned" gives null here, and the for loop then throws. That lands in the
            // catch as a failure.
            JsonArray arr = obj.getAsJsonArray("owned");
            Set<String> owned = new HashSet<>();
            for (JsonElement el : arr) {
                // Only primitive entries are kept; nested objects or arrays in the list are
                // skipped.
                if (el != null && el.isJsonPrimitive()) owned.add(el.getAsString());
            }
            JsonElement worn = obj.get("equipped");
            // A cape noted locally less than FRESH_MS before the request is newer than the server's
            // answer (its equip may still be on the way) and stays.
            Long noted = NOTED_AT.get(uuid);
            // Example: noted at 100000, sent at 130000. The gap is 30000, under FRESH_MS, so the
            // local cape stays.
            if (noted == null || sent - noted >= FRESH_MS) {
                EQUIPPED.put(uuid, worn != null && worn.isJsonPrimitive() ? worn.getAsString() : "");
            }
            // The set is copied immutably before publishing, so readers never see it while it is
            // being filled.
            OWNED.put(uuid, Set.copyOf(owned));
            // Written after OWNED, so request() treats the player as fresh only once the data is
            // in place.
            FETCHED_AT.put(uuid, sent);
            RETRY_AT.remove(uuid);
            // Resetting this lets the next outage warn once more.
            failureLogged = false;
            ok = true;
        } catch (Exception e) {
            fail(base + " -> " + e);
        } finally {
            // A failed player is freed for a retry once the backoff has passed; a loaded one is
            // asked again once its answer is no longer fresh.
            if (!ok) RETRY_AT.put(uuid, System.currentTimeMillis() + RETRY_MS);
            // ATTEMPTED is cleared last. Clearing it before RETRY_AT is set would let a
            // render-frame request resubmit at once, with no backoff.
            ATTEMPTED.remove(uuid);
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
