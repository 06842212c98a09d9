package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's ResourcePackManager (class_3283): the packs there are ("vanilla"
 * plus each folder or .zip in the resource pack directory, as "file/NAME") and which are on.
 */
public class class_3283 {
    private Path packDir;
    private final Set<String> available = new LinkedHashSet<>();
    private final Set<String> enabled = new LinkedHashSet<>();

    /** A manager with only the built-in pack until a directory is scanned ({@link #hostScan}). */
    public class_3283() {
        this(null);
    }

    /** A manager over the given resource pack directory (may be null: vanilla only). */
    public class_3283(Path packDir) {
        this.packDir = packDir;
        enabled.add("vanilla");
        method_14445();
    }

    /** scanPacks: reads the pack directory again; packs that are gone are turned off. */
    public void method_14445() {
        available.clear();
        // Only vanilla is built in here; the game also offers built-in packs such as
        // programmer_art and high_contrast.
        available.add("vanilla");
        if (packDir != null && Files.isDirectory(packDir)) {
            try (Stream<Path> s = Files.list(packDir)) {
                s.sorted().forEach(p -> {
                    String n = p.getFileName().toString();
                    if (Files.isDirectory(p) || n.endsWith(".zip")) available.add("file/" + n);
                });
            } catch (IOException e) {
                // An unreadable directory leaves only the built-in pack, as the game would.
            }
        }
        enabled.retainAll(available);
    }

    /** Scans the given resource pack directory from now on (the pack screen passes its folder). */
    public void hostScan(Path dir) {
        this.packDir = dir;
        method_14445();
    }

    /** getIds: every pack there is. */
    public Collection<String> method_29206() {
        return new ArrayList<>(available);
    }

    /** getEnabledIds: the packs that are on, in order. */
    public Collection<String> method_29210() {
        return new ArrayList<>(enabled);
    }

    /** setEnabledProfiles(ids): turns on exactly these (unknown ids are left out). */
    public void method_14447(Collection<String> ids) {
        enabled.clear();
        for (String id : ids) if (available.contains(id)) enabled.add(id);
    }

    @Override
    public String toString() {
        List<String> on = new ArrayList<>(enabled);
        return "ResourcePackManager" + on;
    }
}
