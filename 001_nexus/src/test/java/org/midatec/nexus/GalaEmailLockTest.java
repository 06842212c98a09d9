package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.api.NexusApiServer;
import standin.launch.GameHandle;
import standin.launch.Launcher;

/** Gala chat on an offline session (the default, token "0"): locked until an e-mail is verified. */
class GalaEmailLockTest {

    @Test
    void offlineSessionIsSentToTheEmailScreenAndStaysLockedAfterSendingALink() {
        GameHandle game = TestGame.boot();
        game.run("click \"Gala Chat\"");
        assertTrue(game.run("frame").contains("DMs Locked: Link & verify your email to chat."));
        assertTrue(game.run("click \"Send\"").contains("screen -> org.midatec.nexus.ui.GalaEmailLinkScreen"));

        game.runAll("type steve@example.com", "click \"SEND LINK\"");
        String frame = "";
        for (int i = 0; i < 100 && !frame.contains("Link sent"); i++) frame = game.runAll("sleep 20", "frame");
        assertTrue(frame.contains("Link sent to steve@example.com."), frame);
        assertEquals(new NexusApiServer.EmailLink("Player", "steve@example.com"), Launcher.apiServer().emailLinks().get(0));

        // the API never confirms: sending and reporting still lead to the e-mail screen
        assertTrue(game.run("click \"BACK\"").contains("screen -> org.midatec.nexus.ui.GalaChatScreen"));
        assertTrue(game.run("click \"Send\"").contains("screen -> org.midatec.nexus.ui.GalaEmailLinkScreen"));
        game.run("escape");
        assertTrue(game.run("click \"Report\"").contains("screen -> org.midatec.nexus.ui.GalaEmailLinkScreen"));
    }
}
