package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Nexus web API, the studio's backend under {@code /nexus/api/} that the mod
 * asks for partner servers, capes, cape ownership, equipping, e-mail linking and chat reports.
 * That server cannot be had here, so this one answers the same paths on 127.0.0.1, using the
 * JDK's own HTTP server, from a data folder:
 * <pre>
 *   partners.json     {"partners":[{"name","address","blurb","listed","featured"}]}, served as is
 *   capes/index.json  {"capes":[{"id","texture"}]}; a texture that is a bare file name is a PNG
 *                     in capes/, handed out as an absolute URL under this server
 *   capes/*.png
 * </pre>
 * A missing folder or file answers with an empty list. Nobody owns anything: only a test's own
 * call to {@link #grant} gives a player a cape. Equips, e-mail link requests and reports are
 * recorded; only a test's own call to {@link #verify} confirms a name's e-mail.
 */
public final class NexusApiServer {

    /** One POST equip, as sent. */
    public record Equip(UUID uuid, String cape, String token) {}
    /** One POST email/link, as sent. */
    public record EmailLink(String name, String email) {}
    /** One chat line inside a report. */
    public record Message(String from, String text, String time) {}
    /** One POST report, as sent. */
    public record Report(String reporter, String username, String reason, List<Message> messages) {}

    private static final String ROOT = "/nexus/api/";
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir;

    /** uuid -> cape ids granted by a test. Never shrinks: ownership is a purchase. */
    private final Map<UUID, Set<String>> owned = new ConcurrentHashMap<>();
    /** uuid -> last cape equipped that the player owned ("" after taking it off). */
    private final Map<UUID, String> worn = new ConcurrentHashMap<>();
    private final List<Equip> equips = new CopyOnWriteArrayList<>();
    private final List<EmailLink> emailLinks = new CopyOnWriteArrayList<>();
    /** Names whose e-mail a test has confirmed. */
    private final Set<String> verifiedNames = ConcurrentHashMap.newKeySet();
    private final List<Report> reports = new CopyOnWriteArrayList<>();

