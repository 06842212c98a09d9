package org.midatec.nexus.hud;

import java.util.Arrays;

import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;

/**
 * Small event collectors that feed the HUD widgets: reach, server TPS, a manual
 * stopwatch and the last death position.
 */
public final class Trackers {
    private Trackers() {}

    // ---- last reach distance, sampled on attack ----
    public static double lastReach = -1;
    public static long   lastReachAt = 0;

    /** Records the distance from the player's eyes to the targeted entity hit point. */
    public static void recordAttack(class_310 mc) {
        class_239 hit = mc.field_1765;
        if (hit instanceof class_3966 ehr && mc.field_1724 != null) {
            // This is the distance from the eye position at partial tick 1 to the exact hit point.
            lastReach = ehr.method_17784().method_1022(mc.field_1724.method_5836(1f));
            lastReachAt = System.currentTimeMillis();
        }
    }

    // ---- server TPS, derived from world time update arrivals ----
    private static long lastTimeUpdate = 0;
    /**
     * The three most recent samples are averaged; zero slots, still unfilled after a reset, are
     * skipped.
     */
    private static final double[] tpsWindow = new double[3];
    private static int tpsIdx = 0;
    public static double tps = -1;       // -1 = unknown (server hasn't sent time yet)

    public static void onWorldTimeUpdate() {
        long now = System.currentTimeMillis();
        if (lastTimeUpdate > 0) {
            long delta = now - lastTimeUpdate;
            // Ignore huge gaps (reconnects, server stalls) so they don't skew TPS to ~0.
            if (delta > 200 && delta < 60_000) {
                // Time updates are assumed once per 20 ticks; for example, a 1250 ms gap gives 16
                // TPS, capped at 20.
                double instant = Math.min(20.0, 20000.0 / delta);
                // tpsIdx grows without limit and is used modulo 3, which gives a rolling slot.
                tpsWindow[tpsIdx++ % 3] = instant;
                double sum = 0; int n = 0;
                for (double v : tpsWindow) if (v > 0) { sum += v; n++; }
                tps = n > 0 ? sum / n : -1;
            }
        }
        lastTimeUpdate = now;
    }

    public static void resetTps() { lastTimeUpdate = 0; tps = -1; tpsIdx = 0; Arrays.fill(tpsWindow, 0.0); }

    // ---- manual stopwatch (toggle starts/stops, reset clears) ----
    public static boolean swRunning = false;
    public static long swStartedAt = 0;
    public static long swAccum     = 0;     // accumulated ms while paused

    public static void stopwatchToggle(boolean reset) {
        // A reset always leaves the stopwatch stopped at zero, whatever its state was before.
        if (reset) { swRunning = false; swAccum = 0; swStartedAt = 0; return; }
        // Pausing folds the running span into swAccum, so resuming keeps the earlier time.
        if (swRunning) { swAccum += System.currentTimeMillis() - swStartedAt; swRunning = false; }
        else { swStartedAt = System.currentTimeMillis(); swRunning = true; }
    }

    /** Current elapsed stopwatch time in ms. */
    public static long stopwatchMs() {
        return swAccum + (swRunning ? System.currentTimeMillis() - swStartedAt : 0);
    }

    // ---- last death position (captured the tick the player dies) ----
    public static boolean wasDead = false;
    public static String  deathPos = null;     // "x y z (dim)" of the last death

    public static void tickDeath(class_310 mc) {
        // Leaving the world clears the edge state, so a death on rejoining is still detected.
        if (mc.field_1724 == null) { wasDead = false; return; }
        boolean dead = mc.field_1724.method_29504();
        // Only the alive-to-dead edge is recorded, so the position is taken once per death and not
        // every tick on the death screen.
        if (dead && !wasDead) {
            class_2338 p = mc.field_1724.method_24515();
            String dim = mc.field_1687 != null
                    ? mc.field_1687.method_27983().method_29177().method_12832().replace('_', ' ') : "";
            deathPos = p.method_10263() + " " + p.method_10264() + " " + p.method_10260()
                    + (dim.isEmpty() ? "" : "  (" + dim + ")");
        }
        wasDead = dead;
    }

    // ---- combat and AFK state (sampled every client tick) ----
    /** An attack or a health loss keeps the player in combat this long. */
    private static final long COMBAT_MS = 10_000;
    /** No movement and no turning for this long counts as AFK. */
    private static final long AFK_MS = 60_000;
    public static boolean inCombat = false;
    public static long    lastCombatAt = 0;      // last attack or health loss, 0 = none yet
    public static boolean afk = false;
    public static long    lastActiveAt = 0;      // last tick the player moved or turned
    private static float  lastHealth = -1;       // -1 = no sample yet (no player since the reset)
    private static double lastX, lastY, lastZ;
    private static float  lastYaw, lastPitch;

    public static void tickCombatAndAfk(class_310 mc) {
        long now = System.currentTimeMillis();
        // Leaving the world clears the state, so the next world starts out of combat and active.
        if (mc.field_1724 == null) {
            inCombat = false; lastCombatAt = 0; afk = false; lastActiveAt = now; lastHealth = -1;
            return;
        }
        // The first tick with a player only takes the base samples.
        boolean first = lastHealth < 0;
        float health = mc.field_1724.method_6032();
        // A drop in health since the last tick is a hit taken.
        if (!first && health < lastHealth) lastCombatAt = now;
        lastHealth = health;
        // A hit dealt (recordAttack) counts the same as a hit taken.
        if (lastReachAt > lastCombatAt) lastCombatAt = lastReachAt;
        inCombat = lastCombatAt > 0 && now - lastCombatAt < COMBAT_MS;

        double x = mc.field_1724.method_23317(), y = mc.field_1724.method_23318(), z = mc.field_1724.method_23321();
        float yaw = mc.field_1724.method_36454(), pitch = mc.field_1724.method_36455();
        // Any change of position or look since the last tick counts as activity.
        if (first || x != lastX || y != lastY || z != lastZ || yaw != lastYaw || pitch != lastPitch) {
            lastActiveAt = now;
        }
        lastX = x; lastY = y; lastZ = z; lastYaw = yaw; lastPitch = pitch;
        afk = now - lastActiveAt >= AFK_MS;
    }
}
