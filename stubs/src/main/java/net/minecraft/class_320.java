/*
 * Account fields are fixed at construction; this stub has getters only for name, uuid and token,
 * unlike the game's Session.
 */
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/**
 * Stand-in for Minecraft's Session (class_320): the signed-in account's name, uuid, access token
 * and account type.
 */
public class class_320 {
    private final String username;
    private final UUID uuid;
    private final String accessToken;
    private final Optional<String> xuid;
    private final Optional<String> clientId;
    private final class_321 accountType;

    public class_320(String username, UUID uuid, String accessToken, Optional<String> xuid,
                     Optional<String> clientId, class_321 accountType) {
        this.username = username;
        this.uuid = uuid;
        this.accessToken = accessToken;
        this.xuid = xuid;
        this.clientId = clientId;
        this.accountType = accountType;
    }

    /** getUsername. */
    public String method_1676() { return username; }

    /** getUuidOrNull. */
    public UUID method_44717() { return uuid; }

    /** getAccessToken. */
    public String method_1674() { return accessToken; }

    /** Stand-in for Session.AccountType. */
    public enum class_321 {
        field_34962("msa");

        private final String name;

        class_321(String name) { this.name = name; }
    }
}
