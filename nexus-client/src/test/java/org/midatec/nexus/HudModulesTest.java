/*
 * Boots one game with every module switched on by the copied all-modules.json, connects to a
 * server reporting 95 ms ping and two players, joins a world and holds W. The four tests run in
 * order on that same game, each building on what the previous ones left: the second feeds time
 * packets, clicks and an attack, the third moves the hotbar selection and toggles F1 twice, so the
 * HUD is showing again, and the fourth leaves for a world where the player has died. Frames come
 * back as text lines and are checked by substring or regex, with two helpers pulling out the
 * hotbar frame's x and the watermark's colour.
 */
package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.launch.GameHandle;

/**
 * Every HUD module enabled (hud/all-modules.json, Rainbow HUD on) in the world of hud/world.json,
 * on a server. One game, shared by the ordered tests.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HudModulesTest {

    private static GameHandle game;

    @BeforeAll
    static void boot() throws IOException {
        Path dir = TestGame.newGameDir();
        Files.createDirectories(dir.resolve("config"));
        // The config goes into place before boot, so the game reads it at start.
        try (InputStream in = HudModulesTest.class.getResourceAsStream("/hud/all-modules.json")) {
            Files.copy(in, dir.resolve("config/nexus-client.json"));
        }
        game = TestGame.boot(dir);
        // W is pressed between ticks so the keystrokes module has one key lit when the first frame
        // is drawn.
        game.runAll("connect play.hud.test:25565 {\"ping\": 95, \"players\": [{\"name\": \"Bob\"}, {\"name\": \"Carol\"}]}",
                "join hud/world.json", "tick", "press W", "tick");
    }

    @Test
    @Order(1)
    void everyModuleShowsTheWorldsValues() {
        // "frame all" is used wherever fills and items are checked as well as text.
        String f = game.run("frame all");
        for (String line : new String[] {
                "\"NEXUS\"", " FPS\"", "\"0 CPS | 0 R\"", "\"95ms\"", "\"XYZ 101 70 -249  NORTH\"",
                "\"NORTH (-180°)\"", "\"Day 2 · 12:30\"", "\"Session 0:0", " bps\"", "\"Lvl 23\"", " MB\"",
                "\"play.hud.test:25565\"", "\"Soul sand valley\"", "\"Rain\"", "\"Sprinting (Toggled)\"",
                "\"Food 17 · Sat 4.5\"", "\"Cobblestone x 84\"", "\"2 Totems\"", "\"0:00.0\" @195.5,205.5 #FFAAAAAA",
                "\"20.0 m/s\"", "\"Pitch 30°\"", "\"Y 70\"", "\"Wings 50%\"", "\"Diamond  0:24\"",
                "\"Speed 2  1:29\"", "\"Poison  0:19\"", "item diamond_helmet", "item elytra", "\"333\"",
                "\"Free 24 · Arrows 32\"", "item arrow x32", "\"Grunt\"", "\"8/20\"",
                "\"● 3 online\"", "\"95ms  ping\"", "\"discord.gg/example\"", "\"Arena\"", "\"Kills\"",
                // the logo's accent tile
                "#C0D8B4FE",
                // the custom crosshair's left arm at the centre of the 426x240 screen
                "fill [207,120,211,121] #FFE7E5DC",
                // the hotbar frame on slot 3
                "fill [182,217,206,219]" }) {
            // The failure message carries the whole frame to show what was drawn instead.
            assertTrue(f.contains(line), line + " in\n" + f);
        }
        // The real clock changes, so only its hh:mm:ss shape is checked.
        assertTrue(Pattern.compile("\"\\d\\d:\\d\\d:\\d\\d\"").matcher(f).find(), f);   // real clock
        assertFalse(f.contains("minecraft:hud/crosshair"), f);                          // vanilla one replaced
        // only W of the keystrokes is lit: the other five keys stay dark
        assertEquals(5, f.split("#80000000", -1).length - 1, f);
        // reach waits for an attack, TPS for time updates, death info for a death
        assertFalse(f.contains(" blocks\"") || f.contains("\"TPS ") || f.contains("Death"), f);
    }

    @Test
    @Order(2)
    void clicksTimeUpdatesAndAttackFeedTheirModules() {
        // Two time packets a second apart give the TPS tracker its first gap.
        game.runAll("packet time 1000", "sleep 1000", "packet time 1020");
        // FPS: the frames of one second of the game clock, counted when the second is over
        game.runAll("wait 1000", "frame", "frame", "frame", "frame", "wait 1000", "frame");
        // Two left clicks and one right click give "2 CPS | 1 R"; the attack is what makes reach
        // appear.
        game.runAll("attack",
                "mouse down left", "mouse up left", "mouse down left", "mouse up left",
                "mouse down right", "mouse up right", "sleep 150");
        String f = game.run("frame");
        assertTrue(f.contains("\"2 CPS | 1 R\""), f);
        // 19.5 to 20.0 is allowed because the real sleep can stretch the gap slightly.
        assertTrue(Pattern.compile("\"TPS (19\\.[5-9]|20\\.0)\"").matcher(f).find(), f);
        assertTrue(Pattern.compile("\"\\d\\.\\d\\d blocks\"").matcher(f).find(), f);
        assertTrue(Pattern.compile("\"[1-9]\\d* FPS\"").matcher(f).find(), f);
    }

    @Test
    @Order(3)
    void hotbarFrameSlidesAccentDriftsAndF1HidesTheHud() {
        String before = game.run("frame all");
        // Selecting slot 5 moves the frame from slot 3's x of 182 to 202; checked after 50 ms, it
        // is still between them.
        game.runAll("press 5", "tick", "release 5", "sleep 50");
        double mid = hotbarX(game.run("frame all"));
        assertTrue(mid > 182 && mid < 202, "half way from slot 3 to 4: " + mid);
        game.run("sleep 300");
        String after = game.run("frame all");
        // After another 300 ms the slide has ended exactly at 202.
        assertEquals(202, hotbarX(after));
        assertNotEquals(watermarkColour(before), watermarkColour(after), "Rainbow HUD drifts");

        // F1 hides everything, giving an empty frame; a second press brings back the watermark.
        assertTrue(game.runAll("press F1", "release F1", "frame").contains("frame: 0 lines"));
        assertTrue(game.runAll("press F1", "release F1", "frame").contains("\"NEXUS\""));
    }

    @Test
    @Order(4)
    void deathInfoShowsWhereThePlayerDied() {
        // The dead world is joined fresh, so the death module has a position to show.
        String f = game.runAll("leave", "join hud/dead.json", "tick", "frame");
        assertTrue(f.contains("\"Death -41 12 300  (overworld)\""), f);
    }

    private static double hotbarX(String frame) {
        // The frame's y range 217 to 219 is fixed; only its left x is captured.
        Matcher m = Pattern.compile("fill \\[([\\d.]+),217,[\\d.]+,219\\]").matcher(frame);
        assertTrue(m.find(), frame);
        return Double.parseDouble(m.group(1));
    }

    private static String watermarkColour(String frame) {
        // The eight hex digits after the watermark's position are its colour.
        Matcher m = Pattern.compile("text \"NEXUS\" @\\S+ (#\\w{8})").matcher(frame);
        assertTrue(m.find(), frame);
        return m.group(1);
    }
}
