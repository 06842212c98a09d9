package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.api.NexusApiServer;
import standin.launch.GameHandle;
import standin.launch.Launcher;

/** PlayerCapeMixin: the skin textures of players seen in the world (cosmetics/capes-world.json). */
class CapesOnPlayersTest {

    @Test
    void ownedWornCapesShowOnPlayersAVanillaCapeWinsAndTheRestKeepVanilla() throws Exception {
        GameHandle game = TestGame.boot();
        NexusApiServer api = Launcher.apiServer();
        // What each player's own client bought and wore, before this client first asks about them.
        buyAndWear(api, "b1", "cape-gem");      // Gemma: a bundled cape
        buyAndWear(api, "b2", "cape-nebula");   // Nova: only in the API's cape index
        buyAndWear(api, "b3", "cape-gem");      // Vic: has a vanilla cape too
        api.grant(uuid("b4"), "cape-gem");      // Ned: owns one, wears nothing
        wear(api, "b5", "cape-gem");            // Nia: wears one she never bought (the API refuses)
        game.run("join cosmetics/capes-world.json");
        for (String name : new String[] {"Gemma", "Nova", "Vic", "Ned", "Nia"}) {
            // Before ownership has loaded, only Vic's vanilla cape shows.
            assertTrue(game.run("skin " + name).contains("cape " + (name.equals("Vic") ? "minecraft:capes/migrator" : "none")),
                    name + " shows vanilla while ownership loads");
        }

        assertTrue(until(game, "skin Gemma", "cape nexus-client:textures/cape_gem.png (resource)"));
        // the dynamic cape is fetched (index, PNG) off-thread and registered on the client thread
        assertTrue(until(game, "skin Nova", "cape nexus-client:dynamic_cape/cape-nebula (registered)"));
        // Vic owns and wears cape-gem, but his vanilla cape takes precedence.
        assertTrue(game.run("skin Vic").contains("cape minecraft:capes/migrator"));
        // Ned owns a cape but wears none.
        assertTrue(game.run("skin Ned").contains("cape none"));
        // Nia wears a cape she does not own, so it is not shown.
        assertTrue(game.run("skin Nia").contains("cape none"));

        // Gemma takes hers off: once the last answer is a minute old, it stops showing
        wear(api, "b1", "");
        // Advances a minute, so the last ownership answer counts as stale.
        game.run("wait 60000");
        assertTrue(until(game, "skin Gemma", "cape none"));
    }

    private static UUID uuid(String tail) {
        // The tail must be two hex characters to complete the 12-digit last group: "b1" gives
        // ...-0000000000b1.
        return UUID.fromString("00000000-0000-0000-0000-0000000000" + tail);
    }

    private static void buyAndWear(NexusApiServer api, String who, String cape) throws Exception {
        api.grant(uuid(who), cape);
        wear(api, who, cape);
    }

    /** The POST equip that player's own client would send. */
    private static void wear(NexusApiServer api, String who, String cape) throws Exception {
        // who and cape are inserted without JSON escaping, so they must stay plain.
        String body = "{\"uuid\":\"" + uuid(who) + "\",\"cape\":\"" + cape + "\",\"token\":\"t\"}";
        // The response is not checked; Nia's refused equip is expected to fail.
        HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(api.baseUrl() + "/nexus/api/equip"))
                        .POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** Runs the line (with a tick for client-thread tasks) until it prints the text; ~5 s at most. */
    private static boolean until(GameHandle game, String line, String text) {
        // 100 tries with 50 ms sleeps; each try ticks first so queued client-thread tasks run.
        for (int i = 0; i < 100; i++) {
            if (game.runAll("tick", line).contains(text)) return true;
            game.run("sleep 50");
        }
        return false;
    }
}
