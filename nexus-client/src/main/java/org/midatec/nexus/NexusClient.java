package org.midatec.nexus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_898;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.AnimatedHotbar;
import org.midatec.nexus.hud.HudElements;
import org.midatec.nexus.hud.NexusHud;
import org.midatec.nexus.hud.Trackers;
import org.midatec.nexus.hud.Zoom;
import org.midatec.nexus.net.NexusMenuNet;
import org.midatec.nexus.ui.CosmeticsScreen;
import org.midatec.nexus.ui.HudEditScreen;
import org.midatec.nexus.ui.ModMenuScreen;
import org.midatec.nexus.ui.NexusStoreScreen;

/**
 * Client entrypoint. Registers the HUD element layer, the sponsored-server pin,
 * the menu networking, the store commands and the Nexus keybinds.
 */
public class NexusClient implements ClientModInitializer {

    public static final String MOD_ID = "nexus-client";
    public static final Logger LOGGER = LoggerFactory.getLogger("NexusClient");

    /** Wall-clock timestamp of session start, used by the session-time HUD element. */
    public static final long SESSION_START = System.currentTimeMillis();

    private static class_304 menuKey;
    private static class_304 zoomKey;
    private static class_304 hitboxKey;
    private static class_304 chunkKey;
    private static class_304 stopwatchKey;
    private static boolean sprintForced; // whether toggle-sprint forced it on last tick
    private static boolean sneakForced;  // whether toggle-sneak forced it on last tick

    /** One-shot: resets legacy saved bindings of the menu and zoom keys to their defaults. */
    private static boolean migratedLegacyKeys;

    /** Right Shift state on the previous tick, used to open the menu on each press edge while
     *  the menu key is still at its default. */
    private static boolean rshiftWasDown;

