/*
 * Boots one shared game with an online session set through system properties. It walks the store
 * from each place that opens it, then the Gala chat flow. Assertions cover console screen
 * transitions, frame text, files under the game directory, and the reports the launcher's API
 * server receives. The chat test reads back the per-account files the game writes during it.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.api.NexusApiServer;
import standin.launch.GameHandle;
import standin.launch.Launcher;

/** The store from every place that opens it, and Gala chat on an online session (one game, shared). */
class StoreAndChatTest {

    private static final String STORE = "screen -> org.midatec.nexus.ui.NexusStoreScreen";
    /**
     * Used both as the session uuid and, with its hyphens removed, in the per-account chat folder
     * name.
     */
    private static final String UUID_TEXT = "11111111-2222-3333-4444-555555555555";

    /**
     * Kept so the chat test can read the files the game writes under it.
     */
    private static Path gameDir;
    private static GameHandle game;

    @BeforeAll
    static void boot() {
        // An online session: a real access token, so Gala chat is not e-mail locked.
        System.setProperty("nexus.user", "Alex");
        System.setProperty("nexus.uuid", UUID_TEXT);
        System.setProperty("nexus.token", "abc");
        gameDir = TestGame.newGameDir();
        game = TestGame.boot(gameDir);
    }

    @Test
    void storeOpensFromTitlePauseCosmeticsAndCommandsAndBackReturnsToTheOpener() {
        // The store opens at its own GUI scale and gives the player's back when it closes.
        game.run("window 1920 1080 4");
        assertTrue(game.run("click \"STORE\"").contains(STORE));
        // 960x540 is 1920/2 by 1080/2, so the store runs at factor 2.
        assertTrue(game.run("screen").contains("NexusStoreScreen \"Gala Store\" 960x540"), game.run("screen"));
        assertTrue(game.run("click \"Discord Updates\"").contains("opened https://discord.gg/example-invite"));
        assertTrue(game.run("click \"BACK\"").contains("screen -> org.midatec.nexus.ui.NexusMenuScreen"));
        // 480x270 is 1920/4 by 1080/4, so the player's scale 4 is back.
        assertTrue(game.run("screen").contains("NexusMenuScreen \"Nexus\" 480x270"), game.run("screen"));
        // The rest of the shared session runs at 854x480 with scale 0.
        game.run("window 854 480 0");

        game.run("click \"COSMETICS\"");
        assertTrue(game.run("click \"GET MORE\"").contains(STORE));
        // BACK returns to CosmeticsScreen, the screen that opened the store.
        assertTrue(game.run("click \"BACK\"").contains("screen -> org.midatec.nexus.ui.CosmeticsScreen"));
        game.run("escape");

        assertTrue(game.runAll("chat /store", "tick").contains(STORE));
        // With no world loaded, Back to Game lands on the title menu.
        assertTrue(game.run("click \"Back to Game\"").contains("screen -> org.midatec.nexus.ui.NexusMenuScreen"));

        game.runAll("join standin/example-world.json", "escape");
        // The pause menu is open here, so BACK returns to it.
        assertTrue(game.run("click \"STORE\"").contains(STORE));
        assertTrue(game.run("click \"BACK\"").contains("screen -> org.midatec.nexus.ui.NexusPauseScreen"));
        game.run("escape");
        // In game with no screen open, /buy opens the store and Back to Game returns to the game.
        assertTrue(game.runAll("chat /buy cape", "tick").contains(STORE));
        assertTrue(game.run("click \"Back to Game\"").contains("screen -> none"));
        // Leaves the world so the session is out of game again.
        game.run("leave");
    }

    @Test
    void galaChatSendsBlocksArchivesRestoresReportsAndKeepsChatsPerAccount() throws Exception {
        assertTrue(game.run("click \"Gala Chat\"").contains("screen -> org.midatec.nexus.ui.GalaChatScreen"));
        // pebblestream404, the second contact in the sidebar
        game.runAll("click 50 100", "click \"Message\"", "type hello there", "key ENTER",
                "click \"Message\"", "type second one", "click \"Send\"");
        String frame = game.run("frame");
        assertTrue(frame.contains("text \"hello there\"") && frame.contains("text \"second one\""), frame);

        // The chats persist under the game directory, per account
        Path active = gameDir.resolve("gala-chat/accounts/acct_alex_" + UUID_TEXT.replace("-", "")
                + "/active_chats.tsv");
        // Each line is tab-separated, contact first, then the account name.
        assertTrue(Files.readString(active).contains("pebblestream404\tAlex\t"), Files.readString(active));
        // Reopening the screen and the contact shows the history survived.
        game.runAll("escape", "click \"Gala Chat\"", "click 50 100");
        assertTrue(game.run("frame").contains("text \"hello there\""));

        game.run("click \"Block\"");
        // blocked.txt sits beside active_chats.tsv in the account folder.
        assertTrue(Files.readString(active.resolveSibling("blocked.txt")).contains("pebblestream404"));
        game.runAll("click \"Message\"", "type not sent", "key ENTER");
        frame = game.run("frame");
        // A message to a blocked contact is refused and never shown.
        assertTrue(frame.contains("Cannot message a blocked player") && !frame.contains("not sent"), frame);

        game.runAll("click \"Save\"", "click \"Clear\"");
        frame = game.run("frame");
        // Clear empties the visible chat after Save has archived it.
        assertTrue(frame.contains("Cleared 4 messages with pebblestream404") && !frame.contains("text \"hello there\""), frame);
        // reopened, the emptied chat is gone from the list; restored, its contact is still blocked
        game.runAll("escape", "click \"Gala Chat\"");
        assertFalse(game.run("frame").contains("pebblestream404"));
        game.run("click \"Saved (1)\"");
        // save took 4, clear appended the same 4
        assertTrue(game.run("frame").contains("text \"8 saved msgs\""));
        game.run("click \"Restore\"");
        frame = game.run("frame");
        assertTrue(frame.contains("Restored 8 messages for pebblestream404") && frame.contains("text \"hello there\""), frame);
        // The restored contact comes back blocked, so Unblock is offered.
        assertTrue(game.run("screen").contains("NexusButton \"Unblock\""));
        game.run("click \"Unblock\"");
        assertTrue(game.run("screen").contains("NexusButton \"Block\""));

        assertTrue(game.run("click \"Report\"").contains("screen -> org.midatec.nexus.ui.GalaReportScreen"));
        game.run("type spamming links");
        assertTrue(game.run("click \"SUBMIT\"").contains("screen -> org.midatec.nexus.ui.GalaChatScreen"));
        NexusApiServer api = Launcher.apiServer();
        // The report is submitted asynchronously; this polls up to 50 times at 20 ms (about 1 s)
        // until the API server holds one.
        for (int i = 0; i < 50 && api.reports().isEmpty(); i++) game.run("sleep 20");
        NexusApiServer.Report report = api.reports().get(0);
        assertEquals("Alex", report.reporter());
        assertEquals("pebblestream404", report.username());
        assertEquals("spamming links", report.reason());
        // The report carries all 8 restored messages.
        assertEquals(8, report.messages().size());
        assertTrue(report.messages().stream().anyMatch(m -> m.text().equals("hello there")));
        // Escape from the chat returns to the title menu that opened it.
        assertTrue(game.run("escape").contains("screen -> org.midatec.nexus.ui.NexusMenuScreen"));
    }
}
