package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.launch.GameHandle;

/**
 * The Nexus title screen (NexusMenuScreen, in place of the vanilla title through the title screen
 * mixin): every button and icon, the Discord box, the account chip, the version line, Escape, and
 * QUIT GAME last. Each test starts on the title screen and ends there.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TitleScreenTest {

    /**
     * The ordering puts QUIT GAME last, since it stops the game these tests share.
     */
    private static final String TITLE = "screen -> org.midatec.nexus.ui.NexusMenuScreen";
    private static GameHandle game;

    @BeforeAll
    static void boot() {
        game = TestGame.boot();
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    @Test
    @Order(1)
    void versionLineComesFromTheLoaderAndEscapeKeepsTheTitle() {
        String frame = game.run("frame");
        assertTrue(frame.contains("\"Nexus Client 1.0.0 · Minecraft 1.21\""), frame);
        // a closed title would come back as a fresh NexusMenuScreen: the focus Tab gave shows it is the same one
        game.run("key TAB");
        String esc = game.run("escape");
        assertFalse(esc.contains("screen ->"), esc);
        String screen = game.run("screen");
        assertTrue(screen.contains("\"SINGLEPLAYER\" [128,80,170,20] active focused"), screen);
    }

    @Test
    @Order(2)
    void menuButtonsAndIconsOpenTheirScreens() {
        String[][] targets = {
                {"SINGLEPLAYER", "org.midatec.nexus.ui.NexusSingleplayerScreen"},
                {"MULTIPLAYER", "org.midatec.nexus.ui.NexusMultiplayerScreen"},
                {"PARTNERS", "org.midatec.nexus.ui.PartnersScreen"},
                {"COSMETICS", "org.midatec.nexus.ui.CosmeticsScreen"},
                {"STORE", "org.midatec.nexus.ui.NexusStoreScreen"},
                {"Nexus Mods", "org.midatec.nexus.ui.ModMenuScreen"},
                {"Gala Chat", "org.midatec.nexus.ui.GalaChatScreen"},
                {"Screenshots", "org.midatec.nexus.ui.ScreenshotsScreen"},
                {"MC Settings", "net.minecraft.class_429"},
                {"Minecraft Realms", "net.minecraft.class_4325"}};
        for (String[] t : targets) {
            String out = game.run("click \"" + t[0] + "\"");
            // The trailing newline makes the match cover the whole class name, so class_429 cannot
            // match a longer name.
            assertTrue(out.contains("screen -> " + t[1] + "\n"), out);
            // Every target must return to the title on Escape, so the next click starts there.
            assertTrue(game.run("escape").contains(TITLE), t[0]);
        }
        // the pack screen's Done applies the packs through the mod's callback, back to the title
        assertTrue(game.run("click \"Resource Packs\"").contains("screen -> net.minecraft.class_5375"));
        assertTrue(game.run("click \"Done\"").contains(TITLE));
    }

    @Test
    @Order(3)
    void discordBoxOpensTheInviteThroughTheGamesUrlOpener() {
        String out = game.run("click \"Join our Discord\"");
        assertTrue(out.contains("opened https://discord.gg/acmeworks"), out);
        // The invite goes to the game's URL opener; no screen changes.
        assertFalse(out.contains("screen ->"), out);
    }

    @Test
    @Order(4)
    void accountChipShowsHeadAndNameAndOpensTheSwitcher() {
        String frame = game.run("frame all");
        assertTrue(frame.contains("head minecraft:textures/entity/player/") && frame.contains("text \"PLAYER\""), frame);
        // the chip has no label: it is clicked on its box, left of the icon row
        assertTrue(game.run("click 210 22").contains("screen -> org.midatec.nexus.ui.AccountSwitcherScreen"));
        String switcher = game.run("frame");
        assertTrue(switcher.contains("\"Currently using\"") && switcher.contains("\"PLAYER\""), switcher);
        assertTrue(game.run("click \"X\"").contains(TITLE));
    }

    @Test
    @Order(5)
    void quitGameStopsTheClient() {
        // Order 5 because this stops the game; the @AfterAll close then runs on a stopped game.
        String out = game.run("click \"QUIT GAME\"");
        assertTrue(out.contains("stopped"), out);
        assertTrue(game.isStopped());
    }
}
