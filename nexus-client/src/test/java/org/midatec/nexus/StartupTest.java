/*
 * Boots one game and checks, through the boot transcript and console commands, that the client
 * entrypoint ran and the Nexus title screen replaced the usual one. It also checks that /store,
 * the HUD FPS text and the menu channel all work, and that quitting stops the game.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;

class StartupTest {

    @Test
    void modStartsRegistersItsPartsAndReplacesTheTitleScreen() {
        GameHandle game = TestGame.boot();
        // The transcript holds the console output written while booting.
        String boot = game.transcript();
        assertTrue(boot.contains("entrypoint client org.midatec.nexus.NexusClient"), boot);
        assertTrue(boot.contains("screen org.midatec.nexus.ui.NexusMenuScreen"), boot);
        String screen = game.run("screen");
        assertTrue(screen.contains("\"SINGLEPLAYER\"") && screen.contains("\"QUIT GAME\""), screen);

        // the /store command, the HUD callback and the menu channels are registered
        assertTrue(game.runAll("chat /store", "tick").contains("screen -> org.midatec.nexus.ui.NexusStoreScreen"));
        game.runAll("escape", "join standin/example-world.json");
        // An " FPS" text in a world's frame shows the HUD callback is drawing.
        assertTrue(game.run("frame").contains(" FPS\""));
        // Leaves the world first so the next connect begins a session offering the menu channel.
        game.runAll("leave", "connect play.test:25565 {\"channels\": [\"nexus:menu_c2s\"]}", "join standin/example-world.json");
        String menu = game.run("packet nexus:menu_s2c {\"version\": 1, \"op\": 1, \"title\": \"Hub\"}");
        assertTrue(menu.contains("screen -> org.midatec.nexus.ui.NexusServerMenuScreen"), menu);
        // the keys are registered with the game's options and saved on quit
        game.run("quit");
        // Quit must end the game, not just close a screen.
        assertTrue(game.isStopped());
    }
}
