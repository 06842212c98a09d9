package org.midatec.nexus;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import standin.launch.GameHandle;
import standin.launch.Launcher;

/**
 * Boots the stand-in game with the mod (mixins applied by the launcher) in a fresh game
 * directory. One game per JVM: Surefire forks a JVM per test class.
 */
public final class TestGame {
    /**
     * Static helpers only; never instantiated.
     */
    private TestGame() {}

    public static GameHandle boot() {
        return boot(newGameDir());
    }

    /** Boots with the given game directory (files a test put there first are read at start). */
    public static GameHandle boot(Path gameDir) {
        // The apiData path is relative to the working directory, the nexus-client module under
        // Surefire.
        return Launcher.boot(Map.of("gameDir", gameDir.toString(), "apiData", "../stubs/src/main/resources/standin/api"));
    }

    public static Path newGameDir() {
        try {
            // A new empty directory on each call, so games never share files.
            return Files.createTempDirectory("nexus-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
