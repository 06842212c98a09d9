/*
 * Drives the server-driven menu from the console. Each test connects to a server that accepts
 * nexus:menu_c2s, feeds nexus:menu_s2c JSON packets, and reads the console's "screen ->" and
 * "sent" lines and frame dumps. On the incoming side, op 1 opens or updates, op 2 is a toast and
 * op 3 closes. On the outgoing side, op 1 is a button click, op 2 a tab switch and op 3 a close. A
 * single booted game serves every test.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;

/**
 * The server-driven menu through the console: nexus:menu_s2c packets open, update and close the
 * menu screen; its buttons, panes, tabs and close send nexus:menu_c2s. One game shared by the tests.
 */
class ServerMenuTest {

    /**
     * The screen class name as the console prints it after "screen -> ".
     */
    private static final String SCREEN = "org.midatec.nexus.ui.NexusServerMenuScreen";
    /**
     * An op 1 body on tab 2 with one wallet entry and three buttons of kinds 0, 1 and 2. The tests
     * below treat these as a plain button, a text-entry button (its hint labels the field) and a
     * confirm button. The long blurb forces wrapping and truncation.
     */
    private static final String HUB = "\"op\": 1, \"tab\": 2, \"title\": \"Hub\", \"heroKey\": \"money\", "
            + "\"blurb\": \"Daily rewards wait for every player who joins the hub today and plays a round\", "
            + "\"wallet\": [{\"label\": \"Coins\", \"value\": \"120\"}], "
            + "\"buttons\": [{\"id\": 1, \"caption\": \"Play\", \"kind\": 0}, "
            + "{\"id\": 2, \"caption\": \"Rename\", \"kind\": 1, \"hint\": \"New name\"}, "
            + "{\"id\": 3, \"caption\": \"Delete\", \"kind\": 2}]";

    /**
     * Booted once in boot and closed in quit.
     */
    private static GameHandle game;

    @BeforeAll
    static void boot() {
        game = TestGame.boot();
    }

    @AfterAll
    static void quit() {
        game.close();
    }

    /** Each test starts in a world on a server that accepts nexus:menu_c2s, with no screen. */
    @BeforeEach
    void connected() {
        // The connect payload lists the channels the server accepts; without nexus:menu_c2s here,
        // clicks send nothing, as the last test shows.
        game.runAll("connect play.test:25565 {\"channels\": [\"nexus:menu_c2s\"]}", "join standin/example-world.json");
    }

    private static String packet(String fields) {
        // Wraps the fields in a version 1 envelope, so packet("\"op\": 3") delivers {"version": 1,
        // "op": 3} and returns the console output.
        return game.run("packet nexus:menu_s2c {\"version\": 1, " + fields + "}");
    }

    @Test
    void openShowsTheMenuAndASecondOpenUpdatesItInPlace() {
        assertTrue(packet(HUB).contains("screen -> " + SCREEN));
        String frame = game.run("frame all");
        // the blurb wraps onto a second line that ends in an ellipsis
        for (String part : new String[] {"text \"Hub\"", "text \"Daily rewards wait for\"",
                "text \"every player who joins the…\"", "text \"Coins: 120\"",
                "text \"ECONOMY\" @169,42 #FFFFFFFF", "text \"TEAM\" @85,42 #FF9AA0B0", "#FFF5B942",
                "widget NexusButton \"Play\"", "widget NexusButton \"Delete\""}) {
            // On failure, the message names the missing part and includes the whole frame.
            assertTrue(frame.contains(part), part + " in\n" + frame);
        }
        // A second op 1 while the menu is open must not change screens; it replaces the title, the
        // tab and the button list in place.
        String update = packet("\"op\": 1, \"tab\": 0, \"title\": \"Team\", \"buttons\": [{\"id\": 5, \"caption\": \"Invite\"}]");
        assertFalse(update.contains("screen ->"), update);
        frame = game.run("frame");
        // TEAM's colour changes from #FF9AA0B0 to #FFFFFFFF, so the selected tab is the one drawn
        // white.
        assertTrue(frame.contains("text \"Team\"") && frame.contains("text \"TEAM\" @85,42 #FFFFFFFF"), frame);
        assertTrue(frame.contains("\"Invite\"") && !frame.contains("\"Play\""), frame);
    }

    @Test
    void closeShutsOnlyTheMenuScreen() {
        packet(HUB);
        String close = packet("\"op\": 3");
        // A close from the server sends nothing back, unlike the X button below, which reports op
        // 3.
        assertTrue(close.contains("screen -> none") && !close.contains("sent "), close);
        // The tick lets the /store command's screen change take effect.
        game.runAll("chat /store", "tick");
        // A close arriving while another screen is open leaves that screen in place.
        assertFalse(packet("\"op\": 3").contains("screen ->"));
        assertTrue(game.run("screen").contains("NexusStoreScreen"));
    }

