package com.mojang.authlib.yggdrasil;

import java.util.Set;

import com.mojang.authlib.GameProfile;

/** Stand-in for authlib's ProfileResult: a fetched profile (and the actions the account must take, none here). */
public record ProfileResult(GameProfile profile, Set<String> actions) {
    public ProfileResult(GameProfile profile) {
        this(profile, Set.of());
    }
}
