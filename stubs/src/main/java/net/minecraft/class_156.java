package net.minecraft;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Minecraft's Util (class_156): the game's clock, a background executor, and the
 * operating system's "open this" (which here records what was opened and prints
 * {@code opened <uri>} instead of starting a browser or file manager).
 *
 * <p>The clock is the system's plus an offset the host can add to ({@link #hostAdvance}), so a
 * console can let time pass without waiting.</p>
 */
public final class class_156 {
    private class_156() {}

    private static volatile long offsetMs;
    private static final List<String> OPENED = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger WORKERS = new AtomicInteger();
    private static final ExecutorService DOWNLOADS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Download-" + WORKERS.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    /** getMeasuringTimeMs: milliseconds on the game's clock. */
    public static long method_658() {
        // The host offset is added on top; the game's clock is the system nano time in
        // milliseconds alone.
        return System.nanoTime() / 1_000_000L + offsetMs;
    }

    /** getDownloadWorkerExecutor: where blocking fetches run. */
    public static ExecutorService method_55473() {
        return DOWNLOADS;
    }

    /** getOperatingSystem. */
    public static class_158 method_668() {
        String os = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
        if (os.contains("win")) return class_158.field_1133;
        if (os.contains("mac")) return class_158.field_1137;
        if (os.contains("solaris") || os.contains("sunos")) return class_158.field_1134;
        if (os.contains("linux") || os.contains("unix")) return class_158.field_1135;
        return class_158.field_1132;
    }

    /** Host: moves the game's clock on by this many milliseconds. */
    public static void hostAdvance(long ms) {
        offsetMs += ms;
    }

    /**
     * Stand-in for Util.OperatingSystem: opening a link, file or folder. Nothing is started;
     * what would have been opened is recorded and printed as {@code opened <uri>}.
     */
    public enum class_158 {
        field_1135("linux", "linux"),
        field_1134("solaris", "solaris"),
        field_1133("windows", "windows"),
        field_1137("osx", "mac"),
        field_1132("unknown", "unknown");

        private final String name;
        private final String displayName;

        class_158(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        /** open(URI). */
        public void method_673(URI uri) {
            OPENED.add(uri.toString());
            System.out.println("opened " + uri);
        }

        /** open(File). */
        public void method_672(File file) {
            method_673(file.toURI());
        }
    }
}
