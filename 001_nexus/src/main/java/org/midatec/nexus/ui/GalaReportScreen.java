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
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports a Gala Chat contact: the player gives a reason, and SUBMIT sends it with the chat's
 * messages to the Nexus API ({@code POST report}), then goes back to the chat.
 */
public class GalaReportScreen extends class_437 {

    private static final Logger LOGGER = LoggerFactory.getLogger("nexus-client");
    private static final int BORDER = 0xFF2A2D45;
    private static final int BG_PANEL = 0xF20D0F1C;

    private final class_437 parent;
    private final String username;
    private final List<GalaChatScreen.ChatMessage> messages;
    private class_342 reasonField;
    private String status = "";
    private int px1, py1, px2, py2;

    public GalaReportScreen(class_437 parent, String username, List<GalaChatScreen.ChatMessage> messages) {
        super(class_2561.method_43470("Report " + username));
        this.parent = parent;
        this.username = username;
        this.messages = messages;
    }

    @Override
    protected void method_25426() {
        int w = Math.min(320, field_22789 - 24);
        int h = 150;
        px1 = (field_22789 - w) / 2;
        py1 = (field_22790 - h) / 2;
        px2 = px1 + w;
        py2 = py1 + h;

        reasonField = new class_342(field_22793, px1 + 16, py1 + 62, w - 32, 20, class_2561.method_43470("Reason"));
        reasonField.method_1880(256);
        reasonField.method_47404(class_2561.method_43470("Why are you reporting this player?"));
        method_37063(reasonField);
        method_48265(reasonField);

        int bw = (w - 32 - 8) / 2;
        method_37063(new NexusButton(px1 + 16, py2 - 34, bw, 20,
                class_2561.method_43470("SUBMIT"), b -> submit(), 0xFFEF4444));
        method_37063(new NexusButton(px1 + 16 + bw + 8, py2 - 34, bw, 20,
                class_2561.method_43470("BACK"), b -> method_25419()));
    }

    /** Builds the report on the render thread, posts it on a background thread, and returns to the chat. */
    private void submit() {
        String reason = reasonField != null ? reasonField.method_1882().trim() : "";
        if (reason.isEmpty()) {
            status = "Enter a reason first.";
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("reporter", GalaChatScreen.getSelfUsername());
        body.addProperty("username", username);
        body.addProperty("reason", reason);
        JsonArray arr = new JsonArray();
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
                if (code != 200) LOGGER.warn("[nexus] report on {} returned HTTP {}", username, code);
            } catch (Exception e) {
                LOGGER.warn("[nexus] report on {} could not be sent: {}", username, e.toString());
            }
        }, "nexus-report");
        // Daemon, so a hanging request does not keep the game from exiting.
        t.setDaemon(true);
        t.start();
        method_25419();
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, field_22789, field_22790);
        ctx.method_25296(0, 0, field_22789, field_22790, 0x990E1018, 0xBB090A11);
        ctx.method_25294(px1, py1, px2, py2, BG_PANEL);
        ctx.method_25294(px1, py1, px2, py1 + 1, 0xFFEF4444);
        ctx.method_25294(px1, py2 - 1, px2, py2, BORDER);
        ctx.method_25294(px1, py1, px1 + 1, py2, BORDER);
        ctx.method_25294(px2 - 1, py1, px2, py2, BORDER);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_25303(field_22793, "\u00a7lREPORT " + username, px1 + 16, py1 + 12, 0xFFEF4444);
        int count = messages != null ? messages.size() : 0;
        ctx.method_25303(field_22793, "\u00a77" + count + " messages will be attached.", px1 + 16, py1 + 30, 0xFFCBD5E1);
        if (!status.isEmpty()) {
            ctx.method_25303(field_22793, status, px1 + 16, py1 + 90, 0xFFFCA5A5);
        }
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
