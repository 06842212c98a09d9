package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;

/**
 * ServerHubScreen and ComingSoonScreen, which nothing in the mod opens: opened from the console
 * as another mod would. The hub's buttons send their commands through the player's connection.
 */
class HubTest {

    @Test
    void comingSoonShowsItsFeatureAndTheHubSendsItsCommands() {
        GameHandle game = TestGame.boot();
        assertTrue(game.run("open ComingSoonScreen Custom Ranks").contains("screen -> org.midatec.nexus.ui.ComingSoonScreen"));
        String soon = game.run("frame");
        // This pins the heading's position, colour and double scale.
        assertTrue(soon.contains("\"Custom Ranks\"") && soon.contains("\"COMING SOON\" @147.5,92 #FFB388FF x2"), soon);
        // Opened from the console, BACK lands on NexusMenuScreen.
        assertTrue(game.run("click \"BACK\"").contains("screen -> org.midatec.nexus.ui.NexusMenuScreen"));

        // a subdomain of a known hub's domain, with a port, gets that hub's buttons
        game.runAll("connect play.breezemc.fun:25565", "join standin/example-world.json", "escape");
        assertTrue(game.run("open ServerHubScreen").contains("screen -> org.midatec.nexus.ui.ServerHubScreen"));
        String hub = game.run("frame");
        assertTrue(hub.contains("\"BreezeMC\"") && hub.contains("\"Ender Chest\""), hub);
        // BACK returns to the screen that opened it; a button closes the hub and sends its command
        assertTrue(game.run("click \"BACK\"").contains("screen -> org.midatec.nexus.ui.NexusPauseScreen"));
        game.run("open ServerHubScreen");
        String sent = game.run("click \"Leaderboard\"");
        // A button both sends its command and returns to the opener.
        assertTrue(sent.contains("sent command /baltop") && sent.contains("screen -> org.midatec.nexus.ui.NexusPauseScreen"), sent);

        // A different host gets a different hub's buttons.
        game.runAll("click \"SAVE & QUIT\"", "connect mc.midatec.org", "join standin/example-world.json");
        game.run("open ServerHubScreen");
        assertTrue(game.run("frame").contains("\"Nexus\""));
        assertTrue(game.run("click \"Fishing\"").contains("sent command /emf gui"));
    }
}
