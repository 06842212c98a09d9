package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.launch.GameHandle;

/** The theme studio, opened from the console as another mod would: balance, Apply, Unlock. */
class ThemeStudioTest {

    @Test
    void studioShowsTheGoldBalanceAppliesFreeThemesAndUnlocksOnlyWithEnoughGold() throws Exception {
        Path dir = TestGame.newGameDir();
        // Written before boot because the gold file is read at start; one KEY:value per line.
        Files.writeString(dir.resolve("gala-gold.txt"), "GOLD:300\n");
        GameHandle game = TestGame.boot(dir);

        assertTrue(game.run("open GalaThemePickerScreen").contains("screen -> org.midatec.nexus.ui.GalaThemePickerScreen"));
        assertTrue(game.run("frame").contains("\u272A 300 Gala Gold"));
        // the first Apply is the Nether card's (free); the default theme is active and has none
        game.run("click \"Apply\"");
        assertTrue(game.run("frame").contains("text \"Nether (Active)\""));

        // scroll the locked themes into view; Deep Dark costs 500, more than the balance
        game.run("scroll 200 120 -3");
        // 500 is more than the 300 held, so Unlock opens the shop and the balance and lock stay as
        // they were.
        assertTrue(game.run("click \"Unlock (500 \u272A)\"").contains("opened https://shop.example/store"));
        String frame = game.run("frame");
        assertTrue(frame.contains("\u272A 300 Gala Gold") && frame.contains("Deep Dark [Gala Gold]"), frame);

        // Sakura costs 250: unlocked, applied, paid, and saved
        game.run("click \"Unlock (250 \u272A)\"");
        frame = game.run("frame");
        assertTrue(frame.contains("text \"Sakura (Active)\"") && frame.contains("\u272A 50 Gala Gold"), frame);
        String saved = Files.readString(dir.resolve("gala-gold.txt"));
        assertTrue(saved.contains("GOLD:50") && saved.contains("UNLOCKED:SAKURA"), saved);
    }
}
