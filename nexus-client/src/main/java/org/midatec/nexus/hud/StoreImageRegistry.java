/*
 * Turns item art URLs into registered dynamic textures keyed by item id, and records each image's
 * width and height. get never blocks: it returns the cached texture or queues one download on a
 * two-thread daemon pool and returns null. The download runs on a pool thread, while decoding and
 * registration are posted to the client thread. Every failure is silent, and the item id stays
 * marked as attempted, so that id is never fetched again in the session.
 */
package org.midatec.nexus.hud;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Downloads store item art from http(s) URLs into dynamic Minecraft textures,
 * remembering each image's dimensions.
 */
public final class StoreImageRegistry {
    private StoreImageRegistry() {}

    private static final Map<String, class_2960> READY = new ConcurrentHashMap<>();
    private static final Map<String, int[]> DIMS = new ConcurrentHashMap<>();
    private static final Set<String> ATTEMPTED = ConcurrentHashMap.newKeySet();

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "nexus-store-art");
        t.setDaemon(true);
        return t;
    });

    /** Returns ready texture or null while downloading / on failure. */
    public static class_2960 get(String itemId, String httpsUrl) {
        class_2960 ready = READY.get(itemId);
        if (ready != null) return ready;
        // A missing URL returns early without marking the id, so a later call that has a URL can
        // still start the download.
        if (httpsUrl == null || httpsUrl.isEmpty()) return null;
        // Only the first caller for an id starts a fetch; later calls for that id ignore their
        // URL, even if it differs.
        if (ATTEMPTED.add(itemId)) {
            POOL.submit(() -> fetch(itemId, httpsUrl));
        }
        return null;
    }

    /**
     * Returns 0 until the image has loaded; height works the same way.
     */
    public static int width(String itemId) {
        int[] d = DIMS.get(itemId);
        return d != null ? d[0] : 0;
    }

    public static int height(String itemId) {
        int[] d = DIMS.get(itemId);
        return d != null ? d[1] : 0;
    }

    private static void fetch(String itemId, String url) {
        try {
            // URLs without an http or https scheme are dropped silently.
            if (!url.startsWith("https://") && !url.startsWith("http://")) return;
            HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
            HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "NexusClient (+https://nexus.example)")
                    .GET()
                    .build();
            HttpResponse<byte[]> response = http.send(req, HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() != 200) return;
            // Empty bodies and bodies over 4,000,000 bytes are rejected.
            if (response.body().length == 0 || response.body().length > 4_000_000) return;

            final byte[] png = response.body();
            // The id is lowercased, and any character outside a-z, 0-9, '/', '.', '_' and '-'
            // becomes '_', so "Gold Sword!" becomes "gold sword_" with its space also replaced:
            // "gold_sword_".
            String safe = itemId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
            class_2960 id = class_2960.method_60655("nexus-client", "dynamic_store/" + safe);
            class_310 mc = class_310.method_1551();
            if (mc == null) return;
            // Decoding and registration run on the client thread.
            mc.execute(() -> {
                try {
                    class_1011 img = class_1011.method_4309(new ByteArrayInputStream(png));
                    int w = img.method_4307();
                    int h = img.method_4323();
                    // A zero-sized image is closed and never registered.
                    if (w <= 0 || h <= 0) {
                        img.close();
                        return;
                    }
                    class_1043 tex = new class_1043(img);
                    mc.method_1531().method_4616(id, tex);
                    // The dimensions are stored before the id is published, so once get returns a
                    // texture, width and height already give its size.
                    DIMS.put(itemId, new int[]{ w, h });
                    READY.put(itemId, id);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }
}
