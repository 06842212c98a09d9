package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.midatec.nexus.config.NexusConfig;
import org.midatec.nexus.hud.HudElements;
import org.midatec.nexus.hud.Trackers;

/** The rules the HUD rests on, called directly (no game): TPS, layout, config. */
class HudRulesTest {

    private static Path configFile;

    @BeforeAll
    static void dirs() throws Exception {
        Path game = Files.createTempDirectory("nexus-rules");
        // Points the game and config folders at a temporary directory before NexusConfig is first
        // touched.
        FabricLoader.hostSetDirs(game, game.resolve("config"));
        configFile = game.resolve("config/nexus-client.json");
        Files.createDirectories(configFile.getParent());
    }

    @Test
    void tpsAveragesTheLastThreeGapsBetweenTimeUpdatesAndSkipsOddGaps() throws Exception {
        Trackers.resetTps();
        Trackers.onWorldTimeUpdate();
        // -1 means there is no reading yet.
        assertEquals(-1, Trackers.tps, "one update gives no gap yet");
        timeUpdateAfter(1000);
        // A 1000 ms gap reads as 20 TPS, and 2000 ms as 10, so the average of 20 and 10 is 15.
        assertEquals(20, Trackers.tps, 0.05);
        timeUpdateAfter(2000);                       // 10 TPS
        assertEquals(15, Trackers.tps, 0.05);
        timeUpdateAfter(100);                        // too close: a burst, not a tick rate
        timeUpdateAfter(90_000);                     // a stall or reconnect
        // Neither the 100 ms nor the 90,000 ms gap entered the average.
        assertEquals(15, Trackers.tps, 0.05);
        timeUpdateAfter(500);                        // faster than 20 counts as 20
        // 500 ms would read as 40, but it is capped at 20. The average is (20 + 10 + 20) / 3 =
        // 50/3.
        assertEquals(50 / 3.0, Trackers.tps, 0.05);
        timeUpdateAfter(1250);                       // 16 takes the place of the oldest (20)
        // Only three gaps are kept, and 1250 ms reads as 16.
        assertEquals((10 + 20 + 16) / 3.0, Trackers.tps, 0.05);
        Trackers.resetTps();
        assertEquals(-1, Trackers.tps);
    }

    @Test
    void anchorsPlaceAModuleAcrossTheFreeSpaceAndSizesAreClamped() {
        NexusConfig cfg = NexusConfig.get();
        cfg.hudScale = 100;
        cfg.hudLayout.remove("keystrokes");
        HudElements.Element keys = HudElements.byId("keystrokes");   // 58 x 58 units, no padding
        // With the entry removed, the default is seeded.
        assertArrayEquals(new float[] {0.012f, 0.860f, 1f}, HudElements.layoutOf(keys), "seeded from the default");

        cfg.hudLayout.put("keystrokes", new float[] {1f, 0.5f, 1f});
        // An x anchor of 1 gives 400 - 58 = 342. A y anchor of 0.5 centres it at (300 - 58) / 2 =
        // 121.
        assertEquals(400 - 58, HudElements.xOf(keys, null, 400, false), 1e-3);   // flush with the right edge
        assertEquals((300 - 58) / 2f, HudElements.yOf(keys, null, 300, false), 1e-3);
        // 40 is narrower than 58, leaving no free space, so x is 0.
        assertEquals(0, HudElements.xOf(keys, null, 40, false), "wider than the screen: pinned left");

        cfg.hudLayout.put("keystrokes", new float[] {1f, 0f, 2f});
        cfg.hudScale = 1000;                                           // global scale stops at 2.5
        // The layout size 2 times the global 2.5 makes 5. At 10 the global scale rises to 0.5,
        // giving 2 × 0.5 = 1.
        assertEquals(5f, HudElements.sizeOf(keys), 1e-6);
        // 400 - 290 = 110.
        assertEquals(400 - 58 * 5, HudElements.xOf(keys, null, 400, false), 1e-3);
        cfg.hudScale = 10;                                             // ... and at 0.5
        assertEquals(1f, HudElements.sizeOf(keys), 1e-6);
        cfg.hudScale = 100;

        cfg.hudLayout.put("keystrokes", new float[] {0.3f});           // a short entry is completed
        // The missing y and size come from the default.
        assertArrayEquals(new float[] {0.3f, 0.860f, 1f}, HudElements.layoutOf(keys));
    }

