package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

import standin.api.NexusApiServer;

/**
 * Stand-in for Fabric Loader's launch (Knot): finds every fabric.mod.json on the class path,
 * starts sponge-mixin and MixinExtras with the host's mixin service, adds the mods' mixin configs,
 * makes the game class loader, starts the Nexus web API stand-in, and hands over to the game side
 * ({@code standin.console.GameHost}, loaded inside the game loader), which registers the mods,
 * creates the client, calls the entrypoints and runs the console.
 *
 * <p>Nothing here may name a game class: a class named from here would be loaded by the app
 * class loader, untransformed and apart from the game.
 */
public final class Launcher {

    /** One mod found on the class path, as fabric.mod.json declares it. */
    public record ModInfo(String id, String version, String name, Map<String, List<String>> entrypoints,
                          List<String> mixins, String source) {
    }

    private static GameClassLoader loader;
    private static List<ModInfo> mods;
    private static NexusApiServer apiServer;
    private static GameHandle handle;

    private Launcher() {
    }

    /** Boots with options given as properties (same keys as {@link #boot(Map)}). */
    public static GameHandle boot(Properties opts) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : opts.stringPropertyNames()) {
            map.put(key, opts.getProperty(key));
        }
        return boot(map);
    }

    /**
     * Boots the game once per JVM and returns the handle that drives it by console lines.
     * Options (each falls back to the system property {@code standin.KEY}):
     * {@code gameDir} (default ./run), {@code apiData} (data folder of the web API stand-in),
     * {@code api} (an API base URL to use instead of starting the stand-in; also the system
     * property nexus.api), {@code echo} ("true": print each command and its output to stdout).
     */
    public static synchronized GameHandle boot(Map<String, String> opts) {
        if (handle != null) {
            throw new IllegalStateException("the stand-in game runs once per JVM; already booted");
        }
        Path gameDir = Path.of(opt(opts, "gameDir", "run")).toAbsolutePath().normalize();
        ClassLoader game = prepareGame();

        String api = opts.get("api");
        if (api != null) {
            System.setProperty("nexus.api", api);
        } else if (System.getProperty("nexus.api") == null) {
            String data = opt(opts, "apiData", null);
            apiServer = NexusApiServer.start(data == null ? null : Path.of(data));
            System.setProperty("nexus.api", apiServer.baseUrl());
        }

        Map<String, Object> setup = new LinkedHashMap<>();
        setup.put("gameDir", gameDir.toString());
        setup.put("configDir", gameDir.resolve("config").toString());
        setup.put("echo", Boolean.parseBoolean(opt(opts, "echo", "false")));
        List<Map<String, Object>> modList = new ArrayList<>();
        for (ModInfo mod : mods) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", mod.id());
            m.put("version", mod.version());
            m.put("name", mod.name());
            m.put("entrypoints", mod.entrypoints());
            m.put("source", mod.source());
            modList.add(m);
        }
        setup.put("mods", modList);

        Thread current = Thread.currentThread();
        ClassLoader before = current.getContextClassLoader();
        current.setContextClassLoader(game);
        try {
            Class<?> host = Class.forName("standin.console.GameHost", true, game);
            Method start = host.getMethod("start", Map.class);
            handle = (GameHandle) start.invoke(null, setup);
            return handle;
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new IllegalStateException("the game failed to start: " + cause, cause);
        } finally {
            current.setContextClassLoader(before);
        }
    }

    /** The running game's handle, or null before boot. */
    public static GameHandle handle() {
        return handle;
    }

    /** The web API stand-in this launcher started, or null (nexus.api was given). */
    public static NexusApiServer apiServer() {
        return apiServer;
    }

    /** The mods found on the class path. */
    public static List<ModInfo> mods() {
        return mods == null ? List.of() : List.copyOf(mods);
    }

    /**
     * Starts Mixin (once) with every mod's mixin configs and returns the game class loader.
     * Public so a host-side check can load a transformed class without booting the client.
     */
    public static synchronized ClassLoader prepareGame() {
        if (loader != null) {
            return loader;
        }
        ClassLoader host = Launcher.class.getClassLoader();
        System.setProperty("mixin.service", NexusMixinService.class.getName());
        // names are already intermediary: there is no refmap to read
        System.setProperty("mixin.env.disableRefMap", "true");
        loader = new GameClassLoader(host);
        NexusMixinService.setGameLoader(loader);

        mods = findMods(host);
        MixinBootstrap.init();
        initMixinExtras();
        for (ModInfo mod : mods) {
            for (String config : mod.mixins()) {
                Mixins.addConfiguration(config);
                // Fabric Loader tags each config with its mod, which Mixin's messages name
                for (org.spongepowered.asm.mixin.extensibility.IMixinConfig c : configsNamed(config)) {
                    c.decorate("fabric-modId", mod.id());
                }
            }
        }
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        if (NexusMixinService.transformer() == null) {
            throw new IllegalStateException("Mixin offered no transformer to the host service");
        }
        return loader;
    }

    private static List<org.spongepowered.asm.mixin.extensibility.IMixinConfig> configsNamed(String name) {
        List<org.spongepowered.asm.mixin.extensibility.IMixinConfig> out = new ArrayList<>();
        for (org.spongepowered.asm.mixin.transformer.Config c : Mixins.getConfigs()) {
            if (c.getName().equals(name) && !c.getConfig().hasDecoration("fabric-modId")) {
                out.add(c.getConfig());
            }
        }
        return out;
    }

    private static void initMixinExtras() {
        // MixinExtras' bootstrap registers its injectors with Mixin (Fabric Loader does this too)
        com.llamalad7.mixinextras.MixinExtrasBootstrap.init();
    }

    /** MixinEnvironment.gotoPhase is not public; Fabric Loader calls it the same way. */
    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            m.setAccessible(true);
            m.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to phase " + phase, e);
        }
    }

    /** Reads every fabric.mod.json the class path holds. */
    static List<ModInfo> findMods(ClassLoader from) {
        List<ModInfo> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = from.getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (InputStream in = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    out.add(parseMod(json, url.toString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json from the class path", e);
        }
        return out;
    }

    static ModInfo parseMod(JsonObject json, String source) {
        // A missing id or version falls back to "unknown" or "0" in this stub, unlike Fabric
        // Loader, which rejects such a fabric.mod.json.
        String id = str(json, "id", "unknown");
        String version = str(json, "version", "0");
        String name = str(json, "name", id);
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> list = new ArrayList<>();
                // Only each entry's class name is kept, and its "adapter" is ignored in this stub,
                // unlike Fabric Loader, which creates the entrypoint through that language
                // adapter.
                for (JsonElement el : asArray(e.getValue())) {
                    // an entry is "class" or {"value": "class", "adapter": ...}
                    list.add(el.isJsonObject() ? el.getAsJsonObject().get("value").getAsString() : el.getAsString());
                }
                entrypoints.put(e.getKey(), list);
            }
        }
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement el : asArray(json.get("mixins"))) {
                if (el.isJsonObject()) {
                    JsonObject o = el.getAsJsonObject();
                    String env = o.has("environment") ? o.get("environment").getAsString() : "*";
                    if (!"server".equals(env)) {
                        mixins.add(o.get("config").getAsString());
                    }
                } else {
                    mixins.add(el.getAsString());
                }
            }
        }
        return new ModInfo(id, version, name, entrypoints, mixins, source);
    }

    private static JsonArray asArray(JsonElement el) {
        if (el.isJsonArray()) {
            return el.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        a.add(el);
        return a;
    }

    private static String str(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    private static String opt(Map<String, String> opts, String key, String fallback) {
        String v = opts.get(key);
        if (v == null) {
            v = System.getProperty("standin." + key);
        }
        return v != null ? v : fallback;
    }
}
