/*
 * Drives one booted game through the title screen's singleplayer, multiplayer and screenshots
 * screens with scripted clicks, keys and waits, checking the printed frames and the files in a
 * temporary game directory. The static dir and game are shared by all tests, and the @Order
 * numbers fix their sequence, which later tests rely on: Alpha World is deleted in test 2, and the
 * Lobby server added in test 4 is removed in test 5. Setup writes the worlds and screenshots
 * before boot so they are there when the game starts, then waits until servers.json holds the
 * sponsored server.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.launch.GameHandle;

/**
 * The title screen's singleplayer screen over the saves folder, the multiplayer screen over the
 * saved server list, and the screenshots screen, in one game. Each test starts on the title screen
 * and ends there.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldsAndServersTest {

    private static final String TITLE = "screen -> org.midatec.nexus.ui.NexusMenuScreen";
    private static final String SINGLEPLAYER = "screen -> org.midatec.nexus.ui.NexusSingleplayerScreen";
    private static final String MULTIPLAYER = "screen -> org.midatec.nexus.ui.NexusMultiplayerScreen";
    /**
     * Assigned once in boot before the first world() call, which resolves against it.
     */
    private static Path dir;
    private static GameHandle game;

    @BeforeAll
    static void boot() throws IOException {
        dir = TestGame.newGameDir();
        // LastPlayed 2000 against Beta's 1000 puts Alpha World on the first row until Beta is
        // played in test 1; creative and allowCommands give the "Creative Mode, Cheats" details
        // line checked there.
        world("alpha", "{\"LevelName\": \"Alpha World\", \"LastPlayed\": 2000, \"GameType\": \"creative\", \"allowCommands\": true}");
        world("beta", "{\"LevelName\": \"Beta\", \"LastPlayed\": 1000}");
        Path shots = Files.createDirectories(dir.resolve("screenshots"));
        // Each PNG's modification time is its day number in whole days after the epoch (day 15
        // gives 1,296,000,000 ms), so day 15 is the newest and day 1 is the oldest, the one test 6
        // expects to be left out.
        for (int day = 1; day <= 15; day++) {
            Path png = Files.writeString(shots.resolve(String.format("2024-01-%02d.png", day)), "png");
            Files.setLastModifiedTime(png, FileTime.fromMillis(day * 86_400_000L));
        }
        // A non-PNG file in the folder, which test 6 expects the screenshots screen not to list.
        Files.writeString(shots.resolve("notes.txt"), "not a screenshot");
        game = TestGame.boot(dir);
        // the sponsored server the mod fetched at start is pinned on top of the list: wait for it
        for (int i = 0; i < 250 && !Files.exists(dir.resolve("servers.json")); i++) {
            game.runAll("sleep 40", "tick");
        }
        assertTrue(Files.readString(dir.resolve("servers.json")).contains("play.emberfall.example"));
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    /**
     * Test 7 also calls this while the game runs; the new world shows once the singleplayer screen
     * is opened again.
     */
    private static void world(String folder, String level) throws IOException {
        Files.writeString(Files.createDirectories(dir.resolve("saves").resolve(folder)).resolve("level.json"), level);
    }

    /** Frames until the world list (loaded in the background) shows this text and its rows take clicks. */
    private static String awaitFrame(String text) {
        // Up to 100 polls with 20 ms sleeps between them; the RowHitbox check matters because a
        // click sent while the text is drawn but the rows are not yet clickable would select
        // nothing.
        for (int i = 0; i < 100; i++) {
            String frame = game.run("frame");
            if (frame.contains(text) && frame.contains("widget RowHitbox")) return frame;
            game.run("sleep 20");
        }
        // fail always throws, with the latest frame in its message; its generic return type only
        // lets the call end the method.
        return fail("never drawn: " + text + "\n" + game.run("frame"));
    }

    @Test
    @Order(1)
    void singleplayerListsTheWorldsAndPlaysTheSelectedOne() {
        assertTrue(game.run("click \"SINGLEPLAYER\"").contains(SINGLEPLAYER));
        String list = awaitFrame("\"Beta\"");
        // most recently played first, with the details line under the name
        assertTrue(list.contains("text \"Alpha World\" @41,51") && list.contains("text \"Beta\" @41,85"), list);
        assertTrue(list.contains("\"Creative Mode, Cheats, Version: 1.21\""), list);
        // Nothing is selected yet, so the play button starts inactive.
        assertTrue(list.contains("\"PLAY SELECTED WORLD\" [58,184,152,20] inactive"), list);

        // y 95 falls in the second row, whose name is drawn at y 85.
        game.run("click 213 95"); // Beta's row
        assertTrue(game.run("screen").contains("\"PLAY SELECTED WORLD\" [58,184,152,20] active"));
        assertTrue(game.run("click \"PLAY SELECTED WORLD\"").contains("screen -> none"));
        assertTrue(game.run("state").contains("player sprinting"));
        assertTrue(game.run("leave").contains(TITLE));
    }

    @Test
    @Order(2)
    void singleplayerDeletesOnlyAfterSure() {
        game.run("click \"SINGLEPLAYER\"");
        awaitFrame("\"Alpha World\"");
        // The same point now hits Alpha World, because playing Beta made Beta the most recent.
        game.run("click 213 95"); // Alpha World, second since Beta was just played
        game.run("click \"DELETE\"");
        // The first DELETE only turns the button into SURE? within the same bounds; the folder is
        // still on disk, as the next line checks.
        assertTrue(game.run("screen").contains("\"SURE?\" [135,210,73,20] active"));
        assertTrue(Files.isDirectory(dir.resolve("saves/alpha")));
        game.run("click \"SURE?\"");
        assertFalse(Files.exists(dir.resolve("saves/alpha")));
        String after = awaitFrame("\"Beta\"");
        assertFalse(after.contains("Alpha World") || after.contains("Couldn't"), after);
        // After the reload no row is selected, so DELETE is inactive again.
        assertTrue(after.contains("\"DELETE\" [135,210,73,20] inactive"), after);
        assertTrue(game.run("click \"BACK\"").contains(TITLE));
    }

    @Test
    @Order(3)
    void singleplayerEditCreateAndVanillaViewOpenTheGameScreens() {
        game.run("click \"SINGLEPLAYER\"");
        awaitFrame("\"Beta\"");
        assertTrue(game.run("click \"CREATE NEW WORLD\"").contains("screen -> net.minecraft.class_525"));
        // Escape from the create screen returns to the singleplayer list, not to the title.
        assertTrue(game.run("escape").contains(SINGLEPLAYER));
        // y 61 is inside the first row, Beta, now the only world.
        game.run("click 213 61");
        assertTrue(game.run("click \"EDIT\"").contains("screen -> net.minecraft.class_524"));
        // the edit screen's callback closes the world's session and comes back to the list
        assertTrue(game.run("click \"Save\"").contains(SINGLEPLAYER));
        // The list loads again in the background after the edit, so its rows are awaited before
        // the next click.
        awaitFrame("\"Beta\"");
        assertTrue(game.run("click \"VANILLA VIEW\"").contains("screen -> net.minecraft.class_526"));
        assertTrue(game.run("escape").contains(TITLE));
    }

    @Test
    @Order(4)
    void multiplayerAddsEditsAndJoinsASavedServer() throws IOException {
        assertTrue(game.run("click \"MULTIPLAYER\"").contains(MULTIPLAYER));
        game.run("click \"ADD SERVER\"");
        // The name field is clicked, all its text selected with Ctrl+A and replaced by typing, so
        // the name is exactly Lobby.
        game.runAll("click 213 93", "press LEFT_CONTROL", "key A", "release LEFT_CONTROL", "type Lobby");
        game.runAll("click 213 131", "type play.lobby.net");
        game.run("click \"SAVE\"");
        // Lobby is on the second row (y 85) because the pinned sponsored server takes the first.
        String list = game.run("frame"); // under the sponsored server
        assertTrue(list.contains("text \"Lobby\" @41,85") && list.contains("text \"play.lobby.net\" @41,97"), list);
        assertTrue(Files.readString(dir.resolve("servers.json")).contains("play.lobby.net"));

        game.run("click 213 95");
        game.run("click \"EDIT\"");
        assertTrue(game.run("screen").contains("\"Server name\" [113,84,200,18] active text=\"Lobby\""));
        // No select-all here, so ":25570" is appended to the existing address, giving
        // play.lobby.net:25570.
        game.runAll("click 213 131", "type :25570", "click \"SAVE CHANGES\"");
        assertTrue(game.run("frame").contains("\"play.lobby.net:25570\""));

        game.run("click 213 95");
        String join = game.run("click \"JOIN SERVER\"");
        assertTrue(join.contains("connect request play.lobby.net:25570 (Lobby)")
                && join.contains("screen -> net.minecraft.class_412"), join);
        // Cancel on the connecting screen goes to the title, not back to the server list.
        assertTrue(game.run("click \"Cancel\"").contains(TITLE));
    }

    @Test
    @Order(5)
    void multiplayerDirectConnectRefreshLanDeleteAndBack() throws IOException {
        game.run("click \"MULTIPLAYER\"");
        game.run("click \"DIRECT CONNECT\"");
        game.runAll("click 213 131", "type direct.example.net");
        String direct = game.run("click \"CONNECT\"");
        assertTrue(direct.contains("connect request direct.example.net (Direct Connection)"), direct);
        game.run("click \"Cancel\"");

        game.run("click \"MULTIPLAYER\"");
        assertTrue(game.run("click \"LAN\"").contains("screen -> net.minecraft.class_500"));
        game.run("escape");

        game.run("click \"MULTIPLAYER\"");
        // REFRESH reads the list again: what another program saved shows up
        Files.writeString(dir.resolve("servers.json"), "{\"servers\": [{\"name\": \"Lobby\", \"ip\": \"play.lobby.net\"},"
                + " {\"name\": \"Other\", \"ip\": \"other.example\"}]}");
        game.run("click \"REFRESH\"");
        assertTrue(game.run("frame").contains("text \"Other\" @41,85"));
        // Selects the first row, Lobby, and deletes it at once with no SURE? step, moving Other up
        // to y 51.
        game.runAll("click 213 61", "click \"DELETE\"");
        String after = game.run("frame");
        assertTrue(after.contains("text \"Other\" @41,51") && !after.contains("\"Lobby\""), after);
        assertFalse(Files.readString(dir.resolve("servers.json")).contains("Lobby"));
        assertTrue(game.run("click \"BACK\"").contains(TITLE));
    }

    @Test
    @Order(6)
    void screenshotsListsTheFourteenNewestPngsAndOpensTheFolder() {
        assertTrue(game.run("click \"Screenshots\"").contains("screen -> org.midatec.nexus.ui.ScreenshotsScreen"));
        String frame = game.run("frame");
        // Fourteen rows 12 pixels apart: the newest at y 40 and the fourteenth at 40 + 13 × 12 =
        // 196.
        assertTrue(frame.contains("text \"2024-01-15.png\" @171,40") && frame.contains("text \"2024-01-02.png\" @171,196"), frame);
        assertFalse(frame.contains("notes.txt") || frame.contains("2024-01-01.png"), frame);
        String open = game.run("click \"OPEN FOLDER\"");
        assertTrue(open.contains("opened " + dir.resolve("screenshots").toFile().toURI()), open);
        assertTrue(game.run("click \"BACK\"").contains(TITLE));
    }

    @Test
    @Order(7)
    void singleplayerLoadsTheListAgainAfterAnError() throws IOException {
        // The huge LastPlayed puts Future on the first row, clicked at y 61 below; its DataVersion
        // makes PLAY SELECTED WORLD show the version message instead of joining.
        world("future", "{\"LevelName\": \"Future\", \"LastPlayed\": 9999999999999, \"DataVersion\": 999999}");
        game.run("click \"SINGLEPLAYER\"");
        awaitFrame("\"Future\"");
        game.runAll("click 213 61", "click \"PLAY SELECTED WORLD\"");
        assertTrue(game.run("frame").contains("can't be opened by this Minecraft version"));
        game.runAll("click \"DELETE\"", "click \"SURE?\"");
        // After deleting Future following the error, the list loads again with Beta and no Future.
        assertFalse(awaitFrame("\"Beta\"").contains("\"Future\""));
        assertTrue(game.run("click \"BACK\"").contains(TITLE));
    }
}
