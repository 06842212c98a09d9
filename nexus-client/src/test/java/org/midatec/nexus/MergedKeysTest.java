package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.launch.GameHandle;

/**
 * The one-shot legacy key migration, and the menu key and the raw Right Shift edge (mods menu
 * only with no screen open).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MergedKeysTest {

    /**
     * The line printed when the mods menu becomes the open screen.
     */
    private static final String MODS = "screen -> org.midatec.nexus.ui.ModMenuScreen";
    private static Path dir;
    private static GameHandle game;

    @BeforeAll
    static void boot() throws IOException {
        dir = TestGame.newGameDir();
        // zoom saved on F10 by an older build
        Files.writeString(dir.resolve("options.txt"), "key_key.nexus.zoom:key.keyboard.f10\n");
        // options.txt must exist before boot so the migration sees the F10 binding.
        game = TestGame.boot(dir);
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    @Test
    @Order(1)
    void legacyZoomBindingGoesBackToItsDefaultAndIsSaved() throws IOException {
        game.runAll("join standin/example-world.json", "frame", "tick");
        String options = Files.readString(dir.resolve("options.txt"));
        // The reset to C is written back to options.txt, not only applied in memory.
        assertTrue(options.contains("key_key.nexus.zoom:key.keyboard.c\n"), options);
        String zoomed = game.runAll("press C", "tick", "sleep 50", "frame");
        // Holding C moves fov away from 70, so the migrated binding works.
        assertFalse(zoomed.contains("fov 70\n"), zoomed);
        // Released so the next test, which shares this game, starts unzoomed.
        game.runAll("release C", "tick");
    }

    @Test
    @Order(2)
    void menuKeyAndRightShiftEdgeOpenTheModsMenuOnlyWithNoScreen() {
        // Nothing is open yet, so one press and tick opens the mods menu.
        assertTrue(game.runAll("key RIGHT_SHIFT", "tick").contains(MODS));
        game.run("escape");
        // over the pause menu: nothing, whether pressed and released or held through a tick
        game.run("escape");
        assertFalse(game.runAll("key RIGHT_SHIFT", "tick", "press RIGHT_SHIFT", "tick", "release RIGHT_SHIFT", "tick")
                .contains(MODS));
        game.run("escape");
        // the key is held while a screen opens and closes (the binding's press is dropped):
        // the raw edge still opens the menu on the next tick
        game.runAll("press RIGHT_SHIFT", "escape", "escape");
        // Only the tick after both screens closed sees the edge; the binding's own press was
        // dropped while they were open.
        assertTrue(game.run("tick").contains(MODS));
        // Released so the key is not left held for later tests.
        game.runAll("release RIGHT_SHIFT", "tick");
    }

}
