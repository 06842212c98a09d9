/*
 * Reports a chat contact to the Nexus API. method_25426 builds the reason field and a red SUBMIT
 * button through GalaFormScreen.layout, and submit packs the trimmed reason, the reporter's and
 * reported names and every attached message into one JSON body. The body is built on the calling
 * thread and posted from a daemon thread, while the screen returns to its parent at once without
 * waiting, so the outcome reaches only the log. The status line appears only after an empty
 * reason.
 */
package org.midatec.nexus.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports a Gala Chat contact: the player gives a reason, and SUBMIT sends it with the chat's
 * messages to the Nexus API ({@code POST report}), then goes back to the chat.
 */
public class GalaReportScreen extends GalaFormScreen {

    private static final Logger LOGGER = LoggerFactory.getLogger("nexus-client");

    /**
     * The reported contact; it appears in the title, the heading and the body's "username" field.
     */
    private final String username;
    /**
     * May be null, in which case the report carries an empty "messages" array and the heading
     * reads 0 messages.
     */
    private final List<GalaChatScreen.ChatMessage> messages;
    /**
     * Set only by submit and read only by method_25394, both called from screen events rather than
     * the sending thread.
     */
    private String status = "";

    public GalaReportScreen(class_437 parent, String username, List<GalaChatScreen.ChatMessage> messages) {
        super(class_2561.method_43470("Report " + username), parent);
        this.username = username;
        this.messages = messages;
    }

    @Override
    protected void method_25426() {
        layout("Reason", "Why are you reporting this player?", 256, "SUBMIT", 0xFFEF4444, this::submit);
    }

    /** Builds the report on the render thread, posts it on a background thread, and returns to the chat. */
    private void submit() {
        String reason = field != null ? field.method_1882().trim() : "";
        // An empty or whitespace-only reason keeps the player here with a hint and sends nothing.
        if (reason.isEmpty()) {
            status = "Enter a reason first.";
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("reporter", GalaChatScreen.getSelfUsername());
        body.addProperty("username", username);
        body.addProperty("reason", reason);
        JsonArray arr = new JsonArray();
        // Each message becomes one {"from","text","time"} object, in list order.
        if (messages != null) {
            for (GalaChatScreen.ChatMessage m : messages) {
                JsonObject o = new JsonObject();
                o.addProperty("from", m.sender);
                o.addProperty("text", m.text);
                o.addProperty("time", m.time);
                arr.add(o);
            }
        }
        body.add("messages", arr);

        // A daemon thread, so a pending request cannot keep the game open at exit; the 8 s connect
        // and request timeouts bound how long it runs.
        Thread t = new Thread(() -> {
            try {
                HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                HttpRequest req = HttpRequest.newBuilder(URI.create(
                                System.getProperty("nexus.api", "https://nexus.example") + "/nexus/api/report"))
                        .timeout(Duration.ofSeconds(8))
                        .header("User-Agent", "NexusClient (+https://nexus.example)")
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build();
                int code = http.send(req, HttpResponse.BodyHandlers.ofString()).statusCode();
                // A non-200 answer or an exception is only logged, because the screen has already
                // closed and the player is never told.
                if (code != 200) LOGGER.warn("[nexus] report on {} returned HTTP {}", username, code);
            } catch (Exception e) {
                LOGGER.warn("[nexus] report on {} could not be sent: {}", username, e.toString());
            }
        }, "nexus-report");
        t.setDaemon(true);
        t.start();
        // Runs right after start(), so the player is back in the chat while the request may still
        // be in flight.
        method_25419();
    }

    @Override
    protected int accent() {
        return 0xFFEF4444;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_25303(field_22793, "\u00a7lREPORT " + username, px1 + 16, py1 + 12, accent());
        // The same list that submit serializes, so the count matches what is sent.
        int count = messages != null ? messages.size() : 0;
        ctx.method_25303(field_22793, "\u00a77" + count + " messages will be attached.", px1 + 16, py1 + 30, 0xFFCBD5E1);
        if (!status.isEmpty()) {
            ctx.method_25303(field_22793, status, px1 + 16, py1 + 90, 0xFFFCA5A5);
        }
    }
}
