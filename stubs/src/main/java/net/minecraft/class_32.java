package net.minecraft;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for Minecraft's LevelStorage (class_32): the {@code saves/} folder of the game
 * directory; each subfolder is a world. A world's metadata lives in its {@code level.json} (the
 * stand-in for level.dat): {@code LevelName}, {@code LastPlayed} (ms), {@code GameType}
 * (survival/creative/adventure/spectator), {@code hardcore}, {@code allowCommands},
 * {@code VersionName}, {@code DataVersion}; a folder without one is listed under its folder name.
 * Opening a {@link class_5143 Session} locks the world ({@code session.lock}) until it is closed.
 */
public class class_32 {
    /** The metadata file in a world folder. */
    public static final String LEVEL_FILE = "level.json";

    private static final Set<Path> OPEN_SESSIONS = Collections.synchronizedSet(new HashSet<>());

    private final Path savesDirectory;
    private final Path backupsDirectory;

    public class_32(Path savesDirectory, Path backupsDirectory) {
        this.savesDirectory = savesDirectory;
        this.backupsDirectory = backupsDirectory;
    }

    /** create(savesDirectory): backups go next to it, in backups/. */
    public static class_32 method_26999(Path savesDirectory) {
        return new class_32(savesDirectory, savesDirectory.resolveSibling("backups"));
    }

    /** getSavesDirectory. */
    public Path method_19636() { return savesDirectory; }

    /** levelExists(name). */
    public boolean method_230(String name) {
        return Files.isDirectory(savesDirectory.resolve(name));
    }

    /** getLevelList: every world folder under saves/. */
    public class_7410 method_235() throws IOException {
        if (!Files.isDirectory(savesDirectory)) return new class_7410(List.of());
        List<Path> dirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(savesDirectory)) {
            s.filter(Files::isDirectory).sorted().forEach(dirs::add);
        }
        return new class_7410(dirs);
    }

    /** loadSummaries(levels): reads each world's metadata off the calling thread; most recent first. */
    public CompletableFuture<List<class_34>> method_43417(class_7410 levels) {
        return CompletableFuture.supplyAsync(() -> {
            List<class_34> out = new ArrayList<>();
            for (Path dir : levels) {
                try {
                    out.add(readSummary(dir));
                } catch (Exception e) {
                    System.err.println("Failed to load level summary from " + dir + ": " + e);
                }
            }
            out.sort(Comparator.naturalOrder());
            return out;
        });
    }

    private static class_34 readSummary(Path dir) throws IOException {
        // Locked here means only that a session is open in this process; the game instead asks
        // whether session.lock is held, which also catches other processes.
        return readSummary(dir, OPEN_SESSIONS.contains(dir.toAbsolutePath().normalize()));
    }

    /** A session reads its own world unlocked: the lock it holds is its own. */
    private static class_34 readSummary(Path dir, boolean locked) throws IOException {
        JsonObject o = readLevel(dir);
        String folder = dir.getFileName().toString();
        Path icon = dir.resolve("icon.png");
        return new class_34(folder,
                str(o, "LevelName", folder),
                o.has("LastPlayed") ? o.get("LastPlayed").getAsLong() : Files.getLastModifiedTime(dir).toMillis(),
                str(o, "GameType", "survival"),
                o.has("hardcore") && o.get("hardcore").getAsBoolean(),
                o.has("allowCommands") && o.get("allowCommands").getAsBoolean(),
                str(o, "VersionName", "1.21"),
                o.has("DataVersion") ? o.get("DataVersion").getAsInt() : class_34.CURRENT_DATA_VERSION,
                locked,
                Files.isRegularFile(icon) ? icon : null);
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    /** The world's level.json, or an empty object when it has none. */
    static JsonObject readLevel(Path dir) throws IOException {
        Path f = dir.resolve(LEVEL_FILE);
        // The game falls back to level.dat_old when level.dat cannot be read; no such backup is
        // tried here.
        if (!Files.isRegularFile(f)) return new JsonObject();
        try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    static void writeLevel(Path dir, JsonObject o) throws IOException {
        try (Writer w = Files.newBufferedWriter(dir.resolve(LEVEL_FILE), StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(o, w);
        }
    }

    /** createSession(name): opens and locks a world (made if missing); fails if it is already open. */
    public class_5143 method_27002(String directoryName) throws IOException {
        return new class_5143(directoryName);
    }

    /** createSessionWithoutSymlinkCheck(name): the same here (no symlink checks in this stand-in). */
    public class_5143 method_52236(String directoryName) throws IOException {
        return new class_5143(directoryName);
    }

    /** Stand-in for LevelStorage.LevelList (class_32.class_7410): the world folders found. */
    public static final class class_7410 implements Iterable<Path> {
        private final List<Path> levels;

        public class_7410(List<Path> levels) {
            this.levels = List.copyOf(levels);
        }

        @Override
        public Iterator<Path> iterator() { return levels.iterator(); }
    }

    /**
     * Stand-in for LevelStorage.Session (class_32.class_5143): an open, locked world folder.
     * Closing releases the lock.
     */
    public final class class_5143 implements AutoCloseable {
        private final String directoryName;
        private final Path directory;
        private final FileChannel lockChannel;
        private final FileLock lock;
        private boolean closed;

        class_5143(String directoryName) throws IOException {
            this.directoryName = directoryName;
            this.directory = savesDirectory.resolve(directoryName).toAbsolutePath().normalize();
            if (!OPEN_SESSIONS.add(directory)) {
                throw new IOException("Level " + directoryName + " is already open in this game (session.lock)");
            }
            try {
                Files.createDirectories(directory);
                lockChannel = FileChannel.open(directory.resolve("session.lock"),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                lock = lockChannel.tryLock();
                if (lock == null) throw new IOException("Level " + directoryName + " is locked by another process");
            } catch (IOException | RuntimeException e) {
                OPEN_SESSIONS.remove(directory);
                throw e;
            }
        }

        /** getLevelSummary. */
        public class_34 method_29584() {
            try {
                checkOpen();
                return readSummary(directory, false);
            } catch (IOException e) {
                return null;
            }
        }

        /** Records that the world was just played (host helper for the loader). */
        public void hostTouch() throws IOException {
            checkOpen();
            JsonObject o = readLevel(directory);
            o.addProperty("LastPlayed", System.currentTimeMillis());
            writeLevel(directory, o);
        }

        /** deleteSessionLock: deletes the whole world folder, the lock last, and closes the session. */
        public void method_27015() throws IOException {
            checkOpen();
            List<Path> paths;
            try (Stream<Path> walk = Files.walk(directory)) {
                paths = walk.sorted(Comparator.reverseOrder()).toList();
            }
            Path lockFile = directory.resolve("session.lock");
            for (Path p : paths) {
                if (p.equals(lockFile) || p.equals(directory)) continue;
                Files.deleteIfExists(p);
            }
            close();
            Files.deleteIfExists(lockFile);
            Files.deleteIfExists(directory);
        }

        private void checkOpen() throws IOException {
            if (closed) throw new IOException("Session for " + directoryName + " is closed");
        }

        @Override
        public void close() throws IOException {
            if (closed) return;
            closed = true;
            try {
                if (lock != null && lock.isValid()) lock.release();
                lockChannel.close();
            } finally {
                OPEN_SESSIONS.remove(directory);
            }
        }
    }
}
