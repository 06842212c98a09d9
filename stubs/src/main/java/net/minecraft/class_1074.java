/*
 * Holds only a fixed subset of the game's en_us strings, built here in code rather than read from
 * the game's language files, plus the lang file of each mod that FabricLoader lists.
 */
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for Minecraft's I18n (class_1074): the en_us strings. Holds the vanilla strings the
 * stand-in game knows of, and adds each mod's {@code assets/<id>/lang/en_us.json} from the class
 * path on first use. An unknown key translates to itself, as in the game.
 */
public final class class_1074 {
    private class_1074() {}

    private static final Map<String, String> STRINGS = new HashMap<>();
    private static final java.util.Set<String> LOADED_MODS = new java.util.HashSet<>();

    static {
        String[][] vanilla = {
            {"menu.savingLevel", "Saving world"},
            {"menu.game", "Game Menu"},
            {"menu.paused", "Game Paused"},
            {"menu.returnToGame", "Back to Game"},
            {"menu.returnToMenu", "Save and Quit to Title"},
            {"menu.disconnect", "Disconnect"},
            {"menu.options", "Options..."},
            {"menu.quit", "Quit Game"},
            {"menu.singleplayer", "Singleplayer"},
            {"menu.multiplayer", "Multiplayer"},
            {"menu.online", "Minecraft Realms"},
            {"menu.shareToLan", "Open to LAN"},
            {"menu.loadingLevel", "Loading world"},
            {"multiplayer.downloadingTerrain", "Loading terrain..."},
            {"resourcePack.title", "Select Resource Packs"},
            {"options.title", "Options"},
            {"options.video", "Video Settings..."},
            {"options.controls", "Controls..."},
            {"options.guiScale", "GUI Scale"},
            {"options.guiScale.auto", "Auto"},
            {"options.framerateLimit", "Max Framerate"},
            {"options.framerateLimit.max", "Unlimited"},
            {"options.renderDistance", "Render Distance"},
            {"options.fov", "FOV"},
            {"gui.done", "Done"},
            {"gui.cancel", "Cancel"},
            {"gui.back", "Back"},
            {"gui.yes", "Yes"},
            {"gui.no", "No"},
            {"selectWorld.title", "Select World"},
            {"selectWorld.create", "Create New World"},
            {"selectWorld.delete", "Delete"},
            {"selectWorld.edit", "Edit"},
            {"title.singleplayer", "Singleplayer"},
            {"title.multiplayer.other", "Multiplayer (3rd-party Server)"},
            {"key.categories.movement", "Movement"},
            {"key.categories.gameplay", "Gameplay"},
            {"key.categories.inventory", "Inventory"},
            {"key.categories.multiplayer", "Multiplayer"},
            {"key.categories.misc", "Miscellaneous"},
            {"key.forward", "Walk Forwards"},
            {"key.left", "Strafe Left"},
            {"key.back", "Walk Backwards"},
            {"key.right", "Strafe Right"},
            {"key.jump", "Jump"},
            {"key.sneak", "Sneak"},
            {"key.sprint", "Sprint"},
            {"key.inventory", "Open/Close Inventory"},
            {"key.swapOffhand", "Swap Item With Offhand"},
            {"key.drop", "Drop Selected Item"},
            {"key.use", "Use Item/Place Block"},
            {"key.attack", "Attack/Destroy"},
            {"key.pickItem", "Pick Block"},
            {"key.chat", "Open Chat"},
            {"key.playerlist", "List Players"},
            {"key.command", "Open Command"},
            {"key.screenshot", "Take Screenshot"},
            {"key.togglePerspective", "Toggle Perspective"},
            {"key.fullscreen", "Toggle Fullscreen"},
            {"key.keyboard.unknown", "Not Bound"},
            {"key.keyboard.right.shift", "Right Shift"},
            {"key.keyboard.left.shift", "Left Shift"},
            {"key.keyboard.left.control", "Left Control"},
            {"key.keyboard.right.control", "Right Control"},
            {"key.keyboard.escape", "Escape"},
            {"key.mouse.left", "Left Button"},
            {"key.mouse.right", "Right Button"},
            {"key.mouse.middle", "Middle Button"},
            {"effect.minecraft.speed", "Speed"},
            {"effect.minecraft.slowness", "Slowness"},
            {"effect.minecraft.haste", "Haste"},
            {"effect.minecraft.mining_fatigue", "Mining Fatigue"},
            {"effect.minecraft.strength", "Strength"},
            {"effect.minecraft.instant_health", "Instant Health"},
            {"effect.minecraft.instant_damage", "Instant Damage"},
            {"effect.minecraft.jump_boost", "Jump Boost"},
            {"effect.minecraft.nausea", "Nausea"},
            {"effect.minecraft.regeneration", "Regeneration"},
            {"effect.minecraft.resistance", "Resistance"},
            {"effect.minecraft.fire_resistance", "Fire Resistance"},
            {"effect.minecraft.water_breathing", "Water Breathing"},
            {"effect.minecraft.invisibility", "Invisibility"},
            {"effect.minecraft.blindness", "Blindness"},
            {"effect.minecraft.night_vision", "Night Vision"},
            {"effect.minecraft.hunger", "Hunger"},
            {"effect.minecraft.weakness", "Weakness"},
            {"effect.minecraft.poison", "Poison"},
            {"effect.minecraft.wither", "Wither"},
            {"effect.minecraft.health_boost", "Health Boost"},
            {"effect.minecraft.absorption", "Absorption"},
            {"effect.minecraft.saturation", "Saturation"},
            {"effect.minecraft.glowing", "Glowing"},
            {"effect.minecraft.levitation", "Levitation"},
            {"effect.minecraft.luck", "Luck"},
            {"effect.minecraft.unluck", "Bad Luck"},
            {"effect.minecraft.slow_falling", "Slow Falling"},
            {"effect.minecraft.conduit_power", "Conduit Power"},
            {"effect.minecraft.dolphins_grace", "Dolphin's Grace"},
            {"effect.minecraft.bad_omen", "Bad Omen"},
            {"effect.minecraft.hero_of_the_village", "Hero of the Village"},
            {"effect.minecraft.darkness", "Darkness"},
        };
        for (String[] kv : vanilla) STRINGS.put(kv[0], kv[1]);
        for (char c = 'a'; c <= 'z'; c++) STRINGS.put("key.keyboard." + c, String.valueOf(Character.toUpperCase(c)));
        for (int f = 1; f <= 25; f++) STRINGS.put("key.keyboard.f" + f, "F" + f);
    }

