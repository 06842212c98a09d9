package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_634;
import net.minecraft.class_642;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.ui.ModMenuScreen;
import org.midatec.nexus.ui.NexusVideoScreen;
import org.midatec.nexus.ui.ServerHubScreen;
import org.midatec.nexus.ui.UiScale;

/**
 * The rules beneath the menus, without the launcher: the UI scale Nexus screens open at and the
 * player's scale put back, the video screen's steps and their ranges, module settings folding
 * their layout into a short window, and which server address gets which hub.
 */
class ScreenRulesTest {

    private static class_310 client;

    @BeforeAll
    static void client() throws Exception {
        Path dir = Files.createTempDirectory("nexus-screens");
        // Game and config directories both point into the temp directory, so NexusConfig changes
        // stay out of any real setup.
        FabricLoader.hostSetDirs(dir, dir.resolve("config"));
        client = class_310.hostCreate(dir);
    }

    private static double scale() {
        // The current GUI scale factor.
        return client.method_22683().method_4495();
    }

    /** Presses the nth widget (0 = first) of the open screen with this label or tooltip. */
    private static void press(String label, int nth) {
        // Only widgets with this label are counted, so nth 1 is the second "+"; the cast fails if
        // a match is not a class_4185.
        client.field_1755.method_25396().stream()
                .filter(c -> c instanceof class_339 w && w.hostLabel().equals(label))
                .map(c -> (class_4185) c).skip(nth).findFirst().orElseThrow().method_25306();
    }

    private static String describe() {
        return client.field_1755.hostDescribe();
    }

    @Test
    void nexusScreensLowerTheScaleAndRestorePutsThePlayersBack() {
        // Tests share one client and config, so each resets nexusUiScale to AUTO first.
        NexusConfig.get().nexusUiScale = 0;
        client.method_22683().hostResize(1920, 1080, 0); // AUTO: 4
        client.method_1507(new NexusVideoScreen(null));  // its init lowers the factor to 2
        assertEquals(2.0, scale());
        assertEquals(960, client.field_1755.field_22789);
        assertFalse(UiScale.apply(client, 2));            // already there
        // restore re-lays out the open screen, whose init must not lower the factor again
        UiScale.restore(client);
        assertEquals(4.0, scale());
        // 480 is 1920 at factor 4, so the open screen was laid out again.
        assertEquals(480, client.field_1755.field_22789);

        // a HiDPI display: 2 points at content scale 1.5 are factor 3
        GLFW.hostSetContentScale(1.5f, 1.5f);
        assertTrue(UiScale.apply(client, 2));
        // 2 × 1.5 = 3.
        assertEquals(3.0, scale());
        UiScale.restore(client);
        // Back to 1 so later steps and tests see an ordinary display.
        GLFW.hostSetContentScale(1f, 1f);
        // the forced Nexus UI scale wins, capped at 6 and at what the window allows (4 here)
        NexusConfig.get().nexusUiScale = 1;
        assertTrue(UiScale.apply(client, 2));
        // A forced 1 goes below the target 2.
        assertEquals(1.0, scale());
        UiScale.restore(client);
        NexusConfig.get().nexusUiScale = 9;
        // 9 is capped to 4, the factor already in use, so nothing changes and apply returns false.
        assertFalse(UiScale.apply(client, 2));
        NexusConfig.get().nexusUiScale = 0;
        // a player whose own scale is at or below the target keeps it
        client.method_22683().hostResize(1920, 1080, 2);
        assertFalse(UiScale.apply(client, 2));
        assertEquals(2.0, scale());
        // Closes the screen so the next test starts with none open.
        client.method_1507(null);
    }

