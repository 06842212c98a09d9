package org.midatec.nexus.ui;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_8685;

import org.midatec.nexus.NexusClient;

/**
 * Resolves the local player's own skin.
 *
 * <p>The skin is first looked up from the game-held profile. If that profile carries no
 * {@code textures} property, the profile of the player's uuid is fetched once,
 * asynchronously, from the session service, and the lookup is rebuilt from the fetched
 * profile once it arrives.</p>
 */
final class LocalSkin {

    /**
     * Both fields are volatile because the async fetch replaces the supplier from another thread
     * while render reads it.
     */
    private static volatile Supplier<class_8685> supplier;
    private static volatile boolean fetchStarted;

    private LocalSkin() {}

    /**
     * The local player's skin. Starts from the game-held profile and — if that profile lacks
     * its textures property — switches to the fetched profile's skin once the async fetch lands.
     */
    static class_8685 get(class_310 mc) {
        Supplier<class_8685> s = supplier;
        if (s == null) {
            // The first call caches a lookup from the game-held profile straight away, so a skin
            // is always returned while the fetch is pending.
            s = supplier = mc.method_1582().method_52858(mc.method_53462());
            ensureFetched(mc);
        }
        return s.get();
    }

    private static void ensureFetched(class_310 mc) {
        if (fetchStarted) return;
        // The flag is set before any early return, so the fetch is tried at most once per run,
        // even when textures exist or the uuid is absent.
        fetchStarted = true;

        GameProfile current = mc.method_53462();
        // Already carries textures? The direct lookup works, no fetch.
        if (!current.getProperties().get("textures").isEmpty()) return;

        UUID uuid = mc.method_1548().method_44717();
        if (uuid == null) return; // no uuid: nothing to look up, keep the default skin

        // The blocking profile fetch runs on a background executor and not on the render thread.
        CompletableFuture.supplyAsync(() -> mc.method_1495().fetchProfile(uuid, false), class_156.method_55473())
            .thenAccept(result -> {
                // A null result keeps the current lookup, which is the default skin.
                if (result == null) return;
                // Rebuild the lookup against the fetched profile.
                supplier = mc.method_1582().method_52858(result.profile());
            })
            .exceptionally(t -> {
                NexusClient.LOGGER.warn("Skin profile fetch failed -- keeping the default skin", t);
                return null;
            });
    }
}
