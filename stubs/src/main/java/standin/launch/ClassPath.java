package standin.launch;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * The host's view of the class path (Fabric Loader's job): the entries of java.class.path, with a
 * manifest-only jar (as Maven Surefire makes) opened up into its Class-Path entries. Class bytes
 * themselves are always read through the app class loader, so this is only for reporting.
 */
public final class ClassPath {

    private ClassPath() {
    }

    public static URL[] urls() {
        List<URL> out = new ArrayList<>();
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            File file = new File(entry);
            try {
                out.add(file.toURI().toURL());
                if (file.isFile() && file.getName().endsWith(".jar")) {
                    addManifestClassPath(file, out);
                }
            } catch (IOException ignored) {
                // an unreadable entry adds nothing
            }
        }
        return out.toArray(new URL[0]);
    }

    private static void addManifestClassPath(File jar, List<URL> out) throws IOException {
        try (JarFile jf = new JarFile(jar)) {
            Manifest mf = jf.getManifest();
            String extra = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
            if (extra == null) {
                return;
            }
            for (String part : extra.trim().split("\\s+")) {
                try {
                    // Class-Path entries are URLs relative to the jar itself
                    out.add(new URL(jar.toURI().toURL(), part));
                } catch (MalformedURLException ignored) {
                    // skip it
                }
            }
        }
    }
}
