package net.fabricmc.loader.api;

import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Stand-in for Fabric Loader's FabricLoader: the game and config directories, whether this is a
 * development environment, the loaded mods, and their entrypoints. The host (the launcher, doing
 * Fabric Loader's job) fills it: {@link #hostSetDirs}, {@link #hostAddMod} or
 * {@link #hostReadModJson} for each fabric.mod.json found.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Paths.get(".").toAbsolutePath().normalize();
    private Path configDir = gameDir.resolve("config");
    private boolean development = Boolean.getBoolean("fabric.development");
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() { return configDir; }

    public boolean isDevelopmentEnvironment() { return development; }

    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    /**
     * The entrypoint objects of a kind ("client", "main"), made with their no-argument
     * constructors through the context class loader.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (String className : entrypoints.getOrDefault(key, List.of())) {
            try {
                Class<?> c = Class.forName(className, true, cl != null ? cl : FabricLoader.class.getClassLoader());
                // This makes a new object on every call, while Fabric creates each entrypoint once
                // and returns that instance.
                out.add(type.cast(c.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not create entrypoint " + className, e);
            }
        }
        return out;
    }

    // ---- host side ----

    /** Host: the game directory and the config directory. */
    public static void hostSetDirs(Path gameDir, Path configDir) {
        INSTANCE.gameDir = gameDir.toAbsolutePath().normalize();
        INSTANCE.configDir = configDir.toAbsolutePath().normalize();
    }

    /** Host: whether this is a development environment (default: system property fabric.development). */
    public static void hostSetDevelopment(boolean development) { INSTANCE.development = development; }

    /** Host: registers a mod (its name defaults to its id). */
    public static void hostAddMod(String id, String version) { hostAddMod(id, id, version); }

    /** Host: registers a mod. */
    public static void hostAddMod(String id, String name, String version) { INSTANCE.mods.put(id, new Mod(id, name, version)); }

    /** Host: adds an entrypoint class for a kind ("client", "main"). */
    public static void hostAddEntrypoint(String key, String className) {
        INSTANCE.entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).add(className);
    }

    /** Host: registers the mod a fabric.mod.json describes, with its entrypoints; returns its id. */
    public static String hostReadModJson(Reader json) {
        JsonObject o = JsonParser.parseReader(json).getAsJsonObject();
        String id = o.get("id").getAsString();
        // A missing version gives "0" here; Fabric Loader rejects a fabric.mod.json without one.
        String version = o.has("version") ? o.get("version").getAsString() : "0";
        String name = o.has("name") ? o.get("name").getAsString() : id;
        hostAddMod(id, name, version);
        if (o.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("entrypoints").entrySet()) {
                JsonArray list = e.getValue().getAsJsonArray();
                for (JsonElement ep : list) {
                    // An object entry's adapter is ignored, while Fabric uses it to pick the
                    // language adapter.
                    String cls = ep.isJsonObject() ? ep.getAsJsonObject().get("value").getAsString() : ep.getAsString();
                    hostAddEntrypoint(e.getKey(), cls);
                }
            }
        }
        return id;
    }

    /** Host: the ids of the registered mods. */
    public static List<String> hostModIds() { return new ArrayList<>(INSTANCE.mods.keySet()); }

    private record Mod(String id, String name, String version) implements ModContainer, ModMetadata, Version {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        @Override public Version getVersion() { return this; }
        @Override public String getFriendlyString() { return version; }
    }
}
