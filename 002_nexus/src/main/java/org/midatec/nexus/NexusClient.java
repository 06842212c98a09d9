package org.midatec.nexus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.midatec.nexus.hud.NexusHud;

/**
 * Nexus Client — entrypoint.
 */
public class NexusClient implements ClientModInitializer {

    public static final String MOD_ID = "nexus-client";
    public static final Logger LOGGER = LoggerFactory.getLogger("NexusClient");

    /** Session start time (epoch ms). */
    public static final long SESSION_START = System.currentTimeMillis();

    // Opens the mod menu. Defaults to Right Shift (344); a regular rebindable KeyMapping.
    private static KeyMapping menuKey;
    /** Hold to zoom. */
    private static KeyMapping zoomKey;

    // Debug visual toggles — rebindable, unbound by default.
    private static KeyMapping hitboxKey;
    private static KeyMapping chunkKey;
    /** Stopwatch toggle — unbound by default. */
    private static KeyMapping stopwatchKey;

    /** True while our toggle-sprint holds the sprint key down, so it can be released once the
     *  toggle is turned off or the player is gone. */
    private static boolean sprintForced;
    /** Same mechanism for Toggle Sneak on {@code keyShift}. See {@link #sprintForced}. */
    private static boolean sneakForced;

    /** One-shot: resets legacy saved bindings of the menu and zoom keys to their defaults. */
    private static boolean migratedLegacyKeys;

    /** Right Shift state on the previous tick, used to open the menu on each press edge while
     *  the menu key is still at its default. */
    private static boolean rshiftWasDown;

