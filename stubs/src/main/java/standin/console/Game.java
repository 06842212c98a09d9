package standin.console;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import org.lwjgl.glfw.GLFW;

/**
 * The console's hands on the stand-in game (host code, not part of the game): every action goes
 * through the game's own methods (ticks, frames, the Mouse and Keyboard handlers, setScreen,
 * doAttack, the network handler), so the mod's mixins and event handlers act as in the real game.
 */
final class Game {

    private final Map<String, Object> setup;
    private final class_310 client;
    /** Cursor position in GUI (scaled) coordinates. */
    private double cursorX;
    private double cursorY;

    private Game(Map<String, Object> setup, class_310 client) {
        this.setup = setup;
        this.client = client;
    }

    // ---- start-up ----

    @SuppressWarnings("unchecked")
    static Game start(Map<String, Object> setup, GameHost.Out out) {
        Path gameDir = GameHost.path(setup, "gameDir");
        Path configDir = GameHost.path(setup, "configDir");
        try {
            Files.createDirectories(configDir);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot make " + configDir, e);
        }
        // Fabric Loader's part: the game and the mods it found
        FabricLoader.hostSetDirs(gameDir, configDir);
        FabricLoader.hostSetDevelopment(Boolean.getBoolean("fabric.development"));
        FabricLoader.hostAddMod("minecraft", "Minecraft", "1.21");
        List<Map<String, Object>> mods = (List<Map<String, Object>>) setup.get("mods");
        for (Map<String, Object> mod : mods) {
            FabricLoader.hostAddMod((String) mod.get("id"), (String) mod.get("name"), (String) mod.get("version"));
            Map<String, List<String>> eps = (Map<String, List<String>>) mod.get("entrypoints");
            for (Map.Entry<String, List<String>> e : eps.entrySet()) {
                for (String cls : e.getValue()) {
                    FabricLoader.hostAddEntrypoint(e.getKey(), cls);
                }
            }
            out.line("mod " + mod.get("id") + " " + mod.get("version"));
        }
        out.line("game dir " + gameDir);

        class_310 client = class_310.hostCreate(gameDir);
        Game game = new Game(setup, client);

        // the client entrypoints run while the client is built, before the first frame
        for (ClientModInitializer ep : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            ep.onInitializeClient();
            out.line("entrypoint client " + ep.getClass().getName());
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(ClientCommandManager.hostDispatcher(), null);

        // start-up resource reload under the splash overlay; when it finishes the title screen opens
        game.reload(false, out);
        client.method_1507(new class_442());
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        out.line("started; screen " + game.screenName());
        return game;
    }

    // ---- state ----

    String screenName() {
        class_437 s = client.field_1755;
        return s == null ? "none" : s.getClass().getName();
    }

    private long window() {
        return client.method_22683().method_4490();
    }

    private double scale() {
        return client.method_22683().method_4495();
    }

    /** After each command: the payloads the mod sent meanwhile. */
    void afterCommand(GameHost.Out out) {
        for (String line : Net.takeSent()) {
            out.line("sent " + line);
        }
        // a ConnectScreen asked the client to join a server: say which, once per request
        net.minecraft.class_642 pending = client.hostPendingServer();
        if (pending != null && pending != lastConnectRequest) {
            lastConnectRequest = pending;
            out.line("connect request " + client.hostPendingAddress() + " (" + pending.field_3752 + ")");
        }
    }

    /** The last server entry a ConnectScreen asked for, already printed. */
    private net.minecraft.class_642 lastConnectRequest;

    // ---- time ----

    void tick(int n, GameHost.Out out) {
        for (int i = 0; i < n; i++) {
            client.method_1574();
        }
        out.line("ticked " + n);
    }

    void waitMs(long ms, GameHost.Out out) {
        net.minecraft.class_156.hostAdvance(ms);
        out.line("waited " + ms + " ms");
    }

    /**
     * Renders a frame; printed, its text lines and the FOV, or with all every recorded draw call in
     * drawing order (fills, textures, items, text); then the screen's widgets.
     */
    void frame(GameHost.Out out, boolean print, boolean all) {
        client.method_1523(true);
        if (!print) {
            return;
        }
        class_332 ctx = client.hostLastFrame();
        List<String> lines = ctx == null ? List.of() : all ? ctx.hostRecorded() : ctx.hostTextLines();
        out.line("frame: " + lines.size() + (all ? " draw calls" : " lines"));
        for (String l : lines) {
            out.line("  " + l);
        }
        if (!all) printFov(out);
        printWidgets(out);
    }

    /** The field of view the frame's world was drawn with (GameRenderer.getFov), with a world. */
    private void printFov(GameHost.Out out) {
        float fov = client.field_1773.hostLastFov();
        if (client.field_1687 != null && !Float.isNaN(fov)) {
            out.line("  fov " + fmt(fov));
        }
    }

    /**
     * What the world would be drawn with, read through the game's getters (so the mixins act):
     * the last frame's FOV, hitboxes and chunk borders, the sprint and sneak keys, weather, time.
     */
    void state(GameHost.Out out) {
        float fov = client.field_1773.hostLastFov();
        out.line("fov " + (Float.isNaN(fov) ? "none (no frame drawn in a world yet)" : fmt(fov)));
        out.line("hitboxes " + onOff(client.method_1561().method_3958())
                + ", chunk borders " + onOff(client.field_1709.hostShowChunkBorder()));
        out.line("sprint key " + (client.field_1690.field_1867.method_1434() ? "held" : "up")
                + ", sneak key " + (client.field_1690.field_1832.method_1434() ? "held" : "up"));
        if (client.field_1724 != null) {
            out.line("player sprinting " + client.field_1724.method_5624() + ", sneaking " + client.field_1724.method_5715());
        }
        net.minecraft.class_638 world = client.field_1687;
        if (world != null) {
            out.line(String.format(Locale.ROOT, "rain %.2f, thunder %.2f, raining %b, thundering %b, time of day %d",
                    world.method_8430(1f), world.method_8478(1f), world.method_8419(), world.method_8546(),
                    world.method_8532()));
            float brightness = client.field_1773.method_22974().hostLastBrightness();
            out.line("brightness " + (Float.isNaN(brightness) ? "none (no frame drawn in a world yet)" : fmt(brightness)));
        }
    }

    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }

    void printScreen(GameHost.Out out) {
        class_437 s = client.field_1755;
        out.line(s == null ? "no screen" : s.hostDescribe());
    }

    private void printWidgets(GameHost.Out out) {
        class_437 s = client.field_1755;
        if (s == null) {
            return;
        }
        for (class_339 w : s.hostWidgets()) {
            out.line("  widget " + w.hostDescribe());
        }
    }

    // ---- keyboard and mouse ----

    void key(int code, boolean down, GameHost.Out out) {
        GLFW.hostSetKey(code, down);
        // The scancode is always 0, and the action is only press (1) or release (0). GLFW itself
        // passes the platform's scancode and keeps sending repeat (2) while a key is held.
        client.field_1774.method_1466(window(), code, 0, down ? 1 : 0, mods());
        String name = net.minecraft.class_3675.hostKeyName(code);
        out.line((down ? "pressed " : "released ") + (name == null ? String.valueOf(code) : name));
    }

    void type(String text, GameHost.Out out) {
        text.codePoints().forEach(cp -> client.field_1774.method_1457(window(), cp, mods()));
        out.line("typed " + text.codePointCount(0, text.length()) + " chars");
    }

    private int mods() {
        long w = window();
        int mods = 0;
        // Only three modifier bits are ever set here. The mods value GLFW passes can also carry
        // the super bit (8), which this never reports.
        if (GLFW.glfwGetKey(w, 340) == 1 || GLFW.glfwGetKey(w, 344) == 1) {
            mods |= 1;
        }
        if (GLFW.glfwGetKey(w, 341) == 1 || GLFW.glfwGetKey(w, 345) == 1) {
            mods |= 2;
        }
        if (GLFW.glfwGetKey(w, 342) == 1 || GLFW.glfwGetKey(w, 346) == 1) {
            mods |= 4;
        }
        return mods;
    }

    void mouseButton(int button, boolean down, GameHost.Out out) {
        GLFW.hostSetMouseButton(button, down);
        client.field_1729.method_1601(window(), button, down ? 1 : 0, mods());
        out.line("mouse " + (down ? "down " : "up ") + buttonName(button) + " @" + fmt(cursorX) + "," + fmt(cursorY));
    }

    void move(double x, double y, GameHost.Out out) {
        moveQuiet(x, y);
        out.line("moved to " + fmt(x) + "," + fmt(y));
    }

    private void moveQuiet(double x, double y) {
        cursorX = x;
        cursorY = y;
        client.field_1729.method_1600(window(), x * scale(), y * scale());
    }

    void click(double x, double y, int button, GameHost.Out out) {
        moveQuiet(x, y);
        GLFW.hostSetMouseButton(button, true);
        client.field_1729.method_1601(window(), button, 1, mods());
        GLFW.hostSetMouseButton(button, false);
        client.field_1729.method_1601(window(), button, 0, mods());
        out.line("clicked " + buttonName(button) + " @" + fmt(x) + "," + fmt(y));
    }

