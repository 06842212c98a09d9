package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's Knot class loader: defines the game's, Fabric's, the console's and
 * the mod's classes itself, from the class-path bytes run through the mixin transformer, so the
 * mod's mixins act on the stand-in game. Everything else (the JDK, Mixin, gson, slf4j, netty, the
 * launcher and the web API stand-in) comes from the parent, the app class loader.
 */
public final class GameClassLoader extends ClassLoader {

    static {
        registerAsParallelCapable();
    }

    /** Package prefixes this loader defines itself. */
    private static final String[] OWN = {
        "net.minecraft.", "com.mojang.", "net.fabricmc.", "org.lwjgl.", "org.midatec.", "standin.console.",
        "org.spongepowered.asm.synthetic."
    };

    private final Set<String> invalid = ConcurrentHashMap.newKeySet();

    public GameClassLoader(ClassLoader parent) {
        super("nexus-game", parent);
    }

    /** True for the classes this loader defines rather than the parent. */
    public static boolean isGameClass(String name) {
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (isGameClass(name)) {
                    c = defineGameClass(name);
                } else {
                    try {
                        c = getParent().loadClass(name);
                    } catch (ClassNotFoundException e) {
                        // a class Mixin makes up (synthetic args, inner classes of mixins)
                        c = defineGameClass(name);
                    }
                }
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return loadClass(name, false);
    }

    private Class<?> defineGameClass(String name) throws ClassNotFoundException {
        if (invalid.contains(name)) {
            throw new ClassNotFoundException(name + " (marked invalid by Mixin)");
        }
        byte[] original = readClassBytes(getParent(), name);
        byte[] bytes = original;
        IMixinTransformer transformer = NexusMixinService.transformer();
        if (transformer != null) {
            bytes = transformer.transformClassBytes(name, name, original);
        }
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String pkg = name.substring(0, dot);
            if (getDefinedPackage(pkg) == null) {
                try {
                    definePackage(pkg, null, null, null, null, null, null, null);
                } catch (IllegalArgumentException alreadyThere) {
                    // another thread defined it
                }
            }
        }
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        ProtectionDomain domain = new ProtectionDomain(new CodeSource(url, (Certificate[]) null), null, this, null);
        return defineClass(name, bytes, 0, bytes.length, domain);
    }

    /** The untransformed bytes of a class from the class path, or null if there is none. */
    static byte[] readClassBytes(ClassLoader from, String name) {
        try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    void registerInvalidClass(String name) {
        invalid.add(name.replace('/', '.'));
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name.replace('/', '.')) != null;
    }
}