    private NexusApiServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Daemon workers, so a running server never keeps a finished test or game alive.
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "nexus-api-standin");
            t.setDaemon(true);
            return t;
        });
        http.createContext(ROOT, this::handle);
        http.setExecutor(pool);
    }

    /** Starts on a free port. {@code dataDir} may be null: empty partner and cape lists. */
    public static NexusApiServer start(Path dataDir) {
        try {
            NexusApiServer s = new NexusApiServer(dataDir, 0);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("Nexus API stand-in could not start", e);
        }
    }

    /** Like {@code http://127.0.0.1:PORT}, no trailing slash: the value for {@code nexus.api}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Gives {@code uuid} the cape {@code capeId}, as a purchase would. For tests only. */
    public void grant(UUID uuid, String capeId) {
        owned.computeIfAbsent(uuid, k -> ConcurrentHashMap.newKeySet()).add(capeId);
    }

    /** Confirms {@code name}'s e-mail, as clicking the link would. For tests only. */
    public void verify(String name) {
        verifiedNames.add(name);
    }

    public List<Equip> equips() { return List.copyOf(equips); }

    public List<EmailLink> emailLinks() { return List.copyOf(emailLinks); }

    public List<Report> reports() { return List.copyOf(reports); }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.equals("partners")) {
                sendFile(ex, file("partners.json"), "application/json", "{\"partners\":[]}");
            } else if (method.equals("GET") && path.equals("capes")) {
                sendJson(ex, 200, capeIndex());
            } else if (method.equals("GET") && path.startsWith("capes/")) {
                String name = path.substring("capes/".length());
                // Bare file names only, so nothing outside capes/ can be read.
                if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
                    sendJson(ex, 404, error("no such file"));
                } else {
                    sendFile(ex, file("capes/" + name), "image/png", null);
                }
            } else if (method.equals("GET") && path.equals("entitlements")) {
                entitlements(ex);
            } else if (method.equals("POST") && path.equals("equip")) {
                equip(ex);
            } else if (method.equals("POST") && path.equals("email/link")) {
                JsonObject body = body(ex);
                emailLinks.add(new EmailLink(str(body, "name"), str(body, "email")));
                JsonObject out = new JsonObject();
                out.addProperty("sent", true);
                sendJson(ex, 200, out);
            } else if (method.equals("GET") && path.equals("email/verified")) {
                // Only verify confirms a name here.
                JsonObject out = new JsonObject();
                String name = query(ex, "name");
                out.addProperty("verified", name != null && verifiedNames.contains(name));
                sendJson(ex, 200, out);
            } else if (method.equals("POST") && path.equals("report")) {
                report(ex);
            } else {
                sendJson(ex, 404, error("unknown endpoint " + method + " " + ROOT + path));
            }
        } catch (BadRequest e) {
            sendJson(ex, 400, error(e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void entitlements(HttpExchange ex) throws IOException {
        UUID uuid = uuid(query(ex, "uuid"));
        Set<String> mine = new TreeSet<>(owned.getOrDefault(uuid, Set.of()));
        JsonObject out = new JsonObject();
        JsonArray ids = new JsonArray();
        mine.forEach(ids::add);
        out.add("owned", ids);
        String cape = worn.getOrDefault(uuid, "");
        out.addProperty("equipped", mine.contains(cape) ? cape : "");
        sendJson(ex, 200, out);
    }

    private void equip(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        UUID uuid = uuid(str(body, "uuid"));
        String cape = str(body, "cape");
        String token = str(body, "token");
        equips.add(new Equip(uuid, cape, token));
        if (token == null || token.isEmpty()) {
            sendJson(ex, 401, error("no token"));
            return;
        }
        // Taking the cape off ("") always applies; wearing one needs ownership.
        if (cape == null || cape.isEmpty()) {
            worn.put(uuid, "");
        } else if (owned.getOrDefault(uuid, Set.of()).contains(cape)) {
            worn.put(uuid, cape);
        }
        String now = worn.getOrDefault(uuid, "");
        JsonObject out = new JsonObject();
        out.addProperty("equipped", now);
        sendJson(ex, 200, out);
    }

    private void report(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        List<Message> messages = new ArrayList<>();
        JsonElement list = body.get("messages");
        if (list != null && list.isJsonArray()) {
            for (JsonElement el : list.getAsJsonArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject m = el.getAsJsonObject();
                messages.add(new Message(str(m, "from"), str(m, "text"), str(m, "time")));
            }
        }
        reports.add(new Report(str(body, "reporter"), str(body, "username"), str(body, "reason"),
                List.copyOf(messages)));
        JsonObject out = new JsonObject();
        out.addProperty("ok", true);
        sendJson(ex, 200, out);
    }

    /**
     * capes/index.json with each bare texture file name turned into its URL under this server;
     * absolute URLs and paths starting with "/" are passed on unchanged, like every other field.
     */
    private JsonObject capeIndex() throws IOException {
        Path f = file("capes/index.json");
        if (f == null || !Files.isRegularFile(f)) {
            JsonObject empty = new JsonObject();
            empty.add("capes", new JsonArray());
            return empty;
        }
        JsonObject index = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        JsonElement capes = index.get("capes");
        if (capes != null && capes.isJsonArray()) {
            for (JsonElement el : capes.getAsJsonArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject c = el.getAsJsonObject();
                JsonElement tex = c.get("texture");
                if (tex == null || !tex.isJsonPrimitive()) continue;
                String t = tex.getAsString();
                if (!t.startsWith("http://") && !t.startsWith("https://") && !t.startsWith("/")) {
                    c.addProperty("texture", baseUrl() + ROOT + "capes/" + t);
                }
            }
        }
        return index;
    }

    // ---- helpers ----

    private Path file(String relative) {
        return dataDir == null ? null : dataDir.resolve(relative);
    }

    /** Sends the file's bytes; a missing file sends {@code fallback}, or 404 when that is null. */
    private static void sendFile(HttpExchange ex, Path f, String type, String fallback) throws IOException {
        byte[] bytes;
        if (f != null && Files.isRegularFile(f)) {
            bytes = Files.readAllBytes(f);
        } else if (fallback != null) {
            bytes = fallback.getBytes(StandardCharsets.UTF_8);
        } else {
            sendJson(ex, 404, error("no such file"));
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement el = JsonParser.parseString(text);
            if (!el.isJsonObject()) throw new BadRequest("body is not a JSON object");
            return el.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new BadRequest("body is not JSON");
        }
    }

    /** A string field, or null when missing, JSON null or not a plain value. */
    private static String str(JsonObject o, String key) {
        JsonElement el = o.get(key);
        return el != null && el.isJsonPrimitive() ? el.getAsString() : null;
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static UUID uuid(String s) {
        if (s == null || s.isEmpty()) throw new BadRequest("uuid missing");
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            throw new BadRequest("bad uuid " + s);
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) { super(message); }
    }
}
