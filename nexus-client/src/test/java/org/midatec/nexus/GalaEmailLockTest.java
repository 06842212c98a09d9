package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.api.NexusApiServer;
import standin.launch.GameHandle;
import standin.launch.Launcher;

/** Gala chat on an offline session (the default, token "0"): locked until an e-mail is verified. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GalaEmailLockTest {

    /**
     * This is shared by the ordered tests. Test 2 starts from the chat screen test 1 leaves, with
     * the link already sent.
     */
    private static GameHandle game;

    @BeforeAll
    static void boot() {
        game = TestGame.boot();
    }

    @Test
    @Order(1)
    void offlineSessionIsSentToTheEmailScreenAndStaysLockedAfterSendingALink() {
        game.run("click \"Gala Chat\"");
        assertTrue(game.run("frame").contains("DMs Locked: Link & verify your email to chat."));
        assertTrue(game.run("click \"Send\"").contains("screen -> org.midatec.nexus.ui.GalaEmailLinkScreen"));

        game.runAll("type steve@example.com", "click \"SEND LINK\"");
        String frame = "";
        // Sending is not immediate, so this polls for up to about 2 s (100 × 20 ms).
        for (int i = 0; i < 100 && !frame.contains("Link sent"); i++) frame = game.runAll("sleep 20", "frame");
        assertTrue(frame.contains("Link sent to steve@example.com."), frame);
        // The link is recorded under the session's name, not yet verified.
        assertEquals(new NexusApiServer.EmailLink("Player", "steve@example.com"), Launcher.apiServer().emailLinks().get(0));

        // the name is not verified: sending and reporting still lead to the e-mail screen
        assertTrue(game.run("click \"BACK\"").contains("screen -> org.midatec.nexus.ui.GalaChatScreen"));
        assertTrue(game.run("click \"Send\"").contains("screen -> org.midatec.nexus.ui.GalaEmailLinkScreen"));
        game.run("escape");
        assertTrue(game.run("click \"Report\"").contains("screen -> org.midatec.nexus.ui.GalaEmailLinkScreen"));
    }

    @Test
    @Order(2)
    void aNameVerifiedAfterTheLinkUnlocksTheOpenChatOnceTheAnswerIsAMinuteOld() {
        // the chat asked again after the link was sent and was answered unverified
        game.runAll("escape", "sleep 200");
        // The server verifies the name only after the chat has cached its unverified answer, so
        // the next look-up is what must pick it up.
        Launcher.apiServer().verify("Player");
        // the unverified answer is still fresh
        game.runAll("click 50 100", "sleep 200");
        assertTrue(game.run("frame").contains("DMs Locked: Link & verify your email to chat."));

        // a minute later the next look-up asks again, and its answer unlocks the open chat by itself
        game.runAll("wait 60000", "click 50 100");
        String frame = "";
        for (int i = 0; i < 100 && !frame.contains("Type message and press Enter..."); i++) frame = game.runAll("sleep 20", "frame");
        assertTrue(frame.contains("Type message and press Enter..."), frame);
        // Typing works only once the chat is unlocked. The message then shows as its own text
        // line.
        game.runAll("click \"Message\"", "type hello after verifying", "key ENTER");
        assertTrue(game.run("frame").contains("text \"hello after verifying\""));
    }
}