    @Test
    void configMigratesOldFilesOnceKeepsCurrentOnesAndSurvivesASaveAndLoad() throws Exception {
        // a file from before both markers: pause menu switched on once, serverInfo re-anchored
        NexusConfig old = load("{\"nexusPauseMenu\": false, \"hudLayout\": {\"serverInfo\": [0.2, 0.7, 1.5], \"fps\": [0.3, 0.3, 1.0]}}");
        // An old file gets nexusPauseMenu switched on once, with its marker set so this never
        // repeats.
        assertTrue(old.nexusPauseMenu && old.pauseMenuDefaultApplied);
        assertEquals(1, old.hudLayoutMigration);
        // serverInfo moves to the new anchor and keeps its saved size 1.5. fps is left as it was.
        assertArrayEquals(new float[] {NexusConfig.SERVER_INFO_X, NexusConfig.SERVER_INFO_Y, 1.5f}, old.hudLayout.get("serverInfo"));
        assertArrayEquals(new float[] {0.3f, 0.3f, 1f}, old.hudLayout.get("fps"));
        assertTrue(Files.readString(configFile).contains("\"hudLayoutMigration\": 1"), "migrated file is saved");

        // a current file: the player's choices stay and the file is not rewritten
        String current = "{\"nexusPauseMenu\": false, \"pauseMenuDefaultApplied\": true, \"hudLayoutMigration\": 1,"
                + " \"hudLayout\": {\"serverInfo\": [0.2, 0.7, 1.0]}}";
        NexusConfig kept = load(current);
        assertFalse(kept.nexusPauseMenu);
        assertArrayEquals(new float[] {0.2f, 0.7f, 1f}, kept.hudLayout.get("serverInfo"));
        // The file is identical, so a current config is never saved on load.
        assertEquals(current, Files.readString(configFile));

        // step 1 without a saved serverInfo adds none; an unreadable file gives fresh defaults
        assertFalse(load("{\"pauseMenuDefaultApplied\": true}").hudLayout.containsKey("serverInfo"));
        NexusConfig fresh = load("{not json");
        // Unreadable input gives defaults with both markers already set, so no migration runs
        // later.
        assertTrue(fresh.watermark && fresh.fps && fresh.pauseMenuDefaultApplied && fresh.hudLayout.isEmpty());
        assertEquals(1, fresh.hudLayoutMigration);

        // a saved layout is what the next start reads
        fresh.hudLayout.put("fps", new float[] {0.5f, 0.25f, 1.3f});
        fresh.hudScale = 120;
        fresh.save();
        // Null keeps the file that save() just wrote.
        NexusConfig again = load(null);
        assertArrayEquals(new float[] {0.5f, 0.25f, 1.3f}, again.hudLayout.get("fps"));
        assertEquals(120, again.hudScale);
    }

    /** Loads the config as a game start does, after writing {@code json} as the file (null: keep it). */
    private static NexusConfig load(String json) throws Exception {
        if (json != null) Files.writeString(configFile, json);
        // load is private, so reflection calls it as a game start would.
        Method load = NexusConfig.class.getDeclaredMethod("load");
        load.setAccessible(true);
        return (NexusConfig) load.invoke(null);
    }

    /** A world time update arriving {@code ms} after the previous one. */
    private static void timeUpdateAfter(long ms) throws Exception {
        Field last = Trackers.class.getDeclaredField("lastTimeUpdate");
        last.setAccessible(true);
        // Backdating the last update stands in for sleeping, because the gap is measured against
        // the current time.
        last.setLong(null, System.currentTimeMillis() - ms);
        Trackers.onWorldTimeUpdate();
    }
}