    @Override
    public void onInitializeClient() {
        NexusHud.register();
        SponsoredServer.fetchAsync();
        NexusMenuNet.register();
        StoreCommands.register();
        registerShutdownWatchdog();

        // Startup self-check, dev builds only: force-load and construct the
        // classes the mixins/screens depend on so a compile-vs-runtime
        // mismatch (missing API, changed signature) fails loudly in the log
        // instead of surfacing as a mixin/NoClassDefFoundError stall later.
        if (FabricLoader.getInstance().isDevelopmentEnvironment()) {
            devClassLoadCheck();
        }

        // Open Nexus Menu defaults to Right Shift and zoom to C; the hitbox,
        // chunk-border and stopwatch keys have no default and are bound in Controls.
        menuKey = bind("key.nexus.menu", GLFW.GLFW_KEY_RIGHT_SHIFT);
        zoomKey = bind("key.nexus.zoom", GLFW.GLFW_KEY_C); // hold to zoom, like OptiFine
        hitboxKey = bind("key.nexus.hitboxes", GLFW.GLFW_KEY_UNKNOWN);
        chunkKey = bind("key.nexus.chunkborders", GLFW.GLFW_KEY_UNKNOWN);
        stopwatchKey = bind("key.nexus.stopwatch", GLFW.GLFW_KEY_UNKNOWN);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // One-shot legacy migration — see the migratedLegacyKeys javadoc.
            if (!migratedLegacyKeys && client.field_1690 != null) {
                // Set before any check so the migration runs at most once per session, even when
                // nothing matches or saving fails.
                migratedLegacyKeys = true;
                boolean changed = false;
                // Only these exact saved strings are rewritten; any other binding the player chose
                // is left as is.
                if (menuKey.method_1428().equals("key.keyboard.344")) {
                    menuKey.method_1422(menuKey.method_1429()); changed = true;
                }
                if (zoomKey.method_1428().equals("key.keyboard.f10")) {
                    zoomKey.method_1422(zoomKey.method_1429()); changed = true;
                }
                if (changed) {
                    // Rebuilds the key lookup so the restored defaults take effect this tick, then
                    // persists them to options.txt.
                    class_304.method_1426();
                    client.field_1690.method_1640();
                    LOGGER.info("Migrated legacy keybindings in options.txt back to their defaults.");
                }
            }

            // Drains every queued press this tick; the menu opens only when no screen is showing,
            // so presses made while a screen is open do nothing.
            while (menuKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new ModMenuScreen());
                }
            }
            // Plus a raw Right Shift edge check while the menu key is still default.
            // Polled every tick, even with a screen open, so the previous-tick state stays
            // accurate and a press is seen as one edge.
            boolean rshiftDown = GLFW.glfwGetKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
            // The raw check only applies while the menu key is at its default; once rebound, Right
            // Shift alone no longer opens the menu. A press can register both as a click and as an
            // edge, which still opens one screen.
            if (rshiftDown && !rshiftWasDown && menuKey.method_1427() && client.field_1755 == null) {
                client.method_1507(new ModMenuScreen());
            }
            rshiftWasDown = rshiftDown;
            // Hold-to-zoom: active only while the key is held and no screen is open.
            Zoom.active = zoomKey.method_1434() && client.field_1755 == null;
            while (stopwatchKey.method_1436()) {
                // Whether either Shift key is held is passed on to the stopwatch toggle.
                long h = client.method_22683().method_4490();
                boolean shift = GLFW.glfwGetKey(h, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                        || GLFW.glfwGetKey(h, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
                Trackers.stopwatchToggle(shift);
            }
            Trackers.tickDeath(client);
            Trackers.tickCombatAndAfk(client);
            // A null world means no world is loaded, so per-world state is cleared every tick
            // until one is joined again.
            if (client.field_1687 == null) {
                Trackers.resetTps();   // no stale TPS across join-leave
                AnimatedHotbar.reset();
            }
            // Each press flips vanilla's hitbox rendering.
            while (hitboxKey.method_1436()) {
                class_898 r = client.method_1561();
                // Reads the current state and writes its inverse, so two presses in one tick
                // cancel each other out.
                r.method_3955(!r.method_3958());
            }

            // Each press toggles vanilla's chunk-border debug renderer.
            while (chunkKey.method_1436()) {
                client.field_1709.method_3713();
            }

            // Toggle sprint — while enabled and in a world, hold vanilla's sprint key
            // down every tick; release it once when the module turns off.
            boolean wantSprint = NexusConfig.get().toggleSprint && client.field_1724 != null;
            // Forcing the key every tick, instead of once, reasserts it after vanilla or the
            // player releases it.
            if (wantSprint) {
                client.field_1690.field_1867.method_23481(true);
                sprintForced = true;
            } else if (sprintForced) {
                client.field_1690.field_1867.method_23481(false);
                sprintForced = false;
            }
            // Toggle sneak — same poll on the sneak key.
            boolean wantSneak = NexusConfig.get().toggleSneak && client.field_1724 != null;
            if (wantSneak) {
                client.field_1690.field_1832.method_23481(true);
                sneakForced = true;
            } else if (sneakForced) {
                client.field_1690.field_1832.method_23481(false);
                sneakForced = false;
            }
        });

        // Runs once; the tick handler above is what acts every tick.
        LOGGER.info("Nexus Client initialised: HUD, menu, zoom, hitboxes & chunk-border keybinds active.");
    }

    /**
     * Starts a watchdog when the client begins stopping. If shutdown is still
     * running after 20s, halt the process — else a hung shutdown leaves the JVM
     * running without a window. Daemon so it can't block a clean close.
     */
    private static void registerShutdownWatchdog() {
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // A fresh watchdog thread is started on every stopping event; sleeping 20,000 ms means
            // 20 seconds.
            Thread t = new Thread(() -> {
                // An interrupt ends the watchdog without halting.
                try { Thread.sleep(20_000); } catch (InterruptedException e) { return; }
                LOGGER.warn("Shutdown has not finished after 20s — forcing the process to exit so it cannot linger without a window.");
                // halt skips shutdown hooks and finalisation, which is what lets it get past a
                // hook that never returns.
                Runtime.getRuntime().halt(0);
            }, "nexus-shutdown-watchdog");
            t.setDaemon(true);
            t.start();
        });
    }

    /**
     * Dev-only startup self-check. Force-loads the classes the mixins and the
     * Nexus screens depend on and constructs each screen. A compile-vs-runtime
     * mismatch (a method that doesn't exist at runtime, a changed signature)
     * otherwise surfaces much later as a {@code NoClassDefFoundError} mid-session
     * with no pointer back to its cause. Failures log under a fixed prefix so
     * they can be grepped out of the log.
     */
    private static void devClassLoadCheck() {
        // Catches Throwable, not Exception, because a load failure arrives as a LinkageError such
        // as NoClassDefFoundError, which is not an Exception.
        try {
            Class.forName("net.minecraft.client.gui.screen.SplashOverlay");
            Class.forName("net.minecraft.client.gui.screen.world.LevelLoadingScreen");
            Class.forName("net.minecraft.client.gui.screen.DownloadingTerrainScreen");
            Class.forName("net.minecraft.client.world.ClientWorld");
            Class.forName("net.minecraft.client.network.ClientPlayNetworkHandler");
            // Touching ALL forces HudElements to load and initialise; the count is only logged.
            int hudCount = HudElements.ALL.size();
            new ModMenuScreen();
            new HudEditScreen();
            // Built with a null parent screen, which these constructors have to accept for the
            // check to pass.
            new CosmeticsScreen(null);
            new NexusStoreScreen(null);
            LOGGER.info("Dev class-load check OK ({} HUD elements).", hudCount);
        } catch (Throwable t) {
            LOGGER.error("DEV CLASS-LOAD CHECK FAILED", t);
        }
    }

    /** Registers a keyboard keybind in the shared Nexus controls category. */
    private static class_304 bind(String id, int keyCode) {
        // The returned binding must be kept, because the tick handler polls that same instance for
        // presses.
        return KeyBindingHelper.registerKeyBinding(
                new class_304(id, class_3675.class_307.field_1668, keyCode, "key.categories.nexus"));
    }
}
