package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.launch.GameHandle;

/**
 * The keys NexusClient registers, in a world: hold-to-zoom (the FOV through GameRendererMixin),
 * the hitbox, chunk-border and stopwatch keys (bound in options.txt before boot, as a player
 * binds them in Controls), Toggle Sprint / Toggle Sneak, and the shutdown watchdog on quit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KeysAndVisualsTest {

    private static final Pattern FOV = Pattern.compile("fov ([0-9.]+)");
    private static GameHandle game;

    @BeforeAll
    static void boot() throws IOException {
        Path dir = TestGame.newGameDir();
        // Bindings are read at boot, so the file has to exist before TestGame.boot.
        Files.writeString(dir.resolve("options.txt"), "key_key.nexus.hitboxes:key.keyboard.h\n"
                + "key_key.nexus.chunkborders:key.keyboard.g\nkey_key.nexus.stopwatch:key.keyboard.j\n");
        Files.createDirectories(dir.resolve("config"));
        // Turns the stopwatch module on so that its text is drawn.
        Files.writeString(dir.resolve("config/nexus-client.json"), "{\"stopwatch\": true}");
        game = TestGame.boot(dir);
        game.run("join standin/example-world.json");
    }

    /** Renders a frame and returns the FOV it was drawn with. */
    private static double fov() {
        Matcher m = FOV.matcher(game.run("frame"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Frames (real time passing between them) until the FOV settles on the value. */
    private static void settlesAt(double target) {
        // Waits about 1.5 s at most. The comparison is exact, so the easing has to land exactly on
        // the target.
        for (int i = 0; i < 30 && fov() != target; i++) game.run("sleep 50");
        assertEquals(target, fov());
    }

    /** The mods menu's first card after a search, its pill clicked. */
    private static void toggle(String name) {
        // Clicking at 74,140 hits the first card's pill. Escape closes the menu before the next
        // tick.
        game.runAll("key RIGHT_SHIFT", "tick", "click \"Search\"", "type " + name, "click 74 140", "escape", "tick");
    }

    @Test
    @Order(1)
    void holdingZoomEasesTheFovInAndOutButNotUnderAScreen() {
        // The FOV this world starts with, before any zoom.
        assertEquals(70, fov());
        game.runAll("press C", "tick");
        double first = fov();
        assertTrue(first > 21 && first < 70, "eases, no jump: " + first);
        settlesAt(21); // 70 x 0.30
        game.runAll("release C", "tick");
        double back = fov();
        assertTrue(back > 21 && back < 70, "eases back: " + back);
        settlesAt(70);

        // Escape opens a screen. The zoom key is ignored under it, so the FOV stays at 70.
        game.runAll("escape", "press C", "tick");
        game.run("sleep 100");
        assertEquals(70, fov());
        game.runAll("release C", "escape");
    }

    @Test
    @Order(2)
    void hitboxChunkBorderAndStopwatchKeysBoundInOptions() {
        // Each key flips its own switch. The second H turns off only the hitboxes.
        String on = game.runAll("key H", "key G", "tick", "state");
        assertTrue(on.contains("hitboxes on, chunk borders on"), on);
        assertTrue(game.runAll("key H", "tick", "state").contains("hitboxes off, chunk borders on"));

        // J starts and stops the stopwatch (white while running, grey once stopped), Shift+J resets it
        game.runAll("key J", "tick", "sleep 150");
        String running = stopwatch();
        // 150 ms of running means it no longer reads 0:00.0.
        assertTrue(running.endsWith("#FFFFFFFF shadow") && !running.contains("0:00.0"), running);
        game.runAll("key J", "tick");
        String stopped = stopwatch();
        assertTrue(stopped.endsWith("#FFAAAAAA shadow") && !stopped.contains("0:00.0"), stopped);
        game.runAll("press LEFT_SHIFT", "key J", "tick", "release LEFT_SHIFT");
        assertTrue(stopwatch().contains("\"0:00.0\""));
    }

    private static String stopwatch() {
        // An empty string when no stopwatch line is drawn, so the assertions fail instead of
        // throwing.
        return game.run("frame").lines().filter(l -> l.contains("\"0:0")).findFirst().orElse("");
    }

    @Test
    @Order(3)
    void toggleSprintAndSneakHoldTheKeysAndReleaseThemOnceWhenOff() {
        toggle("Toggle Sprint");
        toggle("Toggle Sneak");
        // Toggled on, both keys count as held with nothing pressed.
        assertTrue(game.runAll("tick", "state").contains("sprint key held, sneak key held"));
        toggle("Toggle Sprint");
        toggle("Toggle Sneak");
        assertTrue(game.runAll("tick", "state").contains("sprint key up, sneak key up"));
        // once off, the player's own Ctrl is left alone
        assertTrue(game.runAll("press LEFT_CONTROL", "tick", "tick", "state").contains("sprint key held"));
        game.run("release LEFT_CONTROL");
    }

    @Test
    @Order(4)
    void quittingStartsTheShutdownWatchdog() {
        // A daemon thread does not keep the JVM alive on its own.
        assertTrue(game.run("quit").contains("thread started on stopping: nexus-shutdown-watchdog (daemon)"));
    }
}
