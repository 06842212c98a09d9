package org.midatec.nexus;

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
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_641;
import net.minecraft.class_642;

/**
 * Pins the current sponsor partner server to the top of the multiplayer server list,
 * starred. The partner list is fetched once at start-up off-thread (fetchAsync); it tells
 * which servers are partners (so a stale star can be removed when the sponsor changes)
 * and which one is pinned: the first partner that is listed or featured.
 *
 * Never throws: a failed fetch only skips the pin, never the real list.
 */
public final class SponsoredServer {

    // Public partner list endpoint, under the origin named by the system property nexus.api
    // (read at each fetch). If it can't be reached no pin is shown; the real list is unaffected.
    private static final String PARTNERS_PATH = "/nexus/api/partners";

    /**
     * Both the pin and the stale-star check match on this exact prefix, trailing space included.
     */
    private static final String STAR = "★ ";

    // Prefetched at startup, read on the main thread. Volatile so the fetch
    // thread's write is seen; set at most once per run (fetchAsync runs once).
    private static volatile String name = null;
    private static volatile String address = null;
    /** Every partner address the site knows about — lets us de-star a partner server
     *  that's no longer the current sponsor. */
    private static volatile Set<String> partnerAddresses = Set.of();

    private SponsoredServer() {}

    /**
     * Kicks off the partner prefetch on a daemon thread; on success it schedules
     * ensurePinned() on the client thread. Called once from the client entrypoint.
     * A failed/slow fetch leaves name/address null, so ensurePinned only does the
     * stale-star cleanup — the real list is never affected.
     */
    public static void fetchAsync() {
        // Runs on a daemon thread so a slow request never holds up startup or exit.
        Thread t = new Thread(() -> {
            try {
                // 8 s for the connection and 8 s for the whole request, so a stalled endpoint
                // gives up within about 16 s.
                HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty("nexus.api", "https://studio.example") + PARTNERS_PATH))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "NexusClient (+https://studio.example)")
                    .GET().build();
                // The status code is not checked; a non-JSON error body fails in parsing and lands
                // in the catch.
                String body = http.send(req, HttpResponse.BodyHandlers.ofString()).body();
                JsonArray arr = JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonArray("partners");

                // Collect every partner address, and pick the pin from the first LISTED or
                // FEATURED one.
                Set<String> known = new HashSet<>();
                String sponsorAddr = null;
                String sponsorName = null;
                if (arr != null) {
                    for (JsonElement el : arr) {
                        if (!el.isJsonObject()) continue;
                        JsonObject p = el.getAsJsonObject();
                        // A missing or JSON-null address becomes empty and the entry is skipped,
                        // so it is neither known nor pinnable.
                        String addr = p.has("address") && !p.get("address").isJsonNull()
                            ? p.get("address").getAsString() : "";
                        if (addr.isEmpty()) continue;
                        known.add(addr);
                        boolean listed = p.has("listed") && !p.get("listed").isJsonNull() && p.get("listed").getAsBoolean();
                        boolean featured = p.has("featured") && !p.get("featured").isJsonNull() && p.get("featured").getAsBoolean();
                        // Only the first listed-or-featured partner is taken; later matches just
                        // go into the known set.
                        if (sponsorAddr == null && (listed || featured)) {
                            sponsorAddr = addr;
                            // The star is part of the stored name; with no name given, the address
                            // is used as the display name.
                            sponsorName = STAR + (p.has("name") && !p.get("name").isJsonNull()
                                ? p.get("name").getAsString() : addr);
                        }
                    }
                }
                // Published before address and name, so a reader that sees the new sponsor also
                // sees the partner set.
                partnerAddresses = Set.copyOf(known);
                address = sponsorAddr;
                name = sponsorName;

                // Re-pin and save on the client thread, so the saved server list already
                // carries the pin before the multiplayer screen is opened.
                class_310 early = class_310.method_1551();
                // execute hands ensurePinned to the client thread; if the client instance does not
                // exist yet, nothing is scheduled and the pin waits for a later call.
                if (early != null) early.execute(() -> ensurePinned(early));
            } catch (Exception ignored) {
                // No pin this session — the real list is unaffected.
            }
        }, "nexus-sponsored");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Loads the saved server list, de-stars any PARTNER server that is no longer the
     * current sponsor, and — when a sponsor is known — adds it (starred) if missing,
     * moves it to the top and saves the list. Without a sponsor the list is saved only
     * if a star was removed. Other servers are left untouched; any failure leaves the
     * list as-is.
     */
    public static void ensurePinned(class_310 client) {
        // Copied into locals first so a fetch finishing mid-call cannot mix old and new values.
        String sponsorAddress = address;
        String sponsorName = name;
        if (client == null) return;
        try {
            class_641 list = new class_641(client);
            list.method_2981();
            boolean removed = false;
            // Comparing against the site's full partner set means a stale star from a
            // previous sponsor always clears.
            Set<String> known = partnerAddresses;
            for (int i = 0; i < list.method_2984(); i++) {
                class_642 info = list.method_2982(i);
                if (info == null || info.field_3752 == null || info.field_3761 == null) continue;
                // A star is removed only from entries that carry the prefix, differ from the
                // current sponsor and are known partners, so stars the user typed on other servers
                // stay.
                if (info.field_3752.startsWith(STAR)
                        && !info.field_3761.equals(sponsorAddress)
                        && known.contains(info.field_3761)) {
                    info.field_3752 = info.field_3752.substring(STAR.length());
                    removed = true;
                }
            }
            // No sponsor fetched this session → only the stale-star cleanup above runs.
            // If a de-star happened, persist it; else no write.
            if (sponsorAddress == null || sponsorName == null) {
                if (removed) list.method_2987();
                return;
            }
            int index = -1;
            for (int i = 0; i < list.method_2984(); i++) {
                // Matched by address only, so a server the user already saved under its own name
                // is moved rather than added twice.
                if (sponsorAddress.equals(list.method_2982(i).field_3761)) { index = i; break; }
            }
            if (index == -1) {
                list.method_2988(new class_642(sponsorName, sponsorAddress, class_642.class_8678.field_45611), false);
                // The new entry is appended, so it sits at the last index until the loop below
                // moves it.
                index = list.method_2984() - 1;
            }
            // Pull the pin to the very top.
            for (int i = index; i > 0; i--) list.method_2985(i, i - 1);
            list.method_2987();
        } catch (Exception ignored) {
            // Never surfaces an error — a failed read/write just leaves the list as-is.
        }
    }

}
