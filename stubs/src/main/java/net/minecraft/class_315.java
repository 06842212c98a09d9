package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's GameOptions (class_315): the key bindings, the video options the mod
 * reads and writes (GUI scale, max FPS, view distance, FOV), F1's hudHidden, and the resource pack
 * list. Loads from and writes to {@code options.txt} in the game directory in the game's
 * {@code name:value} format, key bindings as {@code key_<id>:key.keyboard.<name>}.
 */
public class class_315 {
    private static final Gson GSON = new Gson();

    private final class_310 client;
    private final File optionsFile;
    /** Every line of options.txt as last loaded, so bindings registered later still find theirs. */
    private final Map<String, String> loaded = new HashMap<>();

    public final class_304 field_1894 = new class_304("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final class_304 field_1867 = new class_304("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public final class_304 field_1822 = new class_304("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final class_304 field_1831 = new class_304("key.swapOffhand", GLFW.GLFW_KEY_F, "key.categories.inventory");
    public final class_304 field_1869 = new class_304("key.drop", GLFW.GLFW_KEY_Q, "key.categories.inventory");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final class_304 field_1871 = new class_304("key.pickItem", class_3675.class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, "key.categories.gameplay");
    public final class_304 field_1890 = new class_304("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer");
    public final class_304 field_1907 = new class_304("key.playerlist", GLFW.GLFW_KEY_TAB, "key.categories.multiplayer");
    public final class_304 field_1845 = new class_304("key.command", GLFW.GLFW_KEY_SLASH, "key.categories.multiplayer");
    public final class_304 field_1835 = new class_304("key.screenshot", GLFW.GLFW_KEY_F2, "key.categories.misc");
    public final class_304 field_1824 = new class_304("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc");
    public final class_304 field_1836 = new class_304("key.fullscreen", GLFW.GLFW_KEY_F11, "key.categories.misc");
    public final class_304[] field_1852 = new class_304[9];

    /** allKeys: every binding the options save (vanilla, then those mods registered). */
    public class_304[] field_1839;

    /** hudHidden: toggled by F1. */
    public boolean field_1842;

    /** lastServer: the address last typed in Direct Connect. */
    public String field_1864 = "";

    /** resourcePacks: the enabled pack names, saved as a JSON list. */
    public List<String> field_1887 = new ArrayList<>(List.of("vanilla"));

    private final class_7172<Integer> fov;
    private final class_7172<Integer> guiScale;
    private final class_7172<Integer> maxFps;
    private final class_7172<Integer> viewDistance;
    private final class_7172<Double> gamma;

    public class_315(class_310 client, File optionsDir) {
        this.client = client;
        this.optionsFile = new File(optionsDir, "options.txt");
        for (int i = 0; i < 9; i++) {
            field_1852[i] = new class_304("key.hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
        }
        List<class_304> keys = new ArrayList<>(List.of(field_1886, field_1904, field_1894, field_1913, field_1881,
                field_1849, field_1903, field_1832, field_1867, field_1869, field_1822, field_1890, field_1907,
                field_1871, field_1845, field_1835, field_1824, field_1836, field_1831));
        keys.addAll(Arrays.asList(field_1852));
        // Bindings mods registered before the options existed join the list before loading.
        keys.addAll(net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.hostRegistered());
        this.field_1839 = keys.toArray(new class_304[0]);

        this.fov = class_7172.hostIntRange("fov", 70, 30, 110, v -> {});
        // A new GUI scale re-lays out the client, as the game's option does.
        this.guiScale = class_7172.hostIntRange("guiScale", 0, 0, Integer.MAX_VALUE - 1, v -> {
            if (this.client != null) this.client.method_15993();
        });
        this.maxFps = class_7172.hostIntRange("maxFps", 120, 10, 260, v -> {
            if (this.client != null) this.client.method_22683().method_15999(v);
        });
        this.viewDistance = class_7172.hostIntRange("renderDistance", 12, 2, 32, v -> {});
        this.gamma = new class_7172<>("gamma", 0.5, v -> v == null ? 0.5 : Math.max(0.0, Math.min(1.0, v)), null);
        method_1636();
    }

    /** getFov (degrees, 30..110). */
    public class_7172<Integer> method_41808() { return fov; }

    /** getGuiScale (0 = auto). */
    public class_7172<Integer> method_42474() { return guiScale; }

    /** getMaxFps (10..260; 260 = unlimited). */
    public class_7172<Integer> method_42524() { return maxFps; }

    /** getViewDistance (chunks, 2..32). */
    public class_7172<Integer> method_42503() { return viewDistance; }

    /** getGamma (brightness, 0..1). */
    public class_7172<Double> method_42473() { return gamma; }

    /** load: reads options.txt, if there is one, and applies each value. */
    public void method_1636() {
        loaded.clear();
        if (optionsFile.isFile()) {
            try {
                for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) loaded.put(line.substring(0, colon), line.substring(colon + 1));
                }
            } catch (IOException e) {
                System.err.println("Failed to load options: " + e);
            }
        }
        // One value that fails to parse skips every value read after it in this block; the game
        // parses each option on its own and keeps the others.
        try {
            String v;
            if ((v = loaded.get("fov")) != null) fov.hostLoad((int) Math.round(Double.parseDouble(v) * 40.0 + 70.0));
            if ((v = loaded.get("guiScale")) != null) guiScale.hostLoad(Integer.parseInt(v));
            if ((v = loaded.get("maxFps")) != null) maxFps.hostLoad(Integer.parseInt(v));
            if ((v = loaded.get("renderDistance")) != null) viewDistance.hostLoad(Integer.parseInt(v));
            if ((v = loaded.get("gamma")) != null) gamma.hostLoad(Double.parseDouble(v));
            if ((v = loaded.get("lastServer")) != null) field_1864 = v;
            if ((v = loaded.get("resourcePacks")) != null) {
                List<String> packs = GSON.fromJson(v, new TypeToken<List<String>>() {}.getType());
                if (packs != null) field_1887 = new ArrayList<>(packs);
            }
        } catch (RuntimeException e) {
            System.err.println("Skipping a bad option: " + e);
        }
        for (class_304 key : field_1839) applySaved(key);
        class_304.method_1426();
    }

    private void applySaved(class_304 key) {
        String saved = loaded.get("key_" + key.method_1431());
        if (saved != null && !saved.equals(key.method_1428())) {
            try {
                key.method_1422(class_3675.method_15981(saved));
            } catch (RuntimeException e) {
                System.err.println("Skipping bad key binding " + key.method_1431() + ": " + saved);
            }
        }
    }

    /** write: saves every option and binding to options.txt. */
    public void method_1640() {
        StringBuilder sb = new StringBuilder();
        sb.append("version:3953\n");
        sb.append("fov:").append((fov.method_41753() - 70) / 40.0).append('\n');
        sb.append("guiScale:").append(guiScale.method_41753()).append('\n');
        sb.append("maxFps:").append(maxFps.method_41753()).append('\n');
        sb.append("renderDistance:").append(viewDistance.method_41753()).append('\n');
        sb.append("gamma:").append(gamma.method_41753()).append('\n');
        sb.append("lastServer:").append(field_1864).append('\n');
        sb.append("resourcePacks:").append(GSON.toJson(field_1887)).append('\n');
        for (class_304 key : field_1839) {
            sb.append("key_").append(key.method_1431()).append(':').append(key.method_1428()).append('\n');
        }
        try {
            File dir = optionsFile.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            Files.writeString(optionsFile.toPath(), sb.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }

    /** refreshResourcePacks: takes the enabled packs from the pack manager, saves, and reloads if they changed. */
    public void method_49598(class_3283 manager) {
        List<String> before = new ArrayList<>(field_1887);
        field_1887 = new ArrayList<>(manager.method_29210());
        method_1640();
        if (!field_1887.equals(before) && client != null) client.method_1521();
    }

    // ---- host side ----

    /**
     * Host: adds a binding registered after the options were made (as Fabric's key binding API
     * does when it joins modded bindings to the list) and applies its saved key, if any.
     */
    public void hostAddKeyBinding(class_304 key) {
        for (class_304 k : field_1839) if (k == key) return;
        class_304[] all = Arrays.copyOf(field_1839, field_1839.length + 1);
        all[all.length - 1] = key;
        field_1839 = all;
        applySaved(key);
        class_304.method_1426();
    }
}
