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
    private TestGame() {}

    public static GameHandle boot() {
        try {
            Path dir = Files.createTempDirectory("nexus-game");
            return Launcher.boot(Map.of("gameDir", dir.toString(), "apiData", "../stubs/src/main/resources/standin/api"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
