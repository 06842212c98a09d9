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
 * The Nexus mods menu (ModMenuScreen) from the menu key in a world: categories, search, a module
 * toggle, the gear to ModSettingsScreen, and the video screen with the UI scale it opens at.
 * The window is 854x480 (GUI 427x240) for the first two; the video test resizes it, so it runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModsMenuTest {

    private static Path dir;
    private static GameHandle game;

    @BeforeAll
    static void boot() throws IOException {
        dir = TestGame.newGameDir();
        // the FPS readout was moved to the middle of the screen
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/nexus-client.json"), "{\"hudLayout\": {\"fps\": [0.5, 0.5, 1.0]}}");
        game = TestGame.boot(dir);
        // All tests share this game and world; their order decides which state each one starts
        // from.
        game.run("join standin/example-world.json");
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    private static String config() throws IOException {
        return Files.readString(dir.resolve("config/nexus-client.json"));
    }

    private static String openMenu() {
        // The menu opens on the tick after the key, so both steps are needed.
        return game.runAll("key RIGHT_SHIFT", "tick");
    }

    @Test
    @Order(1)
    void categoriesSearchAndAToggleSavedToTheConfig() throws IOException {
        assertTrue(openMenu().contains("screen -> org.midatec.nexus.ui.ModMenuScreen"));
        assertTrue(game.run("frame").contains("\"WATERMARK\""));
        // the GAMEPLAY chip keeps only that category's cards
        game.run("click 290 55");
        String gameplay = game.run("frame");
        assertTrue(gameplay.contains("\"TOGGLE SPRINT\"") && !gameplay.contains("\"WATERMARK\""), gameplay);
        // the search matches names and descriptions
        game.runAll("click \"Search\"", "type esc menu");
        String found = game.run("frame");
        assertTrue(found.contains("\"NEXUS ESC MENU\"") && found.contains("\"ENABLED\"")
                && !found.contains("\"TOGGLE SPRINT\""), found);

        // its pill turns it off, saved at once; Escape in the world then opens the vanilla menu
        game.run("click 70 140");
        assertTrue(game.run("frame").contains("\"DISABLED\""));
        // The toggle is saved at once, before the menu closes.
        assertTrue(config().contains("\"nexusPauseMenu\": false"), config());
        assertTrue(game.run("click \"X\"").contains("screen -> none"));
        // With nexusPauseMenu off, Escape opens class_433 instead of the Nexus pause screen.
        assertTrue(game.run("escape").contains("screen -> net.minecraft.class_433"));
        game.run("escape");
    }

    @Test
    @Order(2)
    void gearOpensModuleSettingsWhoseControlsChangeTheHud() throws IOException {
        openMenu();
        assertTrue(game.run("click \"FPS settings\"").contains("screen -> org.midatec.nexus.ui.ModSettingsScreen"));
        // SIZE slider dragged to its right end, then the red swatch (the sixth) picked
        game.runAll("move 26 113", "mouse down", "frame", "move 156 113", "frame", "mouse up", "frame");
        // The sixth swatch is the red one.
        game.runAll("move 95 161", "mouse down", "frame", "mouse up");
        String styled = game.run("frame");
        assertTrue(styled.contains("\"250%\"") && styled.matches("(?s).*FPS\" @[\\d.,]+ #FFAA0000 x2\\.5.*"), styled);
        // -5636096 is 0xFFAA0000 as a signed int: 4289331200 - 2^32.
        assertTrue(config().contains("\"color\": -5636096"), config());

        // RESET LOOK drops size and colour, RESET POS the moved position
        game.runAll("click \"RESET LOOK\"", "click \"RESET POS\"");
        assertFalse(game.run("frame").contains("\"250%\""));
        assertTrue(game.run("click \"OPEN HUD EDITOR\"").contains("screen -> org.midatec.nexus.ui.HudEditScreen"));
        game.run("click \"DONE\"");
        String hud = game.run("frame");
        // FPS is back at its default spot, white and shadowed, so both resets took effect.
        assertTrue(hud.matches("(?s).*text \"\\d+ FPS\" @4\\.6,15\\.4 #FFFFFFFF shadow.*"), hud);
        // The style entry is emptied, not filled with default values.
        assertTrue(config().contains("\"hudStyle\": {}"), config());

        // BACK returns to the menu with its search still shown and applied, X to the game
        openMenu();
        game.runAll("click \"Search\"", "type fps", "click \"FPS settings\"");
        assertTrue(game.run("click \"← BACK\"").contains("screen -> org.midatec.nexus.ui.ModMenuScreen"));
        String back = game.run("screen");
        // The CPS gear is still listed but hidden, so the "fps" filter was applied again on
        // return.
        assertTrue(back.contains("text=\"fps\"") && back.contains("\"CPS settings\" [0,0,16,16] active hidden"), back);
        assertTrue(game.run("click \"MC SETTINGS\"").contains("screen -> net.minecraft.class_429"));
        // Vanilla options opened from the menu return to it on Escape.
        assertTrue(game.run("escape").contains("screen -> org.midatec.nexus.ui.ModMenuScreen"));
        game.run("click \"X\"");
    }

    @Test
    @Order(3)
    void videoStepsTheGameOptionsAndNexusScreensKeepTheirOwnScale() throws IOException {
        // at 1920x1080 the game's AUTO scale is 4; the Nexus menus open at 2
        game.run("window 1920 1080 0");
        openMenu();
        // 960x540 is 1920x1080 at factor 2.
        assertTrue(game.run("screen").contains("ModMenuScreen \"Nexus Mods\" 960x540"));
        assertTrue(game.run("click \"VIDEO\"").contains("screen -> org.midatec.nexus.ui.NexusVideoScreen"));
        // GUI SCALE +, FPS LIMIT +, RENDER DISTANCE -, NEXUS UI SCALE + three times
        game.runAll("click 245 90", "click 245 120", "click 95 150", "click 245 180", "click 245 180", "click 245 180");
        String video = game.run("frame");
        // + from AUTO gives 4, FPS 120 → 130, distance 12 → 11, and three + from AUTO (0) give 3.
        assertTrue(video.contains("\"4x\"") && video.contains("\"130 FPS\"") && video.contains("\"11 chunks\"")
                && video.contains("\"3x\""), video);
        String options = Files.readString(dir.resolve("options.txt"));
        assertTrue(options.contains("guiScale:4") && options.contains("maxFps:130") && options.contains("renderDistance:11"), options);
        assertTrue(config().contains("\"nexusUiScale\": 3"));

        // the vanilla options open at the player's scale, the video screen again at the Nexus one
        game.run("click \"ALL GAME SETTINGS…\"");
        // 480x270 is 1920x1080 at the player's factor 4.
        assertTrue(game.run("screen").contains("class_429 \"Options\" 480x270"));
        game.run("escape");
        // 640x360 is 1920x1080 at the Nexus factor 3 set above.
        assertTrue(game.run("screen").contains("NexusVideoScreen \"Nexus Video\" 640x360"));
        // closing puts the player's scale back
        game.runAll("click \"X\"", "escape");
        // The game menu opens at 480x270, the player's factor 4 again.
        assertTrue(game.run("screen").contains("\"Game Menu\" 480x270"));
    }
}
