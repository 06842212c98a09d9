package org.midatec.nexus.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * E-mail link for offline (cracked) sessions. Gala Chat stays locked for such a session until the
 * Nexus API reports its name as verified; this screen asks the API to send a link to the address
 * the player enters. Verification happens outside the game, through that link.
 */
public class GalaEmailLinkScreen extends GalaFormScreen {

    /** An unverified or failed answer is asked again after this long, on the game's clock. */
    private static final long RETRY_MS = 60_000L;

    /** Verified answers per name: the answer and when it may be asked again (0 = never). */
    private record Answer(boolean verified, long retryAt) {}
    /**
     * Shared by every screen and thread for the whole run. Keys are names exactly as given, so
     * names that differ only in case are cached and asked about separately.
     */
    private static final Map<String, Answer> VERIFIED = new ConcurrentHashMap<>();
    /** Names whose look-up is in flight, so each is asked once at a time. */
    private static final Set<String> ASKING = ConcurrentHashMap.newKeySet();

    /** Written by the sending thread, read by method_25394. */
    private volatile String status = "";
    private volatile int statusColor = 0xFF94A3B8;
    /**
     * Keeps sendLink to one request at a time. The sending thread clears it on every outcome.
     */
    private volatile boolean sending = false;

    public GalaEmailLinkScreen(class_437 parent) {
        super(class_2561.method_43470("Link E-mail"), parent);
    }

    /** Origin of the Nexus API, from the system property nexus.api, read at each call. */
    private static String api() {
        return System.getProperty("nexus.api", "https://nexus.example");
    }

    /**
     * Whether the current session is an offline one: a null, empty or "0" access token, the same
     * rule as AccountManager.AccountRecord.isOffline. No session counts as offline too.
     */
    public static boolean isCrackedAccount() {
        // Can run before the client or its session exists; either one missing reads as offline.
        class_310 mc = class_310.method_1551();
        class_320 session = mc != null ? mc.method_1548() : null;
        if (session == null) return true;
        String token = session.method_1674();
        return token == null || token.equals("0") || token.isEmpty();
    }

