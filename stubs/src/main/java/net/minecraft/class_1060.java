package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's TextureManager (class_1060): keeps the textures registered under
 * their identifiers, so the host can list what the mod uploaded.
 */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

    /** registerTexture(Identifier, AbstractTexture): replaces (and closes) any texture already there. */
    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** Whether a texture is registered under the id. */
    public boolean hostHas(class_2960 id) {
        return textures.containsKey(id);
    }

    /** Every registered texture, in registration order. */
    public Map<class_2960, class_1044> hostRegistered() {
        return Collections.unmodifiableMap(textures);
    }

    /** Whether the id names a resource file on the class path (assets/namespace/path). */
    public static boolean hostResourceExists(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = class_1060.class.getClassLoader();
        return cl != null && cl.getResource(path) != null;
    }
}
