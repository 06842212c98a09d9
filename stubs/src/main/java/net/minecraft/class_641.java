package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for Minecraft's ServerList (class_641): the multiplayer server list, kept in
 * {@code servers.json} in the game directory (the real game uses servers.dat, NBT). Hidden entries
 * (added with hidden=true, e.g. a direct connect) are saved but not listed.
 */
public class class_641 {
    /** The file name in the game directory. */
    public static final String FILE_NAME = "servers.json";

    private final class_310 client;
    private final List<class_642> servers = new ArrayList<>();
    private final List<class_642> hiddenServers = new ArrayList<>();

    public class_641(class_310 client) {
        this.client = client;
    }

    private File file() {
        return new File(client.field_1697, FILE_NAME);
    }

    /** loadFile: reads the list, replacing what is held; a missing or broken file gives an empty list. */
    public void method_2981() {
        servers.clear();
        hiddenServers.clear();
        File f = file();
        if (!f.isFile()) return;
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            JsonArray arr = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("servers");
            if (arr == null) return;
            for (JsonElement el : arr) {
                if (!el.isJsonObject()) continue;
                JsonObject o = el.getAsJsonObject();
                String name = o.has("name") ? o.get("name").getAsString() : null;
                String ip = o.has("ip") ? o.get("ip").getAsString() : null;
                if (ip == null) continue;
                class_642 info = new class_642(name, ip, class_642.class_8678.field_45611);
                if (o.has("hidden") && o.get("hidden").getAsBoolean()) hiddenServers.add(info);
                else servers.add(info);
            }
        } catch (Exception e) {
            // the game logs "Couldn't load server list" and carries on with what it has
            System.err.println("Couldn't load server list: " + e);
        }
    }

    /** saveFile: writes the list (through a temp file, as the game does). */
    public void method_2987() {
        JsonArray arr = new JsonArray();
        for (class_642 s : servers) arr.add(entry(s, false));
        for (class_642 s : hiddenServers) arr.add(entry(s, true));
        JsonObject root = new JsonObject();
        root.add("servers", arr);
        File f = file();
        try {
            File dir = f.getAbsoluteFile().getParentFile();
            if (dir != null) Files.createDirectories(dir.toPath());
            File tmp = File.createTempFile("servers", ".json", dir);
            try (Writer w = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
                new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(root, w);
            }
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("Couldn't save server list: " + e);
        }
    }

    private static JsonObject entry(class_642 s, boolean hidden) {
        JsonObject o = new JsonObject();
        if (s.field_3752 != null) o.addProperty("name", s.field_3752);
        o.addProperty("ip", s.field_3761);
        if (hidden) o.addProperty("hidden", true);
        return o;
    }

    /** get(index). */
    public class_642 method_2982(int index) {
        return servers.get(index);
    }

    /** size: listed entries. */
    public int method_2984() {
        return servers.size();
    }

    /** remove(info). */
    public void method_2983(class_642 info) {
        if (!servers.remove(info)) hiddenServers.remove(info);
    }

    /** add(info, hidden): appends; a hidden add is kept out of the listing. */
    public void method_2988(class_642 info, boolean hidden) {
        if (hidden) {
            hiddenServers.add(0, info);
            // the game keeps at most 16 hidden entries
            while (hiddenServers.size() > 16) hiddenServers.remove(hiddenServers.size() - 1);
        } else {
            hiddenServers.remove(info);
            servers.add(info);
        }
    }

    /** swapEntries(a, b). */
    public void method_2985(int a, int b) {
        class_642 x = servers.get(a);
        servers.set(a, servers.get(b));
        servers.set(b, x);
    }
}
