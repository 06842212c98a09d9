/*
 * Maps channel ids to payload record classes through a lazy, cached scan: class-path roots come
 * reflectively from standin.launch.ClassPath (none if that fails), directories and jars holding
 * fabric.mod.json are read with ASM, and classes outside net/minecraft/ and standin/ that declare
 * class_8710 directly are loaded and indexed by each non-null static class_9154 field's text, the
 * first class kept on duplicates. codecOf returns the first static class_9139 field or throws.
 * build fills a record's canonical constructor from JSON, recursing into lists, nested records and
 * enums by case-insensitive name, with 0, false, "", an empty list, the first enum constant or
 * null for absent or JSON-null values. roundTrip encodes into a fresh class_9129, notes its
 * readable byte count and decodes from the same buffer.
 */
package standin.console;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.objectweb.asm.ClassReader;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Host-side help for the console's {@code packet} command (not part of the game): finds the
 * payload class of a channel id among the mods' classes (a record implementing class_8710 with a
 * static id field of that channel), builds a payload from JSON fields, and runs it through its
 * codec over a class_9129 buffer as the connection would.
 */
final class Payloads {

    private static Map<String, Class<?>> byId;

    private Payloads() {
    }

    /** The payload class whose static class_9154 id names this channel, or null. */
    static synchronized Class<?> payloadClass(String channel) {
        if (byId == null) {
            byId = scan();
        }
        return byId.get(channel);
    }

    /** The codec: the registry's if the host can read it, else the class's static class_9139 field. */
    @SuppressWarnings("unchecked")
    static class_9139<class_9129, Object> codecOf(Class<?> payloadClass) throws IllegalAccessException {
        for (Field f : payloadClass.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && class_9139.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return (class_9139<class_9129, Object>) f.get(null);
            }
        }
        throw new IllegalStateException(payloadClass.getName() + " has no static codec field");
    }

    /** Encodes the payload and decodes it again, as it would arrive from the server. */
    static Object roundTrip(Object payload, class_9139<class_9129, Object> codec, StringBuilder note) {
        class_9129 buf = class_9129.hostEmpty();
        codec.encode(buf, payload);
        note.append(buf.readableBytes()).append(" bytes");
        return codec.decode(buf);
    }

    /** Builds a record of the given class from JSON; absent fields get 0, false, "" or []. */
    static Object build(Class<?> type, JsonObject json) throws ReflectiveOperationException {
        if (!type.isRecord()) {
            throw new IllegalArgumentException(type.getName() + " is not a record");
        }
        RecordComponent[] parts = type.getRecordComponents();
        Class<?>[] types = new Class<?>[parts.length];
        Object[] values = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            types[i] = parts[i].getType();
            JsonElement el = json == null ? null : json.get(parts[i].getName());
            values[i] = value(parts[i].getType(), parts[i].getGenericType(), el);
        }
        Constructor<?> ctor = type.getDeclaredConstructor(types);
        ctor.setAccessible(true);
        return ctor.newInstance(values);
    }

    private static Object value(Class<?> type, Type generic, JsonElement el) throws ReflectiveOperationException {
        boolean absent = el == null || el.isJsonNull();
        if (type == int.class || type == Integer.class) {
            return absent ? 0 : el.getAsInt();
        }
        if (type == long.class || type == Long.class) {
            return absent ? 0L : el.getAsLong();
        }
        if (type == boolean.class || type == Boolean.class) {
            return !absent && el.getAsBoolean();
        }
        if (type == float.class || type == Float.class) {
            return absent ? 0f : el.getAsFloat();
        }
        if (type == double.class || type == Double.class) {
            return absent ? 0d : el.getAsDouble();
        }
        if (type == byte.class || type == Byte.class) {
            return absent ? (byte) 0 : el.getAsByte();
        }
        if (type == short.class || type == Short.class) {
            return absent ? (short) 0 : el.getAsShort();
        }
        if (type == String.class) {
            return absent ? "" : el.isJsonPrimitive() ? el.getAsString() : el.toString();
        }
        if (List.class.isAssignableFrom(type)) {
            List<Object> out = new ArrayList<>();
            if (!absent) {
                Type item = generic instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : Object.class;
                Class<?> itemClass = item instanceof Class<?> c ? c
                        : item instanceof ParameterizedType p ? (Class<?>) p.getRawType() : Object.class;
                JsonArray arr = el.getAsJsonArray();
                for (JsonElement e : arr) {
                    out.add(value(itemClass, item, e));
                }
            }
            return List.copyOf(out);
        }
        if (type.isRecord()) {
            return build(type, absent ? new JsonObject() : el.getAsJsonObject());
        }
        if (type.isEnum()) {
            if (absent) {
                return type.getEnumConstants()[0];
            }
            for (Object c : type.getEnumConstants()) {
                if (((Enum<?>) c).name().equalsIgnoreCase(el.getAsString())) {
                    return c;
                }
            }
            throw new IllegalArgumentException("no " + type.getSimpleName() + " " + el);
        }
        if (absent) {
            return null;
        }
        throw new IllegalArgumentException("cannot build a " + type.getName() + " from JSON");
    }

    // ---- finding the payload classes ----

    private static Map<String, Class<?>> scan() {
        Map<String, Class<?>> out = new HashMap<>();
        ClassLoader game = Payloads.class.getClassLoader();
        for (String name : candidateClasses()) {
            try {
                Class<?> c = Class.forName(name, true, game);
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == class_8710.class_9154.class) {
                        f.setAccessible(true);
                        Object id = f.get(null);
                        if (id != null) {
                            out.putIfAbsent(id.toString(), c);
                        }
                    }
                }
            } catch (Throwable ignored) {
                // a class that does not load is no payload we can send
            }
        }
        return out;
    }

    /** Names of the non-game classes on the class path that implement class_8710 directly. */
    private static Set<String> candidateClasses() {
        Set<String> out = new LinkedHashSet<>();
        for (URL url : classPathRoots()) {
            try {
                File file = new File(url.toURI());
                if (file.isDirectory()) {
                    try (Stream<Path> walk = Files.walk(file.toPath())) {
                        for (Path p : (Iterable<Path>) walk::iterator) {
                            if (p.toString().endsWith(".class")) {
                                check(Files.readAllBytes(p), out);
                            }
                        }
                    }
                } else if (file.isFile() && file.getName().endsWith(".jar") && hasModJson(file)) {
                    try (JarFile jar = new JarFile(file)) {
                        Enumeration<JarEntry> en = jar.entries();
                        while (en.hasMoreElements()) {
                            JarEntry e = en.nextElement();
                            if (e.getName().endsWith(".class")) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    check(in.readAllBytes(), out);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // an unreadable entry adds nothing
            }
        }
        return out;
    }

    private static boolean hasModJson(File jar) throws IOException {
        try (JarFile jf = new JarFile(jar)) {
            return jf.getEntry("fabric.mod.json") != null;
        }
    }

    private static void check(byte[] bytes, Set<String> out) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName();
        if (name.startsWith("net/minecraft/") || name.startsWith("standin/")) {
            return;
        }
        for (String itf : reader.getInterfaces()) {
            if (itf.equals("net/minecraft/class_8710")) {
                out.add(name.replace('/', '.'));
            }
        }
    }

    private static URL[] classPathRoots() {
        try {
            Class<?> cp = Class.forName("standin.launch.ClassPath");
            java.lang.reflect.Method m = cp.getDeclaredMethod("urls");
            m.setAccessible(true);
            return (URL[]) m.invoke(null);
        } catch (ReflectiveOperationException e) {
            return new URL[0];
        }
    }
}
