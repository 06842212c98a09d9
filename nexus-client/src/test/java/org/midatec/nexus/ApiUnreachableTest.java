/*
 * Boots the game with its API set to port 1 on loopback, where no request is expected to connect,
 * and with a servers.json holding two entries. Opening PARTNERS must end in the error line and
 * show no JOIN button; the frame is polled up to 100 times, 100 ms apart, giving the request about
 * ten seconds to fail. The LAN list must then show both saved servers in order, and servers.json
 * must still match byte for byte.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;
import standin.launch.Launcher;

/** With the web API unreachable the saved servers stay as they are and PARTNERS says so. */
class ApiUnreachableTest {

    @Test
    void serverListIsUntouchedAndPartnersShowsTheErrorLine() throws Exception {
        Path dir = TestGame.newGameDir();
        String servers = "{\"servers\":[{\"name\":\"My SMP\",\"ip\":\"smp.friends.example\"},"
                + "{\"name\":\"★ Old Sponsor\",\"ip\":\"old.sponsor.example\"}]}";
        Files.writeString(dir.resolve("servers.json"), servers);
        GameHandle game = Launcher.boot(Map.of("gameDir", dir.toString(), "api", "http://127.0.0.1:1"));

        game.run("click \"PARTNERS\"");
        String frame = game.run("frame");
        for (int i = 0; i < 100 && !frame.contains("Couldn't load"); i++) {
            game.run("sleep 100");
            frame = game.run("frame");
        }
        assertTrue(frame.contains("text \"Couldn't load partners. Check your connection.\""), frame);
        assertTrue(!frame.contains("\"JOIN\""), frame);

        String screen = game.runAll("escape", "click \"MULTIPLAYER\"", "click \"LAN\"", "screen");
        assertTrue(screen.contains("class_4185 \"My SMP\" [113,32,200,20]")
                && screen.contains("class_4185 \"★ Old Sponsor\" [113,56,200,20]"), screen);
        assertEquals(servers, Files.readString(dir.resolve("servers.json")));
    }
}
