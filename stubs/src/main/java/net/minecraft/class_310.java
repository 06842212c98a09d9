package net.minecraft;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Optional;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): the client singleton. Holds the game's
 * parts (window, options, text renderer, HUD, renderers, mouse and keyboard handlers, session,
 * storage), the current screen, world, player and connection, and runs the game loop as the
 * host asks: {@link #method_1574} ticks, {@link #method_1523} renders a frame.
 *
 * <p>Screen switching, the game menu on Escape, attacks and tasks handed over with
 * {@link #execute} work as in the game. The world and connection are entered and left through
 * the host methods, which stand for the game's login and world-join packets.</p>
 */
public class class_310 implements Executor {
    private static class_310 field_1700;

    /** currentScreen: the open screen, or null in game. */
    public class_437 field_1755;
    /** world: the world being played, null on menus. */
    public class_638 field_1687;
    /** player: the local player, null on menus. */
    public class_746 field_1724;
    /** crosshairTarget: what the crosshair is on. */
    public class_239 field_1765;
    /** targetedEntity: the entity the crosshair is on. */
    public class_1297 field_1692;
    /** options. */
    public final class_315 field_1690;
    /** textRenderer. */
    public final class_327 field_1772;
    /** inGameHud. */
    public final class_329 field_1705;
    /** gameRenderer. */
    public final class_757 field_1773;
    /** debugRenderer. */
    public final class_863 field_1709;
    /** mouse. */
    public final class_312 field_1729;
    /** keyboard. */
    public final class_309 field_1774;
    /** runDirectory: the game directory (options.txt, saves, screenshots, ...). */
    public final File field_1697;

    private final class_1041 window;
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_1071 skinProvider = new class_1071();
    private final class_3283 resourcePackManager = new class_3283();
    private final class_32 levelStorage;
    private final class_9779.class_9781 renderTickCounter = new class_9779.class_9781();
    private final MinecraftSessionService sessionService;
    /** session (swappable, so an account switcher can replace it). */
    private class_320 field_1726;
    private class_4071 overlay;
    private class_634 networkHandler;
    private class_1132 server;
    private boolean integratedServerRunning;
    private boolean running = true;
    private int attackCooldown;

    private final Thread thread;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int executionsInProgress;

    private class_332 lastFrame;
    private int frames;
    private long lastFpsSampleMs = -1;
    private int currentFps;

    protected class_310(File runDirectory, class_320 session) {
        field_1700 = this;
        this.thread = Thread.currentThread();
        this.field_1697 = runDirectory;
        this.field_1726 = session;
        this.sessionService = new MinecraftSessionService() {};
        this.window = new class_1041(854, 480);
        this.field_1690 = new class_315(this, runDirectory);
        this.field_1772 = new class_327();
        this.field_1709 = new class_863();
        this.field_1773 = new class_757(this);
        this.field_1705 = new class_329(this);
        this.field_1729 = new class_312(this);
        this.field_1774 = new class_309(this);
        this.levelStorage = class_32.method_26999(runDirectory.toPath().resolve("saves"));
        this.window.method_15999(field_1690.method_42524().method_41753());
        method_15993();
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return field_1700;
    }

    // ---- screens ----

    /**
     * setScreen: tells the old screen it is removed, and opens the new one at the window's GUI
     * size. Null closes the screen in game, or opens the title screen on the menus.
     */
    public void method_1507(class_437 screen) {
        if (this.field_1755 != null) this.field_1755.method_25432();
        // A null screen with a dead player stays null here, while the game shows the death screen
        // or asks for a respawn.
        if (screen == null && this.field_1687 == null) screen = new class_442();
        this.field_1755 = screen;
        // The cursor is never locked or released here; the game unlocks the cursor when a screen
        // opens and locks it when one closes.
        if (screen != null) {
            class_304.method_1437();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        } else {
            soundManager.method_4880();
        }
    }

    /**
     * openGameMenu(pauseOnly): opens the game menu over the world (a paused one in a
     * singleplayer world that is not open to LAN, which also pauses the sounds).
     */
    public void method_20539(boolean pauseOnly) {
        if (this.field_1755 != null) return;
        boolean canPause = method_1496() && !server.method_3860();
        if (canPause) {
            method_1507(new class_433(!pauseOnly));
            soundManager.method_4879();
        } else {
            method_1507(new class_433(true));
        }
    }

    /** setOverlay: shows (or with null, removes) the overlay drawn over everything. */
    public void method_18502(class_4071 overlay) {
        this.overlay = overlay;
    }

    /** getOverlay. */
    public class_4071 method_18506() {
        return overlay;
    }

    /** onResolutionChanged: recomputes the GUI scale from the options and re-lays out the screen. */
    public void method_15993() {
        int factor = window.method_4476(field_1690.method_42474().method_41753(), method_1573());
        window.method_15997(factor);
        if (field_1755 != null) field_1755.method_25410(this, window.method_4486(), window.method_4502());
    }

    /** forcesUnicodeFont (never, here). */
    public boolean method_1573() {
        // Always false here, while the game returns the Force Unicode Font option, so that option
        // never changes the GUI scale.
        return false;
    }

    // ---- the loop ----

    /**
     * tick: runs queued tasks, ticks the screen (or, in game, handles the key bindings), the
     * world and its entities, then fires Fabric's END_CLIENT_TICK.
     */
    public void method_1574() {
        hostRunTasks();
        if (attackCooldown > 0) --attackCooldown;
        if (overlay == null && field_1755 != null) field_1755.method_25393();
        if (overlay == null && field_1724 != null) method_1508();
        if (field_1687 != null) {
            field_1687.method_18116();
            field_1687.method_8441(() -> true);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** handleInputEvents: acts on the key bindings pressed since the last tick. */
    private void method_1508() {
        for (int i = 0; i < 9; i++) {
            while (field_1690.field_1852[i].method_1436()) field_1724.method_31548().field_7545 = i;
        }
        while (field_1690.field_1822.method_1436()) { /* the inventory screen is not stood in for */ }
        while (field_1690.field_1890.method_1436()) { /* nor the chat screen */ }
        while (field_1690.field_1886.method_1436()) method_1536();
        while (field_1690.field_1904.method_1436()) method_1583();
    }

    /**
     * doAttack: attacks what the crosshair is on. True when an entity was hit.
     */
    private boolean method_1536() {
        if (attackCooldown > 0 || field_1724 == null) return false;
        if (field_1765 == null) {
            attackCooldown = 10;
            return false;
        }
        boolean hit = false;
        // An entity hit is only reported and a block hit does nothing; the game sends the attack
        // or starts breaking the block through the interaction manager, and swings the hand.
        if (field_1765.method_17783() == class_239.class_240.field_1331) {
            hit = ((class_3966) field_1765).method_17782() != null;
        } else if (field_1765.method_17783() == class_239.class_240.field_1333) {
            attackCooldown = 10;
        }
        return hit;
    }

    /** doItemUse (nothing to use on, here). */
    private void method_1583() {
    }

    /**
     * render(tick): runs queued tasks and draws a frame (see class_757); counts frames for the FPS
     * figure. The game would also run the ticks the elapsed time calls for; here the host runs
     * ticks itself ({@link #method_1574}), so a frame never ticks.
     */
    public void method_1523(boolean tick) {
        hostRunTasks();
        long now = class_156.method_658();
        renderTickCounter.method_60646(now, tick);
        lastFrame = field_1773.method_3192(renderTickCounter, tick);
        frames++;
        if (lastFpsSampleMs < 0) lastFpsSampleMs = now;
        if (now - lastFpsSampleMs >= 1000L) {
            currentFps = (int) (frames * 1000L / (now - lastFpsSampleMs));
            frames = 0;
            lastFpsSampleMs = now;
        }
    }

    /** getCurrentFps: frames drawn in the last full second of the game clock. */
    public int method_47599() {
        return currentFps;
    }

    /** Runs a task on the client thread: at once when already on it, else at the next tick or frame. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread && executionsInProgress == 0) {
            task.run();
        } else {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }

    /** isRunning. */
    public boolean method_22108() {
        return running;
    }

    /** scheduleStop: asks the game to close (the host ends its loop). */
    public void method_1592() {
        running = false;
    }

    // ---- parts ----

    /** getWindow. */
    public class_1041 method_22683() { return window; }

    /** getEntityRenderDispatcher. */
    public class_898 method_1561() { return entityRenderDispatcher; }

    /** getSoundManager. */
    public class_1144 method_1483() { return soundManager; }

    /** getTextureManager. */
    public class_1060 method_1531() { return textureManager; }

    /** getSkinProvider. */
    public class_1071 method_1582() { return skinProvider; }

    /** getResourcePackManager. */
    public class_3283 method_1520() { return resourcePackManager; }

    /** getResourcePackDir. */
    public Path method_1479() { return field_1697.toPath().resolve("resourcepacks"); }

    /** getLevelStorage. */
    public class_32 method_1586() { return levelStorage; }

    /** getSession. */
    public class_320 method_1548() { return field_1726; }

    /** getSessionService (answers with no profile: nothing is fetched here). */
    public MinecraftSessionService method_1495() { return sessionService; }

    /** getGameProfile: the session's account, with no properties. */
    public GameProfile method_53462() {
        return new GameProfile(field_1726.method_44717(), field_1726.method_1676());
    }

    /** getNetworkHandler: the connection, null when not connected. */
    public class_634 method_1562() { return networkHandler; }

    /** getCurrentServerEntry: the server connected to, null in singleplayer or on menus. */
    public class_642 method_1558() { return networkHandler == null ? null : networkHandler.method_45734(); }

    /** isIntegratedServerRunning. */
    public boolean method_1496() { return integratedServerRunning; }

    /** getServer: the integrated server of a singleplayer world, else null. */
    public class_1132 method_1576() { return server; }

    /** isInSingleplayer: a singleplayer world not open to LAN. */
    public boolean method_1542() {
        return integratedServerRunning && server != null && !server.method_3860();
    }

    /** createIntegratedServerLoader. */
    public class_7196 method_41735() {
        return new class_7196(this);
    }

    /** reloadResources: shows the loading splash over a fresh reload. */
    public void method_1521() {
        method_18502(new class_425(this, new class_4011.Host(), e -> {}, true));
    }

    // ---- leaving ----

    /** disconnect(): leaves the world or server, showing the "Saving world" message meanwhile. */
    public void method_18099() {
        method_56134(new class_424(class_2561.method_43471("menu.savingLevel")));
    }

    /**
     * disconnect(screen): closes the connection, stops the integrated server, drops the world
     * and player, and shows the given screen.
     */
    public void method_56134(class_437 disconnectionScreen) {
        if (networkHandler != null) networkHandler.hostClose("disconnect.quitting");
        networkHandler = null;
        if (server != null) server.hostStop();
        server = null;
        integratedServerRunning = false;
        field_1687 = null;
        field_1724 = null;
        field_1765 = null;
        field_1692 = null;
        method_1507(disconnectionScreen);
    }

    // ---- host side ----

    /**
     * Host: builds the client for a game directory, with the session the system properties
     * {@code nexus.user} / {@code nexus.uuid} / {@code nexus.token} name (default: "Player",
     * its offline uuid, token "0"), as the launcher passes --username/--uuid/--accessToken.
     */
    public static class_310 hostCreate(Path gameDir) {
        String name = System.getProperty("nexus.user", "Player");
        String uuidText = System.getProperty("nexus.uuid");
        UUID uuid = uuidText != null ? UUID.fromString(uuidText)
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        class_320 session = new class_320(name, uuid, System.getProperty("nexus.token", "0"),
                Optional.empty(), Optional.empty(), class_320.class_321.field_34962);
        return new class_310(gameDir.toFile(), session);
    }

    /** Host: the draw context of the last frame (its recorded draw calls), null before any. */
    public class_332 hostLastFrame() { return lastFrame; }

    /** Host: runs the tasks handed to {@link #execute} from other threads. */
    public void hostRunTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) return;
            executionsInProgress++;
            try {
                task.run();
            } finally {
                executionsInProgress--;
            }
        }
    }

    /**
     * Host: shows the loading splash over a new resource reload. Stuck: the reload reaches 100%
     * and never completes (the splash stays until something removes it).
     */
    public void hostStartReload(boolean stuck) {
        class_4011.Host.hostHoldReloads(true);
        class_4011.Host reload = new class_4011.Host();
        class_4011.Host.hostHoldReloads(false);
        if (stuck) reload.hostSetProgress(1f);
        method_18502(new class_425(this, reload, e -> {}, false));
    }

    /** Host: completes the reload the splash shows (it then fades out over two seconds). */
    public void hostFinishReload() {
        if (overlay instanceof class_425 splash && splash.hostReload() instanceof class_4011.Host reload) {
            reload.hostComplete();
        }
    }

    /**
     * Host: enters a world, as the game does on joining: the connection, the world, the player
     * (added to the world), an integrated server for a singleplayer world, and the screen closed.
     */
    public void hostEnterWorld(class_638 world, class_746 player, class_634 handler, boolean singleplayer) {
        this.networkHandler = handler;
        if (handler != null) handler.hostSetWorld(world);
        this.field_1687 = world;
        this.field_1724 = player;
        world.method_53875(player);
        if (singleplayer) {
            this.server = new class_1132();
            this.integratedServerRunning = true;
        }
        method_1507(null);
    }

    /** Host: connects to a server (no world yet): the connection and its player list. */
    public void hostConnect(class_634 handler) {
        this.networkHandler = handler;
    }

    /** The server a ConnectScreen asked to join, until the host connects (or another request replaces it). */
    private class_639 hostPendingAddress;
    private class_642 hostPendingServer;

    /**
     * Host hook called by ConnectScreen.connect (class_412.method_36877): remembers the address and
     * server entry to connect to; the host side makes the connection and then calls hostConnect.
     */
    public void hostRequestConnect(class_639 address, class_642 info) {
        this.hostPendingAddress = address;
        this.hostPendingServer = info;
    }

    /** The address last asked for by a ConnectScreen, or null. */
    public class_639 hostPendingAddress() { return hostPendingAddress; }

    /** The server entry last asked for by a ConnectScreen, or null. */
    public class_642 hostPendingServer() { return hostPendingServer; }

    /** Host: leaves the world as "Save and Quit to Title" does, ending on the title screen. */
    public void hostLeaveWorld() {
        if (field_1687 != null) field_1687.method_8525();
        method_18099();
        method_1507(new class_442());
    }

    /** Host: the server drops the connection: leaves it and returns to the server list. */
    public void hostDisconnect() {
        if (field_1687 != null) field_1687.method_8525();
        method_56134(new class_500(new class_442()));
    }

    /** Host: replaces the session (an account switch). */
    public void hostSetSession(class_320 session) { this.field_1726 = session; }

    /** Host: stops the game: saves the options and marks the client stopped. */
    public void hostStop() {
        field_1690.method_1640();
        running = false;
    }
}
