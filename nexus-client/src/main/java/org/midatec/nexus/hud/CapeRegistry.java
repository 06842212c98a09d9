package org.midatec.nexus.hud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads PNG cape textures and registers them as dynamic client textures.
 *
 * <p>The cape list (and each PNG URL) comes from the {@code GET /nexus/api/capes}
 * endpoint. We resolve which texture belongs to the requested {@code capeId},
 * download it with {@link HttpClient}, and register it with the client's
 * texture manager.
 *
 * <p>Reliability: a transient outage must not permanently strip a user's cape
 * ({@link #get} returns null until the texture is ready). So we re-fetch the
 * index on a short backoff instead of latching "empty" after a single failure,
 * and log each failure once per capeId (then quiet).
 */
public final class CapeRegistry {
    private CapeRegistry() {}

    private static final Logger LOG = LoggerFactory.getLogger("NexusCapes");

    /** Base origins tried in order; first that answers the index endpoint wins.
     *  The system property nexus.api, read at each index load, names the origin. */
    private static String[] bases() {
        return new String[] { System.getProperty("nexus.api", "https://nexus.example") };
    }

    /** Ms between re-attempts for a capeId whose fetch failed (transient blip). */
    private static final long RETRY_MS = 15_000L;

    /** capeId -> registered texture id (success cache; never re-fetched once ok). */
    private static final Map<String, class_2960> READY = new ConcurrentHashMap<>();
    /** capeIds already submitted to the worker (so we don't double-submit in flight). */
    private static final Set<String> ATTEMPTED = ConcurrentHashMap.newKeySet();
    /** capeId -> earliest epoch-ms at which we may retry a failed fetch. */
    private static final Map<String, Long> RETRY_AT = new ConcurrentHashMap<>();
    /** capeIds we have already logged a failure for (so we warn once, not per poll). */
    private static final Set<String> LOGGED = ConcurrentHashMap.newKeySet();

    /** capeId -> absolute texture URL, populated from /nexus/api/capes. */
    private static final Map<String, String> INDEX = new ConcurrentHashMap<>();
    /** True once the cape index has loaded successfully at least once. */
    private static volatile boolean indexLoaded = false;
    private static volatile long indexRetryAt = 0;
    private static volatile boolean indexFailureLogged = false;

    /**
     * Two daemon workers, so downloads cannot keep the game process alive at exit.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "nexus-capes");
        t.setDaemon(true);
        return t;
    });

    /**
     * Non-blocking lookup. Returns the registered texture id once the PNG has
     * been downloaded and uploaded, or null while it is still loading -- or when
     * no such cape exists. Callers should treat null as "no cape to draw".
     *
     * <p>Safe to call every frame: it only enqueues a fetch on first sight and
     * thereafter re-tries a failed capeId once its backoff elapses.
     */
    public static class_2960 get(String capeId) {
        if (capeId == null || capeId.isEmpty()) return null;
        class_2960 ready = READY.get(capeId);
        if (ready != null) return ready;
        Long next = RETRY_AT.get(capeId);
        // While a backoff is pending, no new fetch is queued even if ATTEMPTED was cleared.
        if (next != null && System.currentTimeMillis() < next) return null; // backing off
        // add returns false while a fetch is in flight, so each capeId has at most one queued
        // task.
        if (ATTEMPTED.add(capeId)) {
            POOL.submit(() -> fetch(capeId));
        }
        return null;
    }

    /**
     * Ensure the cape index is loaded. Returns true once the index is known;
     * false while no host is reachable (re-attempts after the backoff).
     */
    private static synchronized boolean ensureIndex() {
        if (indexLoaded) return true;
        long now = System.currentTimeMillis();
        // A failed load blocks every fetch until indexRetryAt, and each of those fetches then
        // backs off itself.
        if (now < indexRetryAt) return false; // still backing off

        String problem = "no reachable cape host";
        HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build();
        for (String base : bases()) {
            try {
                URI uri = URI.create(base + "/nexus/api/capes");
                HttpRequest req = HttpRequest.newBuilder(uri)
                        .timeout(Duration.ofSeconds(6))
                        .header("User-Agent", "NexusClient (+https://nexus.example)")
                        .GET()
                        .build();
                HttpResponse<String> response = http.send(req, HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() != 200) {
                    problem = base + " returned HTTP " + response.statusCode();
                    continue;
                }
                // A missing "capes" array, or entries without id or texture, throw here and count
                // as a failed host.
                JsonArray arr = JsonParser.parseString(response.body()).getAsJsonObject()
                        .getAsJsonArray("capes");
                for (JsonElement el : arr) {
                    JsonObject obj = el.getAsJsonObject();
                    String id = obj.get("id").getAsString();
                    String tex = obj.get("texture").getAsString();
                    if (!tex.startsWith("http://") && !tex.startsWith("https://")) {
                        // Relative texture paths resolve against the host that served the index,
                        // with exactly one slash between them.
                        tex = base + (tex.startsWith("/") ? tex : "/" + tex);
                    }
                    INDEX.put(id, tex);
                }
                // Once this is set, the index is never fetched again for the rest of the session.
                indexLoaded = true;
                indexFailureLogged = false;
                LOG.info("[nexus] cape index loaded: {} capes", INDEX.size());
                return true;
            } catch (Exception e) {
                problem = base + " -> " + e;
            }
        }
        indexRetryAt = System.currentTimeMillis() + RETRY_MS;
        if (!indexFailureLogged) {
            indexFailureLogged = true;
            LOG.warn("[nexus] cape index unavailable ({}); capes will retry in {}s",
                    problem, RETRY_MS / 1000);
        } else {
            LOG.debug("[nexus] cape index still unavailable ({})", problem);
        }
        return false;
    }

    private static void fetch(String capeId) {
        boolean ok = false;
        try {
            if (!ensureIndex()) { fail(capeId, "cape index not loaded yet"); return; }

            String url = INDEX.get(capeId);
            if (url == null) {
                // Not available on the server -> show no cape.
                fail(capeId, "not present in the server cape index");
                return;
            }

            HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
            HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "NexusClient (+https://nexus.example)")
                    .GET()
                    .build();
            HttpResponse<byte[]> response = http.send(req, HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() != 200) { fail(capeId, url + " returned HTTP " + response.statusCode()); return; }
            // Bodies that are empty or larger than 1,000,000 bytes are rejected before any image
            // decoding.
            if (response.body().length == 0 || response.body().length > 1_000_000) {
                fail(capeId, url + " returned an unusable body (" + response.body().length + " bytes)");
                return;
            }

            final byte[] png = response.body();
            // Texture path keyed by the capeId, with unsafe characters replaced.
            String safe = capeId.replaceAll("[^a-z0-9_-]", "_");
            class_2960 id = class_2960.method_60655("nexus-client", "dynamic_cape/" + safe);
            class_310 mc = class_310.method_1551();
            if (mc == null) { fail(capeId, "no client instance to register the texture on"); return; }
            // Texture registration runs on the client thread; from here on, success or failure is
            // recorded inside the task.
            mc.execute(() -> {
                try {
                    class_1011 img = class_1011.method_4309(new ByteArrayInputStream(png));
                    class_1043 tex = new class_1043(img);
                    mc.method_1531().method_4616(id, tex);
                    READY.put(capeId, id);
                    RETRY_AT.remove(capeId);
                    LOGGED.remove(capeId); // recovered -> allow re-warning on a future failure
                    // The capeId stays in ATTEMPTED after success, though READY already
                    // short-circuits get.
                    ATTEMPTED.add(capeId);
                } catch (Exception e) {
                    fail(capeId, "texture upload failed: " + e);
                    // Upload failed after a good download -> back off and retry later.
                    RETRY_AT.put(capeId, System.currentTimeMillis() + RETRY_MS);
                    ATTEMPTED.remove(capeId);
                }
            });
            // Setting ok here stops the finally block from scheduling a retry while the upload is
            // still pending.
            ok = true;
        } catch (Exception e) {
            fail(capeId, String.valueOf(e));
        } finally {
            // Every early return and exception above arrives here with ok false and is put on
            // backoff.
            if (!ok) {
                RETRY_AT.put(capeId, System.currentTimeMillis() + RETRY_MS);
                // Free the slot so the next poll past RETRY_AT can re-attempt.
                ATTEMPTED.remove(capeId);
            }
        }
    }

    /** Log a failure once per capeId at warn level, then quietly at debug level. */
    private static void fail(String capeId, String why) {
        if (LOGGED.add(capeId)) {
            LOG.warn("[nexus] cape texture '{}' failed to load: {} (retrying in {}s)",
                    capeId, why, RETRY_MS / 1000);
        } else {
            LOG.debug("[nexus] cape texture '{}' still failing: {}", capeId, why);
        }
    }
}