    void clickLabel(String label, int button, GameHost.Out out) {
        class_437 s = client.field_1755;
        if (s == null) {
            throw new IllegalStateException("no screen to click on");
        }
        class_339 hit = null;
        // an exact label first, then one that contains the text; hidden widgets are skipped
        for (int pass = 0; pass < 2 && hit == null; pass++) {
            for (class_339 w : s.hostWidgets()) {
                String text = labelOf(w);
                boolean match = pass == 0 ? text.equals(label)
                        : text.toLowerCase(Locale.ROOT).contains(label.toLowerCase(Locale.ROOT));
                if (match && w.field_22764) {
                    hit = w;
                    break;
                }
            }
        }
        if (hit == null) {
            throw new IllegalArgumentException("no widget labelled \"" + label + "\" on " + s.getClass().getSimpleName());
        }
        out.line("widget " + hit.hostDescribe());
        click(hit.method_46426() + hit.method_25368() / 2.0, hit.method_46427() + hit.method_25364() / 2.0, button, out);
    }

    /** The label the screen description shows (its message, or its tooltip for an icon). */
    static String labelOf(class_339 w) {
        return w.hostLabel();
    }

    void drag(double x1, double y1, double x2, double y2, int steps, GameHost.Out out) {
        moveQuiet(x1, y1);
        GLFW.hostSetMouseButton(0, true);
        client.field_1729.method_1601(window(), 0, 1, mods());
        // the game keeps drawing frames while the button is held (screens that track the cursor in
        // render, like the HUD editor, see the drag that way)
        client.method_1523(true);
        for (int i = 1; i <= Math.max(1, steps); i++) {
            double t = (double) i / Math.max(1, steps);
            moveQuiet(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
            client.method_1523(true);
        }
        GLFW.hostSetMouseButton(0, false);
        client.field_1729.method_1601(window(), 0, 0, mods());
        client.method_1523(true);
        out.line("dragged " + fmt(x1) + "," + fmt(y1) + " -> " + fmt(x2) + "," + fmt(y2));
    }

    void scroll(double x, double y, double amount, GameHost.Out out) {
        moveQuiet(x, y);
        // The horizontal offset is always 0. A GLFW scroll callback passes a real horizontal
        // offset too.
        client.field_1729.method_1598(window(), 0, amount);
        out.line("scrolled " + fmt(amount) + " @" + fmt(x) + "," + fmt(y));
    }

    void attack(GameHost.Out out) throws ReflectiveOperationException {
        // doAttack is private in the game: called as the key handler would
        java.lang.reflect.Method m = class_310.class.getDeclaredMethod("method_1536");
        m.setAccessible(true);
        Object result = m.invoke(client);
        out.line("attack" + (Boolean.TRUE.equals(result) ? " (hit)" : ""));
    }

    /**
     * Prints what class_742.method_52814 (getSkinTextures) answers for the player of that name in
     * the world, so the mixins on it act; a cape says whether a texture is registered under it.
     */
    void skin(String name, GameHost.Out out) {
        if (client.field_1687 == null) {
            throw new IllegalStateException("skin needs a world (join)");
        }
        for (net.minecraft.class_742 p : client.field_1687.method_18456()) {
            if (!p.method_5477().getString().equals(name)) {
                continue;
            }
            net.minecraft.class_8685 t = p.method_52814();
            net.minecraft.class_2960 cape = t.comp_1627();
            String where = cape == null ? "" : client.method_1531().hostHas(cape) ? " (registered)"
                    : net.minecraft.class_1060.hostResourceExists(cape) ? " (resource)" : " (not loaded)";
            out.line("skin " + name + ": " + t.comp_1626() + ", cape " + (cape == null ? "none" : cape + where)
                    + ", elytra " + (t.comp_1628() == null ? "none" : t.comp_1628()));
            return;
        }
        throw new IllegalArgumentException("no player named " + name + " in the world");
    }

    // ---- screens ----

    void open(String className, List<String> args, GameHost.Out out) throws ReflectiveOperationException {
        String name = className.contains(".") ? className : "org.midatec.nexus.ui." + className;
        Class<?> type = Class.forName(name, true, Game.class.getClassLoader());
        class_437 screen = Console.newScreen(type, client.field_1755, args);
        client.method_1507(screen);
        out.line("opened " + type.getName());
    }

    void reload(boolean stuck, GameHost.Out out) {
        client.hostStartReload(stuck);
        out.line("splash " + (stuck ? "(reload stuck at 100%)" : "(reload)"));
        frame(out, false, false);
        if (!stuck) {
            client.hostFinishReload();
            // the overlay fades out two seconds after the reload completes
            net.minecraft.class_156.hostAdvance(2100);
            frame(out, false, false);
        }
    }

    /** A splash over a reload that is still running, at this percentage. */
    void reloadAt(int percent, GameHost.Out out) {
        client.hostStartReload(false);
        net.minecraft.class_4011.Host.hostLatest().hostSetProgress(percent / 100f);
        out.line("splash (reload at " + percent + "%)");
        frame(out, false, false);
    }

    /** Completes the reload the splash shows; the splash fades out over the next two seconds. */
    void finishReload(GameHost.Out out) {
        if (!(client.method_18506() instanceof net.minecraft.class_425)) {
            throw new IllegalStateException("no splash showing (reload first)");
        }
        client.hostFinishReload();
        out.line("reload complete");
    }

    /**
     * The loading screens the game shows on entering a world: "world PERCENT" the world-generation
     * screen (class_3928) with its tracker at PERCENT (again: moves the open one on), "terrain"
     * the terrain screen (class_434), which closes once a world is there.
     */
    void loading(String what, int percent, GameHost.Out out) {
        switch (what.toLowerCase(Locale.ROOT)) {
            case "world" -> {
                if (client.field_1755 instanceof net.minecraft.class_3928 open) {
                    open.hostTracker().hostSetPercent(percent);
                } else {
                    // the spawn area the game generates first: radius 11 chunks
                    net.minecraft.class_3953 tracker = new net.minecraft.class_3953(11);
                    tracker.hostSetPercent(percent);
                    client.method_1507(new net.minecraft.class_3928(tracker));
                }
                out.line("world generation at " + percent + "%");
            }
            case "terrain" -> {
                client.method_1507(new net.minecraft.class_434(() -> client.field_1687 != null));
                out.line("loading terrain");
            }
            default -> throw new IllegalArgumentException("loading world PERCENT | loading terrain");
        }
    }

    void window(int w, int h, int scale, GameHost.Out out) {
        client.method_22683().hostResize(w, h, scale);
        out.line("window " + w + "x" + h + " scale " + client.method_22683().method_4495());
    }

    // ---- chat and commands ----

    void chat(String text, GameHost.Out out) {
        class_634 handler = client.method_1562();
        if (text.startsWith("/")) {
            String command = text.substring(1);
            if (handler != null) {
                // the chat screen sends commands this way; Fabric's client commands take theirs first
                handler.method_45730(command);
                out.line("command /" + command);
            } else if (class_634.hostCommandInterceptor.test(command)) {
                out.line("command /" + command + " (client command)");
            } else {
                out.line("! /" + command + ": not a client command and not connected");
            }
        } else if (handler != null) {
            handler.method_45729(text);
            out.line("chat " + text);
        } else {
            out.line("! not connected: chat needs a world or server");
        }
    }

    // ---- world and server ----

    void join(JsonObject world, GameHost.Out out) {
        WorldFile.join(client, world, out);
    }

    void leave(GameHost.Out out) {
        client.hostLeaveWorld();
        out.line("left the world");
    }

    void connect(String address, JsonObject info, GameHost.Out out) {
        WorldFile.connect(client, address, info, out);
    }

    void disconnect(GameHost.Out out) {
        client.hostDisconnect();
        out.line("disconnected");
    }

    void timeUpdate(long time, Long timeOfDay, GameHost.Out out) {
        WorldFile.timeUpdate(client, time, timeOfDay, out);
    }

    void payload(String channel, JsonObject fields, GameHost.Out out) throws Exception {
        Class<?> type = Payloads.payloadClass(channel);
        if (type == null) {
            throw new IllegalArgumentException("no payload class for channel " + channel);
        }
        Object payload = Payloads.build(type, fields);
        StringBuilder note = new StringBuilder();
        @SuppressWarnings({"unchecked", "rawtypes"})
        net.minecraft.class_9139<net.minecraft.class_9129, Object> codec = (net.minecraft.class_9139)
                PayloadTypeRegistry.playS2C().hostCodec(net.minecraft.class_2960.method_60654(channel));
        if (codec == null) {
            out.line("! " + channel + " is not registered for server-to-client play; using the class's codec");
            codec = Payloads.codecOf(type);
        }
        Object decoded = Payloads.roundTrip(payload, codec, note);
        boolean taken = ClientPlayNetworking.hostReceive((net.minecraft.class_8710) decoded);
        out.line("packet " + channel + " " + Net.fields(decoded) + " (" + note + (taken ? "" : ", no receiver") + ")");
    }

    // ---- stop ----

    /** The game asked to close (scheduleStop): the game's loop would end after this command. */
    boolean stopScheduled() {
        return !client.method_22108();
    }

    void quit(GameHost.Out out) {
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        client.hostStop();
        out.line("stopped");
        // threads the game's stopping started (a mod's shutdown work), still running
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.isAlive()) {
                out.line("thread started on stopping: " + t.getName() + (t.isDaemon() ? " (daemon)" : ""));
            }
        }
    }

    private static String buttonName(int b) {
        return switch (b) {
            case 0 -> "left";
            case 1 -> "right";
            case 2 -> "middle";
            default -> "button" + b;
        };
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(java.util.Locale.ROOT, "%.2f", d);
    }
}
