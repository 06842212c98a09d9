package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;

/**
 * The Nexus pause menu (NexusPauseScreen), opened by Escape in a world through
 * MinecraftClientMixin: each button, and SAVE & QUIT from a singleplayer world and from a server.
 * Each test starts on the title screen and ends there.
 */
class PauseMenuTest {

    private static GameHandle game;

    @BeforeAll
    static void boot() {
        // One game for both tests, so each must start and end on the title screen.
        game = TestGame.boot();
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    @Test
    void escapeOpensTheNexusPauseMenuAndItsButtonsLeadOnward() {
        game.run("join standin/example-world.json");
        String pause = game.run("escape");
        assertTrue(pause.contains("screen -> org.midatec.nexus.ui.NexusPauseScreen"), pause);
        String frame = game.run("frame");
        assertTrue(frame.contains("\"Game paused\"") && frame.contains("\"NEXUS\""), frame);

        // the screens opened with the pause menu as parent come back to it on Escape
        String[][] onward = {{"STORE", "ui.NexusStoreScreen"}, {"SCREENSHOTS", "ui.ScreenshotsScreen"},
                {"PARTNERS", "ui.PartnersScreen"}, {"OPTIONS…", "net.minecraft.class_429"}};
        // Each of these screens has the pause menu as parent, so Escape returns to it.
        for (String[] b : onward) {
            String out = game.run("click \"" + b[0] + "\"");
            assertTrue(out.contains("screen -> ") && out.contains(b[1]), out);
            assertTrue(game.run("escape").contains("screen -> org.midatec.nexus.ui.NexusPauseScreen"), b[0]);
        }
        String discord = game.run("click \"JOIN DISCORD\"");
        // The link opens outside the game, so the pause menu stays open.
        assertTrue(discord.contains("opened https://discord.gg/"), discord);
        assertTrue(game.run("click \"MORE…\"").contains("screen -> net.minecraft.class_433"));
        // Escape from class_433 closes to the game, not back to the Nexus pause menu.
        assertTrue(game.run("escape").contains("screen -> none"));
        game.run("escape");
        assertTrue(game.run("click \"NEXUS MENU\"").contains("screen -> org.midatec.nexus.ui.ModMenuScreen"));
        // Escape from the mods menu goes to the game; the second Escape reopens the pause menu for
        // BACK TO GAME.
        game.run("escape");
        game.run("escape");
        assertTrue(game.run("click \"BACK TO GAME\"").contains("screen -> none"));

        // SAVE & QUIT in singleplayer stops the integrated server and ends on the (Nexus) title
        game.run("escape");
        String quit = game.run("click \"SAVE & QUIT\"");
        assertTrue(quit.contains("screen -> org.midatec.nexus.ui.NexusMenuScreen"), quit);
        // Chat fails afterwards, so the connection really ended.
        assertTrue(game.run("chat hello").contains("not connected"));
    }

    @Test
    void saveAndQuitOnAServerReturnsToTheServerList() {
        // connect before join makes the world a server session instead of a singleplayer one.
        game.runAll("connect play.example.net:25565", "join standin/example-world.json", "escape");
        String quit = game.run("click \"SAVE & QUIT\"");
        assertTrue(quit.contains("screen -> net.minecraft.class_500"), quit);
        assertTrue(game.run("chat hello").contains("not connected"));
        // the server list's parent is the title screen
        assertTrue(game.run("click \"Back\"").contains("screen -> org.midatec.nexus.ui.NexusMenuScreen"));
    }
}
