package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;
import standin.launch.Launcher;

/** At start the sponsor from the web API stand-in is pinned, starred, atop the saved servers. */
class SponsoredServerTest {

    @Test
    void sponsorIsPinnedStarredOnTopAndStaleStarsClear() throws Exception {
        Path dir = TestGame.newGameDir();
        Path servers = dir.resolve("servers.json");
        Files.writeString(servers, "{\"servers\":[{\"name\":\"My SMP\",\"ip\":\"smp.friends.example\"},"
                + "{\"name\":\"★ Old Sponsor\",\"ip\":\"old.sponsor.example\"},"
                + "{\"name\":\"★ Favourite\",\"ip\":\"fav.example\"}]}");
        GameHandle game = Launcher.boot(Map.of("gameDir", dir.toString(), "apiData", "src/test/resources/partners/site"));
        // Polls up to 100 times, 100 ms plus a tick each (about 10 s), until the sponsor is
        // written; the assertion below fails otherwise.
        for (int i = 0; i < 100 && !Files.readString(servers).contains("Emberfall"); i++) {
            game.runAll("sleep 100", "tick");
        }
        // saved list: the sponsor on top, the old sponsor unstarred, the player's own star kept
        String saved = Files.readString(servers).replaceAll("\\s+", "");
        assertTrue(saved.contains("[{\"name\":\"★Emberfall\",\"ip\":\"play.emberfall.example\"},"
                + "{\"name\":\"MySMP\",\"ip\":\"smp.friends.example\"},"
                + "{\"name\":\"OldSponsor\",\"ip\":\"old.sponsor.example\"},"
                + "{\"name\":\"★Favourite\",\"ip\":\"fav.example\"}]"), saved);

        // the player moved and renamed it: the multiplayer screen pins it again on each init
        Files.writeString(servers, "{\"servers\":[{\"name\":\"My SMP\",\"ip\":\"smp.friends.example\"},"
                + "{\"name\":\"Ember\",\"ip\":\"play.emberfall.example\"}]}");
        String screen = game.runAll("click \"MULTIPLAYER\"", "click \"LAN\"", "screen");
        // Ember at y 32 above My SMP at y 56: the sponsor is back on top, under the name the
        // player gave it.
        assertTrue(screen.contains("class_4185 \"Ember\" [113,32,200,20]")
                && screen.contains("class_4185 \"My SMP\" [113,56,200,20]"), screen);
    }
}
