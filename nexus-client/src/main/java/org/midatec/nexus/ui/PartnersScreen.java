/*
 * Lists partnered servers fetched as JSON over HTTP and joins the one the user picks.
 * method_25426() always adds BACK. It then starts fetchPartners() when nothing is loaded and no
 * error is set; otherwise it adds JOIN buttons for rows already loaded. The daemon loader stores
 * either partners or error in volatile fields and then schedules method_41843() on the client
 * thread, so the rebuild takes the second branch. addRowButtons() and method_25394() share the
 * same row math: start at y 46, step 40, and stop once a row's bottom would pass 46 px above the
 * screen's bottom.
 */
package org.midatec.nexus.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_639;
import net.minecraft.class_642;

/**
 * Partnered servers.
 *
 * Name, address and blurb come from one endpoint. The fetch runs on a background thread
 * so the render thread keeps drawing while it loads.
 */
public class PartnersScreen extends class_437 {

    /** Under the origin named by the system property nexus.api, read at each fetch. */
    private static final String PARTNERS_PATH = "/nexus/api/partners";

    private final class_437 parent;

    private record Partner(String name, String address, String blurb) {}

    /** Written by the loader thread, read by method_25394(). */
    private volatile List<Partner> partners = null;
    private volatile String error = null;

    public PartnersScreen(class_437 parent) {
        super(class_2561.method_43470("Partners"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        this.method_37063(new NexusButton(this.field_22789 / 2 - 75, this.field_22790 - 36, 150, 22,
            class_2561.method_43470("BACK"), b -> field_22787.method_1507(parent)));

        // Once either field is set, the fetch never runs again for this screen object; an error
        // stays in place.
        if (partners == null && error == null) {
            fetchPartners();
        } else {
            addRowButtons();
        }
    }

    private void fetchPartners() {
        Thread t = new Thread(() -> {
            try {
                HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).build();
                // The origin is read from nexus.api on every fetch, with a built-in default. Both
                // connecting and the whole request time out after 8 seconds.
                HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty("nexus.api", "https://client-api.example") + PARTNERS_PATH))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "NexusClient (+https://client-api.example)")
                    .GET().build();
                String body = http.send(req, HttpResponse.BodyHandlers.ofString()).body();

                // Expects an object whose "partners" member is an array of objects. Any exception
                // from sending, parsing or type access lands in the catch below.
                JsonArray arr = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("partners");
                List<Partner> out = new ArrayList<>();
                for (JsonElement el : arr) {
                    JsonObject o = el.getAsJsonObject();
                    // A missing name shows as "?". Entries without an address are dropped, since
                    // JOIN needs one.
                    String name = o.has("name") ? o.get("name").getAsString() : "?";
                    String address = o.has("address") ? o.get("address").getAsString() : "";
                    // The blurb alone also accepts a JSON null, which becomes empty.
                    String blurb = (o.has("blurb") && !o.get("blurb").isJsonNull()) ? o.get("blurb").getAsString() : "";
                    if (!address.isEmpty()) out.add(new Partner(name, address, blurb));
                }
                partners = out;
            } catch (Exception e) {
                error = "Couldn't load partners. Check your connection.";
            }
            // rebuild on the render thread so the fetched rows get buttons
            class_310.method_1551().execute(() -> method_41843());
        }, "nexus-partners");
        // A daemon thread, so a slow request does not keep the process alive at exit.
        t.setDaemon(true);
        t.start();
    }

    /** One JOIN button per partner, placed next to its row by the same row math as method_25394(). */
    private void addRowButtons() {
        List<Partner> list = partners;
        if (list == null) return;
        int y = 46;
        for (Partner p : list) {
            // Example: at height 240 a row fits while y + 34 <= 194, so rows at 46, 86 and 126 get
            // buttons and the row at 166 stops the loop. method_25394() stops at the same row.
            if (y + 34 > this.field_22790 - 46) break;
            this.method_37063(new NexusButton(this.field_22789 / 2 + 90, y, 70, 22,
                class_2561.method_43470("JOIN"), b -> join(p), 0xFF4ADE80));
            y += 40;
        }
    }

    private void join(Partner p) {
        try {
            class_639 addr = class_639.method_2950(p.address());
            class_642 info = new class_642(p.name(), p.address(), class_642.class_8678.field_45611);
            // Parsing the address and connecting share one catch. The message set there replaces
            // the whole list in method_25394(), which draws error before anything else.
            class_412.method_36877(parent, field_22787, addr, info, false, null);
        } catch (Exception e) {
            error = "Couldn't connect to " + p.name();
        }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, this.field_22789, this.field_22790);
        ctx.method_25296(0, 0, this.field_22789, 90, 0x338A2BE2, 0x00000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_25300(this.field_22793, "PARTNERED SERVERS", this.field_22789 / 2, 18, 0xFFF5B942);

        List<Partner> list = partners;
        if (error != null) {
            ctx.method_25300(this.field_22793, error, this.field_22789 / 2, this.field_22790 / 2 - 4, 0xFFFF9A9A);
            return;
        }
        if (list == null) {
            ctx.method_25300(this.field_22793, "Loading\u2026", this.field_22789 / 2, this.field_22790 / 2 - 4, 0xFF9AA0B8);
            return;
        }
        if (list.isEmpty()) {
            ctx.method_25300(this.field_22793, "No partners yet. Stay tuned!", this.field_22789 / 2, this.field_22790 / 2 - 4, 0xFF9AA0B8);
            return;
        }

        int y = 46;
        int x1 = this.field_22789 / 2 - 170, x2 = this.field_22789 / 2 + 170;
        for (Partner p : list) {
            if (y + 34 > this.field_22790 - 46) break; // do not draw off-screen rows
            // row
            ctx.method_25294(x1, y - 4, x2, y + 30, 0xCC0F1120);
            ctx.method_25294(x1, y - 4, x2, y - 3, 0xFF2A2D45);
            ctx.method_25294(x1, y + 29, x2, y + 30, 0xFF2A2D45);
            ctx.method_25303(this.field_22793, p.name(), x1 + 10, y + 2, 0xFFFFFFFF);
            // Shows the blurb when there is one, else the address. Text wider than 240 px is cut
            // to 236 px plus an ellipsis.
            String sub = p.blurb().isEmpty() ? p.address() : p.blurb();
            if (this.field_22793.method_1727(sub) > 240) {
                sub = this.field_22793.method_27523(sub, 236) + "\u2026";
            }
            ctx.method_25303(this.field_22793, sub, x1 + 10, y + 15, 0xFF9AA0B8);
            y += 40;
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
