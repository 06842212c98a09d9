package net.minecraft;

import java.nio.file.Path;

/**
 * Stand-in for Minecraft's LevelSummary (class_34): what the world list shows of one save: folder
 * name, display name, last played, game mode, cheats, version, and whether it can be opened.
 */
public class class_34 implements Comparable<class_34> {
    /** The data version of the game this stand-in is (1.21). */
    public static final int CURRENT_DATA_VERSION = 3953;

    private final String directoryName;
    private final String displayName;
    private final long lastPlayed;
    private final String gameMode;
    private final boolean hardcore, cheats, locked;
    private final String versionName;
    private final int dataVersion;
    private final Path iconPath;

    public class_34(String directoryName, String displayName, long lastPlayed, String gameMode, boolean hardcore,
                    boolean cheats, String versionName, int dataVersion, boolean locked, Path iconPath) {
        this.directoryName = directoryName;
        this.displayName = displayName;
        this.lastPlayed = lastPlayed;
        this.gameMode = gameMode;
        this.hardcore = hardcore;
        this.cheats = cheats;
        this.versionName = versionName;
        this.dataVersion = dataVersion;
        this.locked = locked;
        this.iconPath = iconPath;
    }

    /** getName: the folder name under saves/. */
    public String method_248() { return directoryName; }

    /** getDisplayName: the world's name (the folder name when it has none). */
    public String method_252() { return displayName == null || displayName.isEmpty() ? directoryName : displayName; }

    /** The game mode's name ("survival"). */
    public String hostGameMode() { return gameMode; }

    /** isFutureLevel: saved by a newer game version. */
    public boolean hostIsFutureLevel() { return dataVersion > CURRENT_DATA_VERSION; }

    /** isUnavailable: locked, or saved by a newer game, so it can't be opened. */
    public boolean method_33784() { return locked || hostIsFutureLevel(); }

    /** getDetails: mode, cheats and version, or why it can't be opened. */
    public class_2561 method_27429() {
        // The game builds these details from translation keys; this stub writes fixed English text
        // with section-sign colour codes.
        if (locked) return class_2561.method_43470("§cLocked: the world is open in another session");
        if (hostIsFutureLevel()) return class_2561.method_43470("§cThis world was saved in a newer version, " + versionName);
        StringBuilder sb = new StringBuilder();
        sb.append(hardcore ? "§4Hardcore Mode§r" : modeName(gameMode));
        if (cheats) sb.append(", Cheats");
        sb.append(", Version: ").append(versionName);
        return class_2561.method_43470(sb.toString());
    }

    private static String modeName(String mode) {
        return switch (mode == null ? "" : mode) {
            case "creative" -> "Creative Mode";
            case "adventure" -> "Adventure Mode";
            case "spectator" -> "Spectator Mode";
            default -> "Survival Mode";
        };
    }

    /** Most recently played first, then by folder name. */
    @Override
    public int compareTo(class_34 o) {
        if (lastPlayed != o.lastPlayed) return lastPlayed < o.lastPlayed ? 1 : -1;
        return directoryName.compareTo(o.directoryName);
    }

    @Override
    public String toString() { return "LevelSummary[" + directoryName + " '" + method_252() + "']"; }
}
