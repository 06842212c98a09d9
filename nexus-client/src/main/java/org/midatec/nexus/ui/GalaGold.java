/*
 * Keeps a persistent gold balance and a set of unlocked theme names in a plain text file, which is
 * loaded lazily the first time an accessor runs. Each change rewrites the whole file through save,
 * and any error while loading or saving is swallowed, so callers never see an exception.
 */
package org.midatec.nexus.ui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_310;

public final class GalaGold {
    private static int goldBalance = 0;
    private static final Set<String> unlockedThemes = new HashSet<>();
    private static boolean loaded = false;

    private GalaGold() {}

    /**
     * Uses the directory from field_1697 when it is available, otherwise a relative path in the
     * working directory.
     */
    private static Path getConfigFile() {
        try {
            class_310 mc = class_310.method_1551();
            if (mc != null && mc.field_1697 != null) {
                return mc.field_1697.toPath().resolve("gala-gold.txt");
            }
        } catch (Throwable ignored) {}
        return Path.of("gala-gold.txt");
    }

    public static synchronized void ensureLoaded() {
        if (loaded) return;
        // Set before reading so that a failed or partial read is not retried; a malformed GOLD
        // number throws, which ends the loop and keeps only the lines read before it.
        loaded = true;
        try {
            Path p = getConfigFile();
            if (Files.exists(p)) {
                for (String line : Files.readAllLines(p)) {
                    line = line.trim();
                    if (line.startsWith("GOLD:")) {
                        // Negative stored values are clamped, so "GOLD: -5" loads as 0.
                        goldBalance = Math.max(0, Integer.parseInt(line.substring(5).trim()));
                    } else if (line.startsWith("UNLOCKED:")) {
                        unlockedThemes.add(line.substring(9).trim());
                    }
                }
            } else {
                save();
            }
        } catch (Throwable ignored) {}
    }

    public static synchronized void save() {
        try {
            Path p = getConfigFile();
            if (p.getParent() != null) Files.createDirectories(p.getParent());
            StringBuilder sb = new StringBuilder();
            sb.append("GOLD:").append(goldBalance).append("\n");
            for (String t : unlockedThemes) {
                sb.append("UNLOCKED:").append(t).append("\n");
            }
            Files.writeString(p, sb.toString());
        } catch (Throwable ignored) {}
    }

    public static int getBalance() {
        ensureLoaded();
        return goldBalance;
    }

    public static void addGold(int amount) {
        ensureLoaded();
        goldBalance += amount;
        save();
    }

    public static boolean isThemeUnlocked(NexusBackdrop.Theme t) {
        // Themes costing 0 or less count as unlocked without the file being read.
        if (t.goldCost <= 0) return true;
        ensureLoaded();
        return unlockedThemes.contains(t.name());
    }

    public static boolean unlockTheme(NexusBackdrop.Theme t) {
        ensureLoaded();
        // Themes already owned return true without charging; otherwise the cost is deducted only
        // if the balance covers it, so 50 gold buys a 30-cost theme and leaves 20.
        if (isThemeUnlocked(t)) return true;
        if (goldBalance >= t.goldCost) {
            goldBalance -= t.goldCost;
            unlockedThemes.add(t.name());
            save();
            return true;
        }
        return false;
    }
}