    @Test
    void videoStepsStayWithinTheirRanges() {
        client.method_22683().hostResize(1920, 1080, 0);
        client.method_1507(new NexusVideoScreen(null));
        var options = client.field_1690;
        // GUI SCALE: AUTO counts as the largest factor (4), so + stays 4; below 1 is AUTO again
        press("+", 0);
        // From AUTO, + lands on 4, the largest factor.
        assertEquals(4, options.method_42474().method_41753());
        for (int v : new int[] {3, 2, 1, 0}) {
            press("-", 0);
            assertEquals(v, options.method_42474().method_41753());
        }
        // FPS LIMIT in tens within 10..260, RENDER DISTANCE within 2..32
        options.method_42524().method_41748(250);
        press("+", 1);
        press("+", 1);
        // 250+10 = 260; the second press is clamped.
        assertEquals(260, options.method_42524().method_41753());
        options.method_42524().method_41748(20);
        press("-", 1);
        press("-", 1);
        // 20-10 = 10; the second press is clamped.
        assertEquals(10, options.method_42524().method_41753());
        options.method_42503().method_41748(32);
        press("+", 2);
        assertEquals(32, options.method_42503().method_41753());
        options.method_42503().method_41748(2);
        press("-", 2);
        assertEquals(2, options.method_42503().method_41753());
        // NEXUS UI SCALE: 0 (AUTO) to 6
        press("-", 3);
        assertEquals(0, NexusConfig.get().nexusUiScale);
        // Eight presses from 0 would give 8; the value stops at 6.
        for (int i = 0; i < 8; i++) press("+", 3);
        assertEquals(6, NexusConfig.get().nexusUiScale);
        NexusConfig.get().nexusUiScale = 0;

        // the FPS cap at its top reads UNLIMITED
        options.method_42524().method_41748(260);
        // Draws one frame so hostLastFrame holds the screen's text.
        client.method_1523(false);
        assertTrue(client.hostLastFrame().hostTextLines().stream().anyMatch(l -> l.startsWith("text \"UNLIMITED\"")));
        client.method_1507(null);
    }

    @Test
    void moduleSettingsFoldTheirLayoutIntoAShortWindow() {
        // 427x240: the FPS caption moves into the preview panel, the editor button stays in the column
        client.method_22683().hostResize(854, 480, 0);
        client.method_1507(new ModMenuScreen());
        press("FPS settings", 0);
        assertTrue(describe().contains("\"OPEN HUD EDITOR\""), describe());
        // the scoreboard's extra rows also push the editor button up into the header
        client.method_1507(new ModMenuScreen());
        press("Nexus Scoreboard settings", 0);
        // At 427x240 the editor button shrinks to "HUD EDITOR", 64x18, at y 22 in the header.
        assertTrue(describe().contains("\"HUD EDITOR\" [321,22,64,18]") && !describe().contains("OPEN HUD EDITOR"), describe());
        // a tall window has room for everything in the column
        client.method_22683().hostResize(854, 1200, 2);
        assertTrue(describe().contains("\"OPEN HUD EDITOR\""), describe());
        // a module with no HUD element has only its switch
        client.method_1507(new ModMenuScreen());
        press("Toggle Sneak settings", 0);
        // The screen has only three NexusButtons, with no HUD controls among them.
        assertEquals(3, describe().lines().filter(l -> l.contains("NexusButton")).count(), describe());
        client.method_1507(null);
    }

    @Test
    void aHubIsPickedByItsDomainOrASubdomainWhateverThePortOrPath() {
        assertNull(hubFor(null));
        assertEquals("BreezeMC", hubFor("play.breezemc.fun:25565"));
        // Surrounding spaces, letter case and a trailing dot are ignored.
        assertEquals("BreezeMC", hubFor(" BreezeMC.FUN. "));
        assertEquals("Nexus", hubFor("mc.midatec.org/lobby:1"));
        // The domain must start at a label boundary.
        assertNull(hubFor("xbreezemc.fun"));
        // The domain must end the host, not appear inside it.
        assertNull(hubFor("breezemc.fun.example.com"));
        assertEquals("Nexus", hubFor("midatec.org"));
    }

    /** The hub's title for a connection to this address (null: not connected). */
    private static String hubFor(String address) {
        // null clears the connection, so no hub applies.
        client.hostConnect(address == null ? null
                : new class_634(client, new class_642("s", address, class_642.class_8678.field_45611), null));
        ServerHubScreen.Hub hub = ServerHubScreen.Hub.current(client);
        return hub == null ? null : hub.title();
    }
}
