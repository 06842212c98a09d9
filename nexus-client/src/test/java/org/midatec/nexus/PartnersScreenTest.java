/*
 * Boots a game with its own directory and the partners API data, opens PARTNERS from the title
 * menu, and waits for the fetched list to render. It then checks the row text positions and JOIN
 * buttons in a frame dump. Finally it clicks the Emberfall JOIN to confirm that a connect request
 * goes out for that partner.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;
import standin.launch.Launcher;

/** PARTNERS on the title menu lists the partners from the web API stand-in; JOIN connects. */
class PartnersScreenTest {

    @Test
    void rowsComeFromTheApiAndJoinConnectsToThatPartner() {
        // A fresh game directory per boot keeps saved state from other tests out of this screen.
        GameHandle game = Launcher.boot(Map.of("gameDir", TestGame.newGameDir().toString(),
                "apiData", "src/test/resources/partners/site"));
        assertTrue(game.run("click \"PARTNERS\"").contains("screen -> org.midatec.nexus.ui.PartnersScreen"));
        String frame = game.run("frame");
        // The list arrives asynchronously, so the test polls the frame every 100 ms, up to 100
        // tries (about 10 s), until the Emberfall row appears. If it never does, the assertions
        // below print the last frame.
        for (int i = 0; i < 100 && !frame.contains("Emberfall"); i++) {
            game.run("sleep 100");
            frame = game.run("frame");
        }
        // one row and JOIN button per partner with an address; no blurb shows the address
        assertTrue(frame.contains("text \"Old Sponsor\" @53,48") && frame.contains("\"Last season's sponsor.\" @53,61")
                && frame.contains("text \"Emberfall\" @53,88") && frame.contains("\"play.emberfall.example\" @53,101")
                && frame.contains("text \"Pixel Kingdoms\" @53,128"), frame);
        assertFalse(frame.contains("No Address"), frame);
        // Row titles sit 40 apart (48, 88, 128), so a JOIN at y 126 belongs to Pixel Kingdoms, and
        // one at y 166 would mean an extra row.
        assertTrue(frame.contains("widget NexusButton \"JOIN\" [303,126,70,22]")
                && !frame.contains("JOIN\" [303,166"), frame);

        // This is the centre of Emberfall's JOIN: x 303 + 70/2 = 338, and y 126 − 40 = 86, plus
        // 22/2 = 97.
        String join = game.run("click 338 97");
        assertTrue(join.contains("connect request play.emberfall.example (Emberfall)")
                && join.contains("screen -> net.minecraft.class_412"), join);
    }
}