    /** translate(key, args): the en_us string with its %s / %d arguments filled in. */
    public static String method_4662(String key, Object... args) {
        // Every lookup first loads lang files for any mods registered since the last call, so a
        // mod added after the first translation still gets its strings. The game reads language
        // files only when it loads its resources.
        String pattern = lookup(key);
        if (pattern == null) return key;
        try {
            // With no arguments the pattern comes back unformatted. The game passes it through
            // String.format anyway, so a pattern containing "%%" stays doubled here but becomes
            // "%" in the game.
            return args == null || args.length == 0 ? pattern : String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    private static synchronized String lookup(String key) {
        loadModStrings();
        return STRINGS.get(key);
    }

    /** Reads assets/&lt;mod id&gt;/lang/en_us.json of each mod the loader knows, once a mod. */
    private static void loadModStrings() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = class_1074.class.getClassLoader();
        for (String id : net.fabricmc.loader.api.FabricLoader.hostModIds()) {
            if (LOADED_MODS.add(id)) hostLoad(cl, "assets/" + id + "/lang/en_us.json");
        }
    }

    /** Host: adds the strings of one lang file on the class path (no-op if it is missing). */
    public static synchronized void hostLoad(ClassLoader cl, String resource) {
        try (InputStream in = cl.getResourceAsStream(resource)) {
            if (in == null) return;
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonPrimitive()) STRINGS.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            System.err.println("Failed to read " + resource + ": " + e);
        }
    }
}
