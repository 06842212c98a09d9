package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's PlayerSkinProvider (class_1071): the skin a profile is drawn with.
 * A profile carrying a "textures" property gets the skin and cape its (base64 JSON) value names,
 * under the same texture ids the game uses (minecraft:skins/sha1-of-url); nothing is
 * downloaded. A profile without one gets the default skin its uuid picks, as the game does.
 */
public class class_1071 {
    private static final String[] DEFAULT_NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    private final Map<UUID, class_8685> cache = new HashMap<>();

    /** getSkinTexturesSupplier(GameProfile): the profile's skin, looked up when asked. */
    public Supplier<class_8685> method_52858(GameProfile profile) {
        // Gives the profile's textures at once; the game's supplier gives the default skin until
        // the download finishes.
        return () -> method_52862(profile);
    }

    /** getSkinTextures(GameProfile). */
    public class_8685 method_52862(GameProfile profile) {
        class_8685 fromProperty = fromTexturesProperty(profile);
        if (fromProperty != null) return fromProperty;
        return hostDefaultSkin(profile.getId());
    }

    /** The default skin for a uuid (DefaultSkinHelper): one of 18, picked by the uuid's hash. */
    public static class_8685 hostDefaultSkin(UUID uuid) {
        int idx = uuid == null ? 6 + DEFAULT_NAMES.length : Math.floorMod(uuid.hashCode(), DEFAULT_NAMES.length * 2);
        boolean slim = idx < DEFAULT_NAMES.length;
        String name = DEFAULT_NAMES[idx % DEFAULT_NAMES.length];
        class_2960 tex = class_2960.method_60656("textures/entity/player/" + (slim ? "slim/" : "wide/") + name + ".png");
        return new class_8685(tex, null, null, null,
                slim ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123, true);
    }

    private class_8685 fromTexturesProperty(GameProfile profile) {
        UUID id = profile.getId();
        for (var property : profile.getProperties().get("textures")) {
            try {
                String json = new String(Base64.getDecoder().decode(property.value()), StandardCharsets.UTF_8);
                JsonObject textures = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures");
                if (textures == null || !textures.has("SKIN")) continue;
                JsonObject skin = textures.getAsJsonObject("SKIN");
                String url = skin.get("url").getAsString();
                String model = skin.has("metadata") && skin.getAsJsonObject("metadata").has("model")
                        ? skin.getAsJsonObject("metadata").get("model").getAsString() : "default";
                class_2960 cape = textures.has("CAPE") ? idFor(textures.getAsJsonObject("CAPE").get("url").getAsString()) : null;
                class_2960 elytra = textures.has("ELYTRA") ? idFor(textures.getAsJsonObject("ELYTRA").get("url").getAsString()) : null;
                class_8685 result = new class_8685(idFor(url), url, cape, elytra,
                        class_8685.class_7920.method_52856(model), false);
                if (id != null) cache.put(id, result);
                return result;
            } catch (RuntimeException e) {
                // A malformed property is skipped, as the game skips textures it cannot read.
            }
        }
        return null;
    }

    private static class_2960 idFor(String url) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return class_2960.method_60656("skins/" + sb);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
