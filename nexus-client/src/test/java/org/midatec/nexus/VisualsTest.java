package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.launch.GameHandle;

/**
 * The mod's visuals through the game: the branded splash (SplashOverlayMixin), the world building
 * and terrain screens, Clear Weather, Always Day and No Pumpkin Blur (on in the config at boot),
 * the Nexus scoreboard in place of the vanilla sidebar, and Fullbright.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VisualsTest {

    /**
     * Tests 3 to 5 run in the world joined by test 2, so they fail when run alone.
     */
    private static GameHandle game;

    @BeforeAll
    static void boot() throws IOException {
        Path dir = TestGame.newGameDir();
        Files.createDirectories(dir.resolve("config"));
        // Written before boot so the three options are already on when the game starts.
        Files.writeString(dir.resolve("config/nexus-client.json"),
                "{\"clearWeather\": true, \"alwaysDay\": true, \"noPumpkinBlur\": true}");
        // 0.25 is the brightness the Fullbright test expects before and after its toggles.
        Files.writeString(dir.resolve("options.txt"), "gamma:0.25\n");
        game = TestGame.boot(dir);
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    /** The first printed line holding the text, or "". */
    private static String line(String out, String text) {
        return out.lines().filter(l -> l.contains(text)).findFirst().orElse("");
    }

    @Test
    @Order(1)
    void splashShowsProgressFadesAfterCompletionAndRescuesAStuckReload() {
        assertTrue(game.runAll("reload 40", "frame").contains("text \"40%\""));
        // one and a half seconds after completion the splash is half faded, at two it is gone
        String fading = line(game.runAll("reload done", "wait 1500", "frame"), "\"100%\"");
        // The label keeps its color but loses the FF prefix, so it is drawn part transparent.
        assertTrue(fading.contains("9AA0B0") && !fading.contains("#FF9AA0B0"), fading);
        // 1500 + 600 = 2100 ms after completion, past the two seconds.
        assertFalse(game.runAll("wait 600", "frame").contains("NEXUS CLIENT"));

        // stuck at 100%: the note after 4 s, dismissal after 10 s
        String early = game.runAll("reload stuck", "wait 3500", "frame");
        assertTrue(early.contains("\"100%\"") && !early.contains("Finishing up..."), early);
        // 3500 + 1000 = 4500 ms: past 4 s, so the note shows.
        assertTrue(game.runAll("wait 1000", "frame").contains("\"Finishing up...\""));
        // 9500 ms: still short of the 10 s dismissal.
        assertTrue(game.runAll("wait 5000", "frame").contains("\"Finishing up...\""));
        // 10500 ms: this frame passes the limit; the next one must no longer draw the splash.
        game.runAll("wait 1000", "frame");
        assertFalse(game.run("frame").contains("NEXUS CLIENT"));
    }

    @Test
    @Order(2)
    void worldBuildingScreenShowsItsPercentageAndTheTerrainScreenIsBranded() {
        // the Nexus bar's label sits under the vanilla one (@204,86)
        String building = game.runAll("loading world 40", "frame");
        assertTrue(building.contains("\"BUILDING WORLD\"") && building.contains("text \"40%\" @204,162"), building);
        assertTrue(game.runAll("loading world 75", "frame").contains("text \"75%\" @204,162"));
        assertTrue(game.runAll("loading terrain", "frame").contains("\"LOADING WORLD\""));
        assertTrue(game.run("join visuals/night-rain.json").contains("screen -> none"));
    }

    @Test
    @Order(3)
    void clearWeatherAlwaysDayAndNoPumpkinBlur() {
        // the world file has rain, thunder, night and a carved pumpkin on the head
        String state = game.runAll("tick", "packet time 30100 20000", "state");
        assertTrue(state.contains("rain 0.00, thunder 0.00, raining false"), state);
        assertTrue(state.contains("time of day 6000"), state);
        String drawn = game.run("frame all");
        assertFalse(drawn.contains("pumpkinblur"), drawn);
        // The crosshair proves the HUD was drawn, so the missing blur is not just an empty frame.
        assertTrue(drawn.contains("sprite minecraft:hud/crosshair"), drawn);
    }

    @Test
    @Order(4)
    void nexusScoreboardReplacesTheSidebarUntilTurnedOff() {
        String nexus = game.run("frame all");
        assertTrue(line(nexus, "\"Board\"").contains("#FFE7E5DC"), nexus);
        // #66000000 shows only when the vanilla sidebar draws, as the second half checks.
        assertFalse(nexus.contains("#66000000"), nexus);

        // off in the mods menu: the vanilla sidebar draws again
        game.runAll("key RIGHT_SHIFT", "tick", "click \"Search\"", "type Nexus Scoreboard", "click 74 140", "escape");
        String vanilla = game.run("frame all");
        assertTrue(line(vanilla, "\"Board\"").endsWith("#FFFFFFFF"), vanilla);
        assertTrue(vanilla.contains("#66000000"), vanilla);
    }

    @Test
    @Order(5)
    void fullbrightLightsTheWorldUntilTurnedOff() {
        String[] toggle = {"key RIGHT_SHIFT", "tick", "click \"Search\"", "type Fullbright", "click 74 140", "escape", "frame"};
        assertTrue(game.runAll("frame", "state").contains("brightness 0.25"));
        game.runAll(toggle);
        // 16 comes from Fullbright; 0.25 from options.txt.
        assertTrue(game.run("state").contains("brightness 16"), game.run("state"));
        // The second toggle must restore the saved 0.25, not a default.
        game.runAll(toggle);
        assertTrue(game.run("state").contains("brightness 0.25"));
    }
}
