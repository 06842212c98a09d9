/*
 * Drives GalaGold, GalaChatScreen and GalaEmailLinkScreen directly on one client made over a
 * temporary directory, with no game booted. That directory is shared by every test: the gold file
 * written before the client exists is what GalaGold reads, and chat files land under
 * gala-chat/accounts inside it. Session, balance and the nexus.api property stay set between
 * tests, so each test that depends on the account sets its session through session() first.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_320;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.midatec.nexus.ui.GalaChatScreen;
import org.midatec.nexus.ui.GalaEmailLinkScreen;
import org.midatec.nexus.ui.GalaGold;
import org.midatec.nexus.ui.NexusBackdrop.Theme;

/** The rules under the theme studio and Gala chat: gold and unlocks, chat files per account, the e-mail lock. */
class GalaRulesTest {

    private static Path dir;
    private static class_310 client;

    @BeforeAll
    static void client() throws Exception {
        // One folder serves as the gold file's home and as the root of the per-account chat
        // folders read below.
        dir = Files.createTempDirectory("nexus-gala");
        // Read once per JVM, at the first GalaGold call.
        Files.writeString(dir.resolve("gala-gold.txt"), "GOLD:600\nUNLOCKED:DEEP_DARK\n");
        client = class_310.hostCreate(dir);
    }

    private static void session(String name, UUID uuid, String token) {
        // Only name, uuid and token vary; a token of "0" is what the last test uses to make an
        // offline session.
        client.hostSetSession(new class_320(name, uuid, token, Optional.empty(), Optional.empty(),
                class_320.class_321.field_34962));
    }

    @Test
    void anUnlockedThemeCostsNothingAgainAndExactlyTheCostIsEnough() throws Exception {
        // DEEP_DARK is already listed in the file, so unlocking it succeeds and leaves the balance
        // at 600.
        assertTrue(GalaGold.isThemeUnlocked(Theme.DEEP_DARK), "unlocked in the file");
        assertTrue(GalaGold.unlockTheme(Theme.DEEP_DARK));
        assertEquals(600, GalaGold.getBalance());
        // Solar Ember costs 750
        GalaGold.addGold(150);
        // 600 + 150 = 750, exactly the price, so the unlock goes through and the balance drops to
        // 0.
        assertTrue(GalaGold.unlockTheme(Theme.SOLAR_EMBER));
        assertEquals(0, GalaGold.getBalance());
        // The rewritten file keeps the earlier unlock beside the new one and the new balance.
        String file = Files.readString(dir.resolve("gala-gold.txt"));
        assertTrue(file.contains("GOLD:0") && file.contains("UNLOCKED:SOLAR_EMBER") && file.contains("UNLOCKED:DEEP_DARK"), file);
    }

    @Test
    void chatFilesAreKeptPerAccount() throws Exception {
        Path accounts = dir.resolve("gala-chat/accounts");
        session("Alex", UUID.fromString("11111111-2222-3333-4444-555555555555"), "abc");
        // The scope is "acct_", the lower-cased name, "_" and the uuid's hex digits without
        // dashes.
        assertEquals("acct_alex_11111111222233334444555555555555", GalaChatScreen.getAccountScope());
        // a zero uuid counts as none; the name is made safe for a folder
        session("Bad Name!", new UUID(0, 0), "0");
        // The space and the "!" each become "_", and the zero uuid adds no suffix.
        assertEquals("acct_bad_name_", GalaChatScreen.getAccountScope());

        // Bob's own chats are read, not replaced by the defaults
        Path bob = accounts.resolve("acct_bob").resolve("active_chats.tsv");
        Files.createDirectories(bob.getParent());
        String bobChat = "Kit\tKit\t1000\tfalse\tsee you at spawn\n";
        Files.writeString(bob, bobChat);
        // A null uuid gives plain "acct_bob", the folder created above.
        session("Bob", null, "abc");
        // Constructing the screen is enough to load the account's chats; a byte-identical file
        // afterwards shows it was read and not overwritten.
        new GalaChatScreen(null);
        assertEquals(bobChat, Files.readString(bob));

        // a new account starts with the default contacts in its own folder, not Bob's chats
        session("Alex", UUID.fromString("11111111-2222-3333-4444-555555555555"), "abc");
        new GalaChatScreen(null);
        String alex = Files.readString(accounts.resolve("acct_alex_11111111222233334444555555555555/active_chats.tsv"));
        assertTrue(alex.startsWith("MapleHarbor\tMapleHarbor\t") && !alex.contains("see you at spawn"), alex);

        // an unreadable line (time not a number) drops the whole file: the defaults are written over it
        Files.writeString(bob, "Kit\tKit\tnoon\tfalse\thi\n");
        session("Bob", null, "abc");
        new GalaChatScreen(null);
        assertTrue(Files.readString(bob).startsWith("MapleHarbor\t"));
    }

    @Test
    void aLongNameIsCutToFitTheChatBadge() {
        session("Dinnerbone", UUID.randomUUID(), "abc");
        client.method_1507(new GalaChatScreen(null));
        // Bounded at 10 s so a hang while drawing fails the test instead of blocking the run.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> client.method_1523(false));
        String badge = client.hostLastFrame().hostTextLines().stream()
                .filter(l -> l.contains("[Din")).findFirst().orElseThrow();
        assertTrue(badge.contains("…]") && !badge.contains("Dinnerbone"), badge);
        client.method_1507(null);
    }

    @Test
    void offlineSessionsDrawTheChatAtOnceAndStayLockedWhileTheApiIsSilent() throws Exception {
        session("Alex", UUID.randomUUID(), "abc");
        // A real token is not an offline account; "0" is, and an empty name is never verified.
        assertFalse(GalaEmailLinkScreen.isCrackedAccount());
        session("Alex", UUID.randomUUID(), "0");
        assertTrue(GalaEmailLinkScreen.isCrackedAccount());
        assertFalse(GalaEmailLinkScreen.hasVerifiedSession(""));

        // an API that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("nexus.api", "http://127.0.0.1:" + silent.getLocalPort());
            long start = System.nanoTime();
            client.method_1507(new GalaChatScreen(null));
            client.method_1523(false);
            long ms = (System.nanoTime() - start) / 1_000_000;
            // Opening and drawing must not wait for the API: under a second, already showing the
            // lock.
            assertTrue(ms < 1000, ms + " ms to open and draw");
            assertTrue(client.hostLastFrame().hostTextLines().stream()
                    .anyMatch(l -> l.contains("DMs Locked: Link & verify your email to chat.")));
        }
        // Clears the screen so later tests do not start with the chat open.
        client.method_1507(null);
    }
}
