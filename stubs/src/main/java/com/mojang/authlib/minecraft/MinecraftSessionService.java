package com.mojang.authlib.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.ProfileResult;

/**
 * Stand-in for authlib's MinecraftSessionService: the session server. There is none here, so every
 * profile fetch answers "no profile" (null), as the real service does for an unknown account.
 */
public interface MinecraftSessionService {
    /** fetchProfile(uuid, requireSecure): the account's profile with its properties, or null. */
    default ProfileResult fetchProfile(UUID profileId, boolean requireSecure) {
        // Unlike authlib, never asks a server; always null.
        return null;
    }

    /** getPackedTextures: the profile's "textures" property, or null. */
    default com.mojang.authlib.properties.Property getPackedTextures(GameProfile profile) {
        return profile.getProperties().get("textures").stream().findFirst().orElse(null);
    }
}