    @Test
    void anotherVersionIsIgnoredAndLoggedOnce() {
        packet(HUB);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        String out;
        // Captures System.err so the warning can be counted; the finally block restores it even if
        // runAll throws.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            out = game.runAll("packet nexus:menu_s2c {\"version\": 2, \"op\": 3}",
                    "packet nexus:menu_s2c {\"version\": 2, \"op\": 1, \"title\": \"V2\"}");
        } finally {
            System.setErr(err);
        }
        assertFalse(out.contains("screen ->"), out);
        String logged = log.toString(StandardCharsets.UTF_8);
        // Splitting with limit −1 keeps trailing empty pieces, so pieces minus one is the number
        // of occurrences. For example, "a unknown version 2" splits into 2 pieces, giving 1. Two
        // version-2 packets must log exactly once.
        assertEquals(1, logged.split("unknown version 2", -1).length - 1, logged);
        assertTrue(game.run("frame").contains("text \"Hub\""));
    }

    @Test
    void toastDoesNothing() {
        packet(HUB);
        // An op 2 toast changes no screen and sends nothing.
        String toast = packet("\"op\": 2, \"title\": \"Saved\"");
        assertFalse(toast.contains("screen ->") || toast.contains("sent "), toast);
        assertTrue(game.run("frame").contains("text \"Hub\""));
    }

    @Test
    void plainButtonSendsAClickTabSendsASwitchAndClosingSendsClosed() {
        packet(HUB);
        // The reply carries the current tab (2 from HUB), the button id, and empty text for a
        // plain button.
        assertTrue(game.run("click \"Play\"").contains("sent nexus:menu_c2s {version=1, op=1, tab=2, buttonId=1, text=\"\"}"));
        // the TEAM chip (drawn label, no widget label) at [83,39,28,14]
        assertTrue(game.run("click 90 45").contains("sent nexus:menu_c2s {version=1, op=2, tab=0, buttonId=0, text=\"\"}"));
        String close = game.run("click \"X\"");
        // The close still reports tab=2 after the TEAM click, so the local tab was unchanged by
        // that click.
        assertTrue(close.contains("sent nexus:menu_c2s {version=1, op=3, tab=2, buttonId=0, text=\"\"}")
                && close.contains("screen -> none"), close);
    }

    @Test
    void entryButtonSendsTheTypedNameOnOkAndNothingOnCancel() {
        packet(HUB);
        String entry = game.runAll("click \"Rename\"", "screen");
        // Kind 1 opens an entry prompt with OK and CANCEL before anything is sent.
        assertTrue(entry.contains("\"OK\"") && entry.contains("\"CANCEL\"") && !entry.contains("sent "), entry);
        String ok = game.runAll("click \"New name\"", "type Bob", "click \"OK\"");
        // The typed text travels in the reply's text field.
        assertTrue(ok.contains("sent nexus:menu_c2s {version=1, op=1, tab=2, buttonId=2, text=\"Bob\"}"), ok);
        String cancel = game.runAll("click \"Rename\"", "click \"CANCEL\"", "screen");
        assertFalse(cancel.contains("sent "), cancel);
        // CANCEL sends nothing and brings back the menu's buttons.
        assertTrue(cancel.contains("\"Play\"") && !cancel.contains("\"OK\""), cancel);
    }

    @Test
    void confirmButtonAsksYesOrNo() {
        packet(HUB);
        String ask = game.runAll("click \"Delete\"", "frame");
        // Kind 2 asks for confirmation before sending.
        assertTrue(ask.contains("Are you sure?") && ask.contains("\"YES\"") && !ask.contains("sent "), ask);
        assertTrue(game.run("click \"YES\"").contains("sent nexus:menu_c2s {version=1, op=1, tab=2, buttonId=3, text=\"\"}"));
        String no = game.runAll("click \"Delete\"", "click \"NO\"", "screen");
        assertFalse(no.contains("sent "), no);
        assertTrue(no.contains("\"Play\""), no);
    }

    @Test
    void nothingIsSentWithoutAConnectionOrTheChannel() {
        // Without a connection, a packet still opens the menu, but clicks and close send nothing.
        game.runAll("disconnect");
        packet(HUB);
        assertFalse(game.runAll("click \"Play\"", "click \"X\"").contains("sent "));
        // Reconnects with an empty channel list, so nexus:menu_c2s is not accepted.
        game.runAll("connect play.test:25565 {}", "join standin/example-world.json");
        packet(HUB);
        assertFalse(game.runAll("click \"Play\"", "click \"X\"").contains("sent "));
    }
}
