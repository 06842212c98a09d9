package org.midatec.nexus.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.midatec.nexus.NexusClient;

/** JSON-backed user settings, stored in config/nexus-client.json. */
public class NexusConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static NexusConfig INSTANCE;
    // Default anchor of the server-info panel, as fractions (0–1) of the screen.
    public static final float SERVER_INFO_X = 0.996f;
    public static final float SERVER_INFO_Y = 0.006f;
    /**
     * Current migration level; raising it and adding a matching step in migrateHudLayout makes
     * saved configs below it run that step once.
     */
    private static final int HUD_LAYOUT_MIGRATION = 1;
    /**
     * One shared default that styleOf returns for unset ids; it must not be modified.
     */
    private static final ModuleStyle DEFAULT_STYLE = new ModuleStyle();


    // --- Value HUD readouts (the QoL layer) ---
    public boolean watermark = true;
    public boolean fps = true;
    public boolean coordinates = true;
    public boolean dayTime = false;
    public boolean keystrokes = false;
    public boolean sessionTime = false;
    public boolean cps = false;
    public boolean ping = false;
    public boolean armorStatus = false;
    public boolean potionEffects = false;
    public boolean direction = false;
    public boolean memory = false;
    public boolean realClock = false;
    public boolean xp = false;
    public boolean speed = false;
    public boolean serverIp = false;

    // --- World / movement ---
    public boolean targetHud = false;
    public boolean fullbright = false;
    public boolean biome = false;
    public boolean weather = false;
    public boolean toggleSprint = false;
    public boolean toggleSneak = false;   // tick-poll onto vanilla sneakKey (same mechanic as toggleSprint)
    // The Nexus Pause Menu module: adds the Nexus buttons to the in-game Game Menu.
    // OFF falls back to the vanilla pause menu. Default ON — and configs saved before
    // pauseMenuDefaultApplied existed get it switched on once when loaded, after which
    // pauseMenuDefaultApplied is true and the user's choice is kept.
    public boolean nexusPauseMenu = true;
    public boolean pauseMenuDefaultApplied = false;

    // --- HUD-element layer ---
    public boolean saturation = false;
    public boolean reachDisplay = false;
    public boolean itemCounter = false;
    public boolean totemCounter = false;
    public boolean itemDespawn = false;
    public boolean elytraHud = false;
    public boolean deathInfo = false;
    public boolean stopwatch = false;
    public boolean tps = false;        // estimated server TPS
    public boolean alwaysDay = false;  // client-side fixed daytime
    public boolean clearWeather = false; // makes the world look clear, client-side
    public boolean customCrosshair = false; // replaces the vanilla crosshair


    // --- Scoreboard skin ---
    public boolean nexusScoreboard = true;  // OFF reverts the sidebar to vanilla

    // --- Inventory HUD: a view-only preview of the inventory slots. ---
    public boolean inventoryHud = false;

    // --- Animated hotbar: slot changes animate instead of snapping.
    // OFF (the default) keeps the vanilla snap. ---
    public boolean animatedHotbar = false;

    // --- Rainbow HUD: when ON a hue that drifts over time is the accent colour of the
    // Nexus HUD instead of the module defaults. OFF keeps the normal, per-module colours. ---
    public boolean hudChroma = false;

    // --- No-pumpkin-blur: when ON wearing a pumpkin does NOT blur the screen;
    // OFF (the default) keeps vanilla's pumpkin overlay. ---
    public boolean noPumpkinBlur = false;

    // --- Nexus Pause Menu extras. serverInfo is the server panel on the Game Menu;
    // logoWatermark is the faded logo inside it. ---
    public boolean serverInfo = true;
    public boolean logoWatermark = false;
    /**
     * transient, so Gson neither saves nor loads it and it always starts at its default value.
     */
    public transient int accent = 0xFFA855F7; // brand accent — #A855F7
    public int scoreboardOpacity = 45; // 0-100 background opacity
    public int scoreboardScale = 75;   // percent of the default scale; default ships smaller
    public boolean scoreboardLeft = false;   // false = right (clear of the hotbar), true = far left
    public boolean scoreboardBorder = true;  // outline; ON by default

    // --- Every HUD element's pos/scale — ONE map, any element: element id -> [x, y, scale]. ---
    public Map<String, float[]> hudLayout = new HashMap<>();

    // --- HUD editor: draw each element's box. ON by default. ---
    public boolean hudBoxes = true;

    // --- One-shot layout cleanups: the last migration step applied, so each step runs once. ---
    public int hudLayoutMigration = 0;

    // Per HUD module: {text, color}, one id -> both a text-size offset and a colour override.
    public Map<String, ModuleStyle> hudStyle = new HashMap<>();

    /**
     * Read-only lookup that never adds an entry; callers get the shared default when the id has no
     * style.
     */
    public ModuleStyle styleOf(String id) {
        ModuleStyle s = hudStyle.get(id);
        return s == null ? DEFAULT_STYLE : s;
    }

    /**
     * Creates and stores a style for the id, so it is meant for callers that will change it.
     */
    public ModuleStyle style(String id) {
        return hudStyle.computeIfAbsent(id, k -> new ModuleStyle());
    }

    // Global HUD scale in percent.
    public int hudScale = 100;
    // Nexus menu/editor UI scale, independent of Minecraft's GUI scale setting.
    // 0 follows vanilla Auto.
    public int nexusUiScale = 0;

    private boolean migrateHudLayout() {
        if (hudLayout == null) {
            hudLayout = new HashMap<>();
        }
        // Configs already at the current level are left untouched and report no change, so no save
        // is triggered.
        if (hudLayoutMigration >= HUD_LAYOUT_MIGRATION) return false;
        if (hudLayoutMigration < 1) {
            // Step 1 only re-anchors serverInfo if the user had saved a position for it.
            relocate("serverInfo", SERVER_INFO_X, SERVER_INFO_Y);
        }
        hudLayoutMigration = HUD_LAYOUT_MIGRATION;
        return true;
    }

    private void relocate(String id, float x, float y) {
        float[] cur = hudLayout.get(id);
        // Ids with no saved entry are left out, so their default placement applies.
        if (cur == null) return;
        // A saved scale is kept; an entry shorter than three values gets scale 1.
        float s = cur.length >= 3 ? cur[2] : 1f;
        hudLayout.put(id, new float[]{x, y, s});
    }

    /** Per-module HUD customisation: a text-size offset (default 100 = no change) and a
     *  colour override (0 = the module's default colour, else a packed RGB it takes). */
    public static class ModuleStyle {
        public int text = 100;
        public int color = 0;
    }

    /**
     * Lazy and unsynchronised, so the first call should come from one thread; every later call
     * returns the same instance.
     */
    public static NexusConfig get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(NexusClient.MOD_ID + ".json");
    }

    private static NexusConfig load() {
        Path p = path();
        try {
            if (Files.exists(p)) {
                // An empty file parses to null and falls through to fresh defaults.
                NexusConfig c = GSON.fromJson(Files.readString(p), NexusConfig.class);
                if (c != null) {
                    // Safety: Gson can leave these null if a key were ever JSON-null.
                    if (c.hudLayout == null) c.hudLayout = new HashMap<>();
                    if (c.hudStyle == null) c.hudStyle = new HashMap<>();
                    boolean migrate = false;
                    // Pre-existing files without the flag get the pause menu switched on once;
                    // setting the flag keeps a later OFF.
                    if (!c.pauseMenuDefaultApplied) {
                        c.nexusPauseMenu = true;
                        c.pauseMenuDefaultApplied = true;
                        migrate = true;
                    }
                    migrate |= c.migrateHudLayout();
                    // Saved only when a migration changed something, so plain loads never write
                    // the file.
                    if (migrate) c.save();
                    return c;
                }
            }
        } catch (Exception e) { NexusClient.LOGGER.warn("Couldn't read Nexus config, using defaults", e); }
        NexusConfig fresh = new NexusConfig();
        // Fresh config = new install: pause-menu default applied from the start
        // (the migration only ever exists to classify pre-existing files).
        fresh.pauseMenuDefaultApplied = true;
        fresh.hudLayoutMigration = HUD_LAYOUT_MIGRATION;
        return fresh;
    }

    public void save() {
        try {
            Files.createDirectories(path().getParent());
            // Serialises every non-transient public field, including the migration markers, so
            // they stay applied.
            Files.writeString(path(), GSON.toJson(this));
        } catch (IOException e) { NexusClient.LOGGER.warn("Couldn't save Nexus config", e); }
    }
}