    /**
     * Whether the API has said that {@code name} has a verified e-mail ({@code GET email/verified?name=}).
     * Answers at once from what is cached; a name not yet (or no longer) cached is asked on a
     * background thread and counts as unverified until its answer arrives. Answers are cached per
     * name; an unverified answer, or a failed request, is asked again after RETRY_MS. Sending a new
     * link clears the name's entry, so the next call asks again. A verified answer updates an open
     * GalaChatScreen at once.
     */
    public static boolean hasVerifiedSession(String name) {
        if (name == null || name.isEmpty()) return false;
        Answer cached = VERIFIED.get(name);
        // A retryAt of 0 marks a verified answer, which never expires. Any other entry serves
        // until the game clock reaches its retryAt.
        if (cached != null && (cached.retryAt() == 0 || class_156.method_658() < cached.retryAt())) {
            return cached.verified();
        }
        // add fails while another thread is asking for this name, so callers in that window start
        // no second request and get false.
        if (ASKING.add(name)) {
            Thread t = new Thread(() -> {
                Answer answer;
                try {
                    HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3)).build();
                    HttpRequest req = HttpRequest.newBuilder(URI.create(api() + "/nexus/api/email/verified?name="
                                    + URLEncoder.encode(name, StandardCharsets.UTF_8)))
                            .timeout(Duration.ofSeconds(3))
                            .header("User-Agent", "NexusClient (+https://nexus.example)")
                            .GET().build();
                    HttpResponse<String> response = http.send(req, HttpResponse.BodyHandlers.ofString());
                    if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
                    JsonObject o = JsonParser.parseString(response.body()).getAsJsonObject();
                    // A missing verified field counts as unverified. A non-200 status, or a body
                    // that is not a JSON object, throws and is cached as a failure.
                    boolean verified = o.has("verified") && o.get("verified").getAsBoolean();
                    // Example: an unverified answer at game time 1,000,000 ms may be asked again
                    // from 1,060,000.
                    answer = new Answer(verified, verified ? 0L : class_156.method_658() + RETRY_MS);
                } catch (Exception e) {
                    answer = new Answer(false, class_156.method_658() + RETRY_MS);
                }
                // Cached before the name leaves ASKING, so a caller arriving in between finds the
                // answer instead of starting another request.
                VERIFIED.put(name, answer);
                ASKING.remove(name);
                if (answer.verified()) {
                    class_310 mc = class_310.method_1551();
                    mc.execute(() -> { if (mc.field_1755 instanceof GalaChatScreen chat) chat.updateButtons(); });
                }
            }, "nexus-email-verified");
            // Daemon, so a hanging request does not keep the game from exiting.
            t.setDaemon(true);
            t.start();
        }
        // Every path that does not use the cache returns false, even when the answer arrives
        // moments later.
        return false;
    }

    @Override
    protected void method_25426() {
        layout("E-mail", "you@example.com", 128, "SEND LINK", 0xFF10B981, this::sendLink);
        // init runs again on resize and makes a new button, so its enabled state is set from
        // sending each time.
        actionBtn.field_22763 = !sending;
    }

    /** Posts {"name","email"} to email/link on a background thread; the answer goes to the status line. */
    private void sendLink() {
        if (sending || field == null) return;
        String email = field.method_1882().trim();
        int at = email.indexOf('@');
        // A plain shape check: something before the @, and a dot somewhere after it.
        if (at <= 0 || email.indexOf('.', at) < 0 || email.endsWith(".")) {
            setStatus("Enter a valid e-mail address.", 0xFFFCA5A5);
            return;
        }
        String name = GalaChatScreen.getSelfUsername();
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("email", email);
        sending = true;
        if (actionBtn != null) actionBtn.field_22763 = false;
        setStatus("Sending link...", 0xFF94A3B8);

        Thread t = new Thread(() -> {
            try {
                HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                HttpRequest req = HttpRequest.newBuilder(URI.create(api() + "/nexus/api/email/link"))
                        .timeout(Duration.ofSeconds(8))
                        .header("User-Agent", "NexusClient (+https://nexus.example)")
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build();
                HttpResponse<String> response = http.send(req, HttpResponse.BodyHandlers.ofString());
                JsonObject o = response.statusCode() == 200
                        ? JsonParser.parseString(response.body()).getAsJsonObject() : null;
                // A non-200 status, or a body without sent set to true, counts as not sent.
                if (o != null && o.has("sent") && o.get("sent").getAsBoolean()) {
                    // The next check asks the API again instead of the cached answer.
                    VERIFIED.remove(name);
                    setStatus("Link sent to " + email + ".", 0xFF4ADE80);
                } else {
                    setStatus("The link could not be sent.", 0xFFFCA5A5);
                }
            } catch (Exception e) {
                setStatus("Couldn't reach the Nexus service.", 0xFFFCA5A5);
            }
            // Reached after every outcome, since the catch takes all exceptions. The button is
            // re-enabled on the game thread.
            sending = false;
            class_310.method_1551().execute(() -> { if (actionBtn != null) actionBtn.field_22763 = true; });
        }, "nexus-email-link");
        // Daemon, so a hanging request does not keep the game from exiting.
        t.setDaemon(true);
        t.start();
    }

    private void setStatus(String text, int color) {
        status = text;
        statusColor = color;
    }

    @Override
    protected int accent() {
        return NexusBackdrop.getTheme().accent;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_25303(field_22793, "\u00a7lLINK YOUR E-MAIL", px1 + 16, py1 + 12, accent());
        ctx.method_25303(field_22793, "\u00a77Offline accounts must verify an e-mail", px1 + 16, py1 + 30, 0xFFCBD5E1);
        ctx.method_25303(field_22793, "\u00a77before they can use Gala Chat.", px1 + 16, py1 + 41, 0xFFCBD5E1);
        String s = status;
        if (!s.isEmpty()) {
            ctx.method_25303(field_22793, s, px1 + 16, py1 + 90, statusColor);
        }
    }
}
