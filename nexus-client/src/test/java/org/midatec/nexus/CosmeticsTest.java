package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import standin.api.NexusApiServer;
import standin.launch.GameHandle;
import standin.launch.Launcher;

/** The wardrobe (CosmeticsScreen) from the title menu, for a player who bought two capes, then a third. */
class CosmeticsTest {

    private static final UUID ME = UUID.fromString("00000000-0000-0000-0000-0000000000a1");

    @Test
    void wardrobeShowsOwnedCapesScrollsAndWearsOne() throws Exception {
        // Set before boot, because the grants and the expected Equip below are keyed to ME, so the
        // booted player has to be ME.
        System.setProperty("nexus.uuid", ME.toString());
        GameHandle game = TestGame.boot();
        NexusApiServer api = Launcher.apiServer();
        for (String cape : List.of("cape-gem", "cape-aurora")) api.grant(ME, cape);

        assertTrue(game.run("click \"COSMETICS\"").contains("screen -> org.midatec.nexus.ui.CosmeticsScreen"));
        // ownership is fetched off-thread: until it lands only the NO CAPE card shows, worn
        String loading = game.run("frame");
        assertTrue(loading.contains("\"NO CAPE\"") && loading.contains("\"EQUIPPED\""), loading);
        assertTrue(loading.contains("\"Loading your cosmetics."), loading);

        String cards = "";
        // Polls for about 5 s at most (100 × 50 ms) while ownership arrives off-thread. It stops
        // as soon as GEM is drawn.
        for (int i = 0; i < 100 && !cards.contains("\"GEM\""); i++) cards = game.runAll("sleep 50", "frame");
        assertTrue(cards.contains("\"AURORA\"") && cards.contains("\"GEM\"") && !cards.contains("Loading"), cards);

        // wearing GEM marks its card EQUIPPED at once and tells the API with the session's token
        Matcher gem = at(game.run("frame"), "GEM");
        // Clicks 30 px below GEM's text line, on the card itself rather than its label.
        game.run("click " + gem.group(1) + " " + (Integer.parseInt(gem.group(2)) + 30));
        String worn = game.run("frame");
        // EQUIPPED belongs to GEM's card when both text lines share a centre x.
        assertEquals(centre(worn, "GEM"), centre(worn, "EQUIPPED"), worn);
        for (int i = 0; i < 100 && api.equips().isEmpty(); i++) Thread.sleep(50);
        // The token "0" is this session's token. Exactly one equip is recorded.
        assertEquals(List.of(new NexusApiServer.Equip(ME, "cape-gem", "0")), api.equips());

        // a cape bought while the wardrobe is open shows after REFRESH once the last answer is a
        // minute old: four cards in three columns, NEBULA starts the second row, till scrolled to
        api.grant(ME, "cape-nebula");
        // The game clock moves a minute ahead so the cached answer is stale. Without this, REFRESH
        // would keep showing three cards.
        game.runAll("wait 60000", "click \"REFRESH\"");
        String scrolled = "";
        for (int i = 0; i < 100 && !scrolled.contains("\"NEBULA\""); i++) {
            // Both frames are kept, so NEBULA counts whether it is drawn before or after the
            // scroll down.
            scrolled = game.runAll("sleep 50", "frame", "scroll 200 120 -3", "frame");
        }
        assertTrue(scrolled.contains("\"NEBULA\""), scrolled);

        // REFRESH reopens the wardrobe, scrolled back to the top, GEM still worn
        assertFalse(game.run("frame").contains("\"GEM\""));
        game.run("click \"REFRESH\"");
        String refreshed = game.run("frame");
        assertEquals(centre(refreshed, "GEM"), centre(refreshed, "EQUIPPED"), refreshed);
        // GET MORE leads to the store, and back
        assertTrue(game.run("click \"GET MORE\"").contains("screen -> org.midatec.nexus.ui.NexusStoreScreen"));
        assertTrue(game.run("escape").contains("screen -> org.midatec.nexus.ui.CosmeticsScreen"));
    }

    /** The position of a frame's text line, as groups x and y. */
    private static Matcher at(String frame, String text) {
        Matcher m = Pattern.compile("text \"" + text + "\" @(-?\\d+),(-?\\d+)").matcher(frame);
        assertTrue(m.find(), text + " not in " + frame);
        return m;
    }

    /** The centre x of a text line (6 px a character). */
    private static int centre(String frame, String text) {
        // Half the width is length × 3. For example, "GEM" at x 100 centres at 109.
        return Integer.parseInt(at(frame, text).group(1)) + text.length() * 3;
    }
}
