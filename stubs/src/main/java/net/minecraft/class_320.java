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

    /** getSessionId: "token:&lt;access token&gt;:&lt;uuid without dashes&gt;". */
    public String method_1675() {
        return "token:" + accessToken + ":" + (uuid == null ? "" : uuid.toString().replace("-", ""));
    }

    /** getAccountType. */
    public class_321 method_35718() { return accountType; }

    /** getXuid. */
    public Optional<String> method_38741() { return xuid; }

    /** getClientId. */
    public Optional<String> method_38740() { return clientId; }

    /** Stand-in for Session.AccountType. */
    public enum class_321 {
        field_1988("legacy"),
        field_1990("mojang"),
        field_34962("msa");

        private final String name;

        class_321(String name) { this.name = name; }

        /** getName. */
        public String method_38742() { return name; }

        /** byName (null when unknown). */
        public static class_321 method_1679(String name) {
            for (class_321 t : values()) if (t.name.equalsIgnoreCase(name)) return t;
            return null;
        }
    }
}