    @Override
    public void onInitializeClient() {
        NexusHud.register();
        // Fetch the sponsored server in the background.
        SponsoredServer.fetchAsync();
        // Client-side commands.
        StoreCommands.register();
        // Menu networking.
        org.midatec.nexus.net.NexusMenuNet.register();
        // Force the process to exit if shutdown hangs.
        registerShutdownWatchdog();
        // Dev only: load key classes early so linkage errors show at launch.
        if (FabricLoader.getInstance().isDevelopmentEnvironment()) devClassLoadCheck();

        // Menu and zoom have defaults; the rest start unbound.
        int unbound = com.mojang.blaze3d.platform.InputConstants.UNKNOWN.getValue();
        menuKey     = bind("key.nexus.menu",         344); // Right Shift — open mods menu.
        zoomKey     = bind("key.nexus.zoom",           67); // hold to zoom.
        hitboxKey    = bind("key.nexus.hitboxes", unbound);
        chunkKey     = bind("key.nexus.chunkborders", unbound);
        stopwatchKey = bind("key.nexus.stopwatch", unbound);

        // Key processing (menu, zoom, hitbox/chunk-border toggles, stopwatch) and toggle
        // sprint/sneak run in a single END_CLIENT_TICK handler.
        ClientTickEvents.END_CLIENT_TICK.register(c -> {
            // One-shot legacy migration — see the migratedLegacyKeys javadoc.
            if (!migratedLegacyKeys && c.options != null) {
                // Set before any check so the migration runs at most once per session, even when
                // nothing matches or saving fails.
                migratedLegacyKeys = true;
                boolean changed = false;
                // Only these exact saved strings are rewritten; any other binding the player chose
                // is left as is.
                if (menuKey.saveString().equals("key.keyboard.344")) {
                    menuKey.setKey(menuKey.getDefaultKey()); changed = true;
                }
                if (zoomKey.saveString().equals("key.keyboard.f10")) {
                    zoomKey.setKey(zoomKey.getDefaultKey()); changed = true;
                }
                if (changed) {
                    // Rebuilds the key lookup so the restored defaults take effect this tick, then
                    // persists them to options.txt.
                    net.minecraft.client.KeyMapping.resetMapping();
                    c.options.save();
                    org.midatec.nexus.NexusClient.LOGGER.info("Migrated legacy keybindings in options.txt to SDL3 keycodes.");
                }
            }

            boolean openMenu = false;
            // Menu key clicks, plus a raw Right Shift edge check while the menu key is still default.
            while (menuKey.consumeClick()) openMenu = true;
            // Polled every tick, even with a screen open, so the previous-tick state stays
            // accurate and a press is seen as one edge.
            boolean rshiftDown = checkKeyDown(c, 344);
            // The raw check only applies while the menu key is at its default; once rebound, Right
            // Shift alone no longer opens the menu. A press can register both as a click and as an
            // edge, which still opens one screen.
            if (rshiftDown && !rshiftWasDown && menuKey.isDefault()) openMenu = true;
            rshiftWasDown = rshiftDown;
            // Never replaces an open screen, so pressing the key inside any menu does nothing.
            if (openMenu && c.gui.screen() == null) {
                c.gui.setScreen(new org.midatec.nexus.ui.ModMenuScreen());
            }
            // Zoom is released whenever a screen is open, even if the key stays held.
            org.midatec.nexus.hud.Zoom.active = zoomKey.isDown() && c.gui.screen() == null;

            // Stopwatch: each press toggles it; whether a Shift key is held is passed along.
            while (stopwatchKey.consumeClick()) {
                // 340 and 344 are checked together so either Shift key counts.
                boolean shift = checkKeyDown(c, 340) || checkKeyDown(c, 344);
                org.midatec.nexus.hud.Trackers.stopwatchToggle(shift);
            }

            // Per-tick trackers; TPS and hotbar animation reset while not in a world.
            org.midatec.nexus.hud.Trackers.tickDeath(c);
            org.midatec.nexus.hud.Trackers.tickCombatAndAfk(c);
            // Outside a world the TPS and hotbar state are cleared, so stale values are not shown
            // on the next join.
            if (c.level == null) {
                org.midatec.nexus.hud.Trackers.resetTps();
                org.midatec.nexus.hud.AnimatedHotbar.reset();
            }

            // Debug toggles.
            while (hitboxKey.consumeClick())  c.debugEntries.toggleStatus(net.minecraft.client.gui.components.debug.DebugScreenEntries.ENTITY_HITBOXES);
            while (chunkKey.consumeClick())   c.debugEntries.toggleStatus(net.minecraft.client.gui.components.debug.DebugScreenEntries.CHUNK_BORDERS);

            // Toggle sprint / sneak — flip the key's state at the edges (see sprintForced doc).
            boolean wantSprint = org.midatec.nexus.config.NexusConfig.get().toggleSprint && c.player != null;
            // With the option on, the sprint key is pressed again every tick, which overrides the
            // player's own release until the option is off or the player is gone.
            if (wantSprint)             { c.options.keySprint.setDown(true);  sprintForced = true; }
            else if (sprintForced)      { c.options.keySprint.setDown(false); sprintForced = false; }
            boolean wantSneak = org.midatec.nexus.config.NexusConfig.get().toggleSneak && c.player != null;
            if (wantSneak)              { c.options.keyShift.setDown(true);   sneakForced = true; }
            else if (sneakForced)       { c.options.keyShift.setDown(false);  sneakForced = false; }
        });

        // Reached at client init; the tick handler above runs only later.
        LOGGER.info("Nexus Client initialised: HUD, menu, zoom, hitboxes & chunk-border keybinds active.");
    }

