package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;

import org.junit.jupiter.api.Test;
import org.midatec.nexus.hud.NexusScoreboard;
import org.midatec.nexus.hud.Zoom;

/** The rules under the zoom and the Nexus scoreboard, called directly (no game). */
class VisualRulesTest {

    @Test
    void zoomCapsLongGapsAndSnapsOntoTheTarget() throws InterruptedException {
        // Zoom keeps its state in static members, so this test assumes nothing else left the zoom
        // mid-way.
        Zoom.active = true;
        Zoom.multiplier(); // the first frame only starts the clock
        // a half-second stall counts as 0.2 s: one step covers at most ~94% of the way
        Thread.sleep(500);
        double step = Zoom.multiplier();
        assertTrue(step > 0.33 && step < 0.36, "capped step: " + step);
        double m = step;
        // At most 40 frames of 20 ms, about 0.8 s, for the easing to land; exact equality ends the
        // loop early.
        for (int i = 0; i < 40 && m != Zoom.FACTOR; i++) {
            Thread.sleep(20);
            m = Zoom.multiplier();
        }
        assertEquals(Zoom.FACTOR, m, 0.0); // snapped exactly, not left 0.001 short
    }

    @Test
    void scoreboardRowsDropHiddenEntriesSortByScoreThenNameAndStopAtFifteen() {
        class_269 scoreboard = new class_269();
        class_266 objective = scoreboard.hostAddObjective("s", class_2561.method_43470("Board"), null);
        scoreboard.hostSetScore("#hidden", objective, 999, null, null);
        // Scores 10 to 23 make p23 the top row; with #hidden dropped, these 14 rows leave room for
        // just one score-5 entry.
        for (int i = 0; i < 14; i++) scoreboard.hostSetScore("p" + (10 + i), objective, 10 + i, null, null);
        scoreboard.hostSetScore("Bob", objective, 5, null, null);
        scoreboard.hostSetScore("alice", objective, 5, null, null);
        scoreboard.hostSetScore("last", objective, 1, null, null);

        NexusScoreboard.capture(objective);
        NexusScoreboard.Board board = NexusScoreboard.board(false);
        List<String> names = new ArrayList<>();
        for (NexusScoreboard.Row r : board.rows()) names.add(r.name().getString());
        assertEquals(15, names.size());
        assertEquals("p23", names.get(0));
        // ties by name, ignoring case; the lowest score falls off past row 15
        assertEquals(List.of("alice"), names.subList(14, 15));
        assertTrue(!names.contains("#hidden") && !names.contains("Bob") && !names.contains("last"), names.toString());

        // a board that fails to build turns the Nexus board off for good (vanilla draws again)
        NexusScoreboard.capture(new class_266(null, "broken", class_2561.method_43470("x"), null));
        // The broken board gives null rather than throwing.
        assertNull(NexusScoreboard.board(false));
        assertTrue(NexusScoreboard.disabled());
        // Capturing a good objective again still gives null; nothing here turns the board back on,
        // so later uses in this JVM see it off too.
        NexusScoreboard.capture(objective);
        assertNull(NexusScoreboard.board(false));
    }
}