    /**
     * Hard watchdog. When the client begins stopping, a daemon thread is started; if the process
     * is still alive 20s later it is ended with {@link Runtime#halt}, which no lingering thread or
     * shutdown hook can block.
     */
    private static void registerShutdownWatchdog() {
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Started on CLIENT_STOPPING, so the 20 s are counted from the start of shutdown.
            Thread t = new Thread(() -> {
                // An interrupt cancels the halt instead of forcing the exit early.
                try { Thread.sleep(20_000L); } catch (InterruptedException ignored) { return; }
                LOGGER.warn("Shutdown has not finished after 20s — forcing the process to exit so it cannot linger without a window.");
                // halt skips shutdown hooks and finalisation, unlike exit, so a hook that hangs
                // cannot block it.
                Runtime.getRuntime().halt(0);
            }, "nexus-shutdown-watchdog");
            // As a daemon thread it does not keep the JVM alive itself, so a clean shutdown ends
            // before the timer does.
            t.setDaemon(true);
            t.start();
        });
    }

    /**
     * Dev-only class-load check, run on client init. Loads several game classes the mod links
     * against and constructs the main screens, so linkage errors surface at launch. Never runs
     * in release (FabricLoader.isDevelopmentEnvironment guard).
     */
    private static void devClassLoadCheck() {
        try {
            Class.forName("net.minecraft.client.gui.screens.LoadingOverlay");
            Class.forName("net.minecraft.client.gui.screens.LevelLoadingScreen");
            Class.forName("net.minecraft.client.multiplayer.ClientLevel");
            Class.forName("net.minecraft.client.multiplayer.ClientPacketListener");
            // Exercise Element construction up front, so errors show at init rather than on
            // first menu open.
            int n = org.midatec.nexus.hud.HudElements.ALL.size();
            new org.midatec.nexus.ui.ModMenuScreen();
            new org.midatec.nexus.ui.HudEditScreen();
            // The screen is built with null to test linkage only; it is never shown.
            new org.midatec.nexus.ui.CosmeticsScreen(null);
            LOGGER.info("Dev class-load check OK ({} HUD elements).", n);
        } catch (Throwable t) {
            LOGGER.error("DEV CLASS-LOAD CHECK FAILED", t);
        }
    }

    // One shared category, registered once, so Nexus's binds appear grouped in Options → Controls.
    private static final KeyMapping.Category NEXUS_KEY_CATEGORY =
            KeyMapping.Category.register(net.minecraft.resources.Identifier.fromNamespaceAndPath(MOD_ID, "nexus"));

    // Input type for the key binds, looked up by name: KEYBOARD, else KEYSYM, else the first constant.
    private static final com.mojang.blaze3d.platform.InputConstants.Type KEY_TYPE;
    static {
        com.mojang.blaze3d.platform.InputConstants.Type t;
        try {
            // Looked up by name so that the enum constant is not referenced at compile time; the
            // last fallback takes whatever constant comes first.
            t = java.lang.Enum.valueOf(com.mojang.blaze3d.platform.InputConstants.Type.class, "KEYBOARD");
        } catch (Throwable ignored) {
            try { t = java.lang.Enum.valueOf(com.mojang.blaze3d.platform.InputConstants.Type.class, "KEYSYM"); }
            catch (Throwable alsoIgnored) { t = com.mojang.blaze3d.platform.InputConstants.Type.values()[0]; }
        }
        KEY_TYPE = t;
    }

    // Two-signature shim: use the 1-arg isKeyDown(int) if it exists, otherwise the 2-arg
    // variant taking the window first. Bound once instead of looked up every tick.
    private static final java.lang.invoke.MethodHandle IS_KEY_DOWN_HANDLE;
    private static final boolean IS_KEY_DOWN_NEEDS_WINDOW;
    static {
        // A public lookup is enough because only public static methods are searched.
        java.lang.invoke.MethodHandles.Lookup lk = java.lang.invoke.MethodHandles.publicLookup();
        java.lang.invoke.MethodHandle mh = null;
        boolean needsWin = false;
        try {
            mh = lk.findStatic(com.mojang.blaze3d.platform.InputConstants.class, "isKeyDown",
                    java.lang.invoke.MethodType.methodType(boolean.class, int.class));
        } catch (Throwable t1) {
            try {
                // Scan all isKeyDown signatures and pick the 2-arg (Window, int).
                for (java.lang.reflect.Method m : com.mojang.blaze3d.platform.InputConstants.class.getMethods()) {
                    // Picks the first public two-argument isKeyDown whose second parameter is an
                    // int; the first parameter is taken to be the window.
                    if (m.getName().equals("isKeyDown") && m.getParameterCount() == 2
                            && m.getParameterTypes()[1] == int.class) {
                        mh = lk.unreflect(m); needsWin = true; break;
                    }
                }
            } catch (Throwable t2) { mh = null; }
        }
        IS_KEY_DOWN_HANDLE = mh;
        IS_KEY_DOWN_NEEDS_WINDOW = needsWin;
    }

    private static KeyMapping bind(String id, int key) {
        return KeyMappingHelper.registerKeyMapping(
                new KeyMapping(id, KEY_TYPE, key, NEXUS_KEY_CATEGORY));
    }

    /** Raw press-check, independent of KeyMapping binding state. Returns false if the backend
     *  isn't resolvable or the call fails. */
    private static boolean checkKeyDown(net.minecraft.client.Minecraft client, int key) {
        if (IS_KEY_DOWN_HANDLE == null) return false;
        try {
            if (IS_KEY_DOWN_NEEDS_WINDOW) {
                // invoke, not invokeExact, so the window and the boxed int are adapted to the
                // handle's exact parameter types.
                return (boolean) IS_KEY_DOWN_HANDLE.invoke(client.getWindow(), key);
            }
            return (boolean) IS_KEY_DOWN_HANDLE.invoke(key);
        } catch (Throwable ignored) { return false; }
    }
}
