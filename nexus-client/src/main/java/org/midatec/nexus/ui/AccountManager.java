/*
 * Keeps a list of game accounts in a launcher-shared accounts.json and swaps the running client's
 * session to one of them. Every path getter resolves the data directory again with
 * getLauncherDataDir, so reads and writes follow whichever directory wins at that moment.
 * getAccounts is the only reader, and it may also write: it adds the live session's account when
 * that account is missing. switchAccount builds a new User, installs it through a mixin bridge or
 * a direct field write, and then records the choice in account.json through saveActiveAccount.
 */
package org.midatec.nexus.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

import org.midatec.nexus.NexusClient;

import sun.misc.Unsafe;

/**
 * Central manager for Minecraft accounts and active session swapping.
 * Mirrors the multi-account tracking structure of NexusLauncher.
 */
public final class AccountManager {
    /**
     * One pretty-printing Gson instance is shared by every read and write of both JSON files.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Represents a stored account record in accounts.json. */
    public static class AccountRecord {
        /**
         * Either the dashed form or 32 bare hex digits can be stored here, because getUUID accepts
         * both.
         */
        public String uuid;
        public String username;
        /**
         * A null value, an empty string or "0" all mark the record as offline in isOffline.
         */
        public String access_token;
        public String refresh_token;
        public long expires_at;
        public boolean pending_approval;
        public String email;
        /**
         * Gson builds records through the no-arg constructor, so entries whose JSON lacks this key
         * still read back as true.
         */
        public boolean owns_java = true;

        // Optional metadata for Xbox/Microsoft accounts
        public String xuid;
        public String gamertag;

        /**
         * Gson needs this constructor so that field initialisers such as owns_java run before the
         * JSON values are set.
         */
        public AccountRecord() {}

        /**
         * A null token becomes "0", so records built from a session that has no token count as
         * offline.
         */
        public AccountRecord(String username, String uuid, String accessToken) {
            this.username = username;
            this.uuid = uuid;
            this.access_token = accessToken != null ? accessToken : "0";
            this.refresh_token = "";
            this.expires_at = 253402300799L; // year 9999 (never expires)
            this.owns_java = true;
        }

        /**
         * Falls back to the name-based offline UUID when the string is missing, empty or cannot be
         * parsed; a null username hashes as "Player".
         */
        public UUID getUUID() {
            if (uuid != null && !uuid.isEmpty()) {
                try {
                    String clean = uuid.replace("-", "");
                    // With 32 hex digits, for example a dashed UUID once its four dashes are
                    // stripped, the first 16 digits become the high long and the last 16 the low
                    // long. parseUnsignedLong is used so that digits starting at 8 or above do not
                    // overflow.
                    if (clean.length() == 32) {
                        return new UUID(
                            Long.parseUnsignedLong(clean.substring(0, 16), 16),
                            Long.parseUnsignedLong(clean.substring(16, 32), 16)
                        );
                    }
                    // Any other length goes to UUID.fromString, and a failure there drops through
                    // to the hash below.
                    return UUID.fromString(uuid);
                } catch (Exception ignored) {
                    // fallback below
                }
            }
            // Generate deterministic offline UUID using standard Minecraft hash formatter
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + (username != null ? username : "Player"))
                .getBytes(StandardCharsets.UTF_8));
        }

        public boolean isOffline() {
            return access_token == null || access_token.equals("0") || access_token.isEmpty();
        }
    }

    private AccountManager() {}

    /**
     * Checks in this order: the game directory and up to four of its ancestors, the first one
     * holding accounts.json; then the OS-specific launcher folder, accepted if it is a directory
     * or holds accounts.json; then ~/.nexus-launcher if it is a directory; and last the OS default
     * path, even if it does not exist.
     */
    public static Path getLauncherDataDir() {
        // Try game dir up to 5 parent levels
        try {
            Path current = FabricLoader.getInstance().getGameDir();
            // Five checks at most, from the game directory itself up to its fourth ancestor; the
            // loop stops early once getParent returns null at the filesystem root.
            for (int i = 0; i < 5 && current != null; i++) {
                if (Files.exists(current.resolve("accounts.json"))) {
                    return current;
                }
                current = current.getParent();
            }
        } catch (Throwable ignored) {}

        // An empty home makes these paths relative to the working directory.
        String home = System.getProperty("user.home", "");
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

        if (os.contains("mac")) {
            Path mp = Paths.get(home, "Library", "Application Support", "NexusLauncher");
            if (Files.isDirectory(mp) || Files.exists(mp.resolve("accounts.json"))) return mp;
        } else if (os.contains("win")) {
            String ev = System.getenv("APPDATA");
            if (ev != null) {
                Path wp = Paths.get(ev, "NexusLauncher");
                if (Files.isDirectory(wp) || Files.exists(wp.resolve("accounts.json"))) return wp;
            }
            Path wp2 = Paths.get(home, "AppData", "Roaming", "NexusLauncher");
            if (Files.isDirectory(wp2) || Files.exists(wp2.resolve("accounts.json"))) return wp2;
        } else {
            String xdg = System.getenv("XDG_DATA_HOME");
            if (xdg != null) {
                Path xp = Paths.get(xdg, "NexusLauncher");
                if (Files.isDirectory(xp) || Files.exists(xp.resolve("accounts.json"))) return xp;
            }
            Path lp = Paths.get(home, ".local", "share", "NexusLauncher");
            if (Files.isDirectory(lp) || Files.exists(lp.resolve("accounts.json"))) return lp;
        }

        // Ultimate fallback: ~/.nexus-launcher, or matching current OS standard
        Path dotNexus = Paths.get(home, ".nexus-launcher");
        // This is a directory check only, with no check for accounts.json.
        if (Files.isDirectory(dotNexus)) return dotNexus;

        // The choice repeats the OS test above, so a fresh install lands in the platform's usual
        // folder, where saveAccounts will then create it.
        if (os.contains("mac")) {
            return Paths.get(home, "Library", "Application Support", "NexusLauncher");
        } else if (os.contains("win")) {
            String ev = System.getenv("APPDATA");
            return ev != null ? Paths.get(ev, "NexusLauncher") : Paths.get(home, "AppData", "Roaming", "NexusLauncher");
        } else {
            return Paths.get(home, ".local", "share", "NexusLauncher");
        }
    }

    public static Path getAccountsFilePath() {
        return getLauncherDataDir().resolve("accounts.json");
    }

    public static Path getActiveAccountFilePath() {
        return getLauncherDataDir().resolve("account.json");
    }

    /** Returns the active account matching the current session name, or defaults to the first in the list. */
    public static AccountRecord getActiveAccount() {
        // The match ignores case. With no match it returns the first stored record, and with an
        // empty list it returns null.
        Minecraft mc = Minecraft.getInstance();
        String currentName = mc != null && mc.getUser() != null ? mc.getUser().getName() : null;

        // Calling getAccounts here can add the live session's account to accounts.json and write
        // the file as a side effect.
        List<AccountRecord> list = getAccounts();
        if (currentName != null) {
            for (AccountRecord a : list) {
                if (a.username != null && a.username.equalsIgnoreCase(currentName)) {
                    return a;
                }
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** Reads the list of accounts from file, and includes the current Minecraft session account if absent. */
    public static List<AccountRecord> getAccounts() {
        // A missing file yields an empty list. A JSON literal null parses to null and also yields
        // an empty list.
        List<AccountRecord> list = new ArrayList<>();
        Path p = getAccountsFilePath();
        // Set only when the file exists but cannot be read or parsed; it stops the save below from
        // replacing that file with just the session account.
        boolean unreadable = false;
        if (Files.exists(p)) {
            try {
                String raw = Files.readString(p);
                Type type = new TypeToken<List<AccountRecord>>() {}.getType();
                List<AccountRecord> parsed = GSON.fromJson(raw, type);
                if (parsed != null) list.addAll(parsed);
            } catch (Throwable t) {
                NexusClient.LOGGER.warn("Failed to parse accounts.json: " + t.getMessage());
                unreadable = true;
            }
        }

        // Registry fallback: ensure the *currently active* Minecraft session account is present
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc != null && mc.getUser() != null) {
                User u = mc.getUser();
                String name = u.getName();
                boolean exists = false;
                for (AccountRecord a : list) {
                    if (a.username != null && a.username.equalsIgnoreCase(name)) {
                        exists = true;
                        break;
                    }
                }
                // Blank names and "?" are skipped, so a session without a real name never reaches
                // the file.
                if (!exists && name != null && !name.isEmpty() && !name.equals("?")) {
                    // A null profile id is stored as "", and getUUID then falls back to the
                    // offline hash of the name.
                    AccountRecord cur = new AccountRecord(
                        name,
                        u.getProfileId() != null ? u.getProfileId().toString() : "",
                        u.getAccessToken()
                    );
                    cur.xuid = u.getXuid().orElse(null);
                    // The session account goes first, so getActiveAccount's fall-back to the first
                    // record picks it.
                    list.add(0, cur);
                    // An unreadable file is not overwritten, so the accounts stored in it are kept.
                    if (!unreadable) saveAccounts(list); // save to persist it
                }
            }
        } catch (Throwable ignored) {}

        return list;
    }

    /** Persist account records to file. */
    public static void saveAccounts(List<AccountRecord> list) {
        // Failures are logged, not thrown, so callers cannot tell whether the write succeeded.
        try {
            Path p = getAccountsFilePath();
            if (p.getParent() != null) Files.createDirectories(p.getParent());
            Files.writeString(p, GSON.toJson(list));
        } catch (Throwable t) {
            NexusClient.LOGGER.error("Failed to save accounts.json", t);
        }
    }

    /** Persist active account to account.json in NexusLauncher-compatible format. */
    public static void saveActiveAccount(AccountRecord acc) {
        // A null account writes nothing, and no error is logged.
        if (acc == null) return;
        try {
            Path p = getActiveAccountFilePath();
            if (p.getParent() != null) Files.createDirectories(p.getParent());

            Map<String, Object> map = new LinkedHashMap<>();
            // Write access_token as "0" (string) instead of null so the field is always present
            map.put("access_token", acc.access_token != null ? acc.access_token : "0");
            map.put("username", acc.username != null ? acc.username : "");
            // The UUID is written without dashes, for example 8-4-4-4-12 groups become 32 hex
            // digits, and the key order is kept by the LinkedHashMap.
            map.put("uuid", acc.uuid != null ? acc.uuid.replace("-", "") : "");

            Files.writeString(p, GSON.toJson(map));
        } catch (Throwable t) {
            NexusClient.LOGGER.error("Failed to save active account.json", t);
        }
    }

    /** Adds a basic offline username to the front of the accounts list. */
    public static AccountRecord addOfflineAccount(String username) {
        // Returns null for a null name, a blank name after trimming, or a name longer than 16
        // characters.
        if (username == null) return null;
        String name = username.trim();
        if (name.isEmpty() || name.length() > 16) return null;

        // Uses the same "OfflinePlayer:" hash as getUUID's fall-back, so the stored UUID and a
        // recomputed one agree.
        UUID offlineUuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        AccountRecord acc = new AccountRecord(name, offlineUuid.toString(), "0");

        // A stored record with the same name in any case, online or not, is replaced by this
        // offline one.
        List<AccountRecord> list = getAccounts();
        // Prevent duplicate usernames
        list.removeIf(a -> a.username != null && a.username.equalsIgnoreCase(name));
        list.add(0, acc);
        saveAccounts(list);

        return acc;
    }

    /** Removes an account from the registry file. */
    public static void removeAccount(String username) {
        if (username == null) return;
        // The list is written only when something was removed. While the live session still uses
        // that name, the next getAccounts call adds it back.
        List<AccountRecord> list = getAccounts();
        if (list.removeIf(a -> a.username != null && a.username.equalsIgnoreCase(username))) {
            saveAccounts(list);
        }
    }

    /**
     * Swaps the in-memory Minecraft session to the specified account.
     * Uses the AccountSessionBridge if available, otherwise falls back to
     * writing the session field via Unsafe or reflection.
     */
    public static boolean switchAccount(Minecraft mc, AccountRecord acc) {
        // Returns false for null arguments or any exception. Otherwise it returns whether the
        // session was actually installed.
        if (mc == null || acc == null) return false;

        try {
            UUID uuid = acc.getUUID();
            // An empty or null token becomes "0", the same offline marker the record constructor
            // uses.
            String token = (acc.access_token != null && !acc.access_token.isEmpty()) ? acc.access_token : "0";
            Optional<String> xuid = (acc.xuid != null && !acc.xuid.isEmpty()) ? Optional.of(acc.xuid) : Optional.empty();
            Optional<String> clientId = Optional.of("nexus");

            User newUser = new User(acc.username, uuid, token, xuid, clientId);

            boolean set = false;
            // The bridge is present only if the mixin added the interface to Minecraft; otherwise
            // the field is written directly.
            if (mc instanceof AccountSessionBridge bridge) {
                bridge.nexus$setSession(newUser);
                set = true;
            } else {
                set = applyViaReflection(mc, newUser);
            }

            // Always clear the skin cache so skins re-fetch for the new account's UUID.
            LocalSkin.reset();
            // Persist as active account to file
            saveActiveAccount(acc);

            NexusClient.LOGGER.info("Switched Minecraft account to: {} ({})", acc.username, uuid);
            return set;
        } catch (Throwable t) {
            NexusClient.LOGGER.error("Failed switching account to " + acc.username, t);
            return false;
        }
    }

    /** Fallback: uses Unsafe to bypass final field modifier. */
    private static boolean applyViaReflection(Minecraft mc, User newUser) {
        // Takes the first declared field whose type is exactly User and returns false if there is
        // none; a failed setAccessible or set reaches the outer catch and also returns false.
        try {
            // Find the first field of type User
            Field userField = null;
            for (Field f : Minecraft.class.getDeclaredFields()) {
                if (f.getType() == User.class) {
                    userField = f;
                    break;
                }
            }
            if (userField != null) {
                // Try Unsafe first
                try {
                    Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
                    unsafeField.setAccessible(true);
                    Unsafe unsafe = (Unsafe) unsafeField.get(null);
                    // The value is written at the field's memory offset, which ignores the final
                    // modifier that reflection's set would enforce.
                    long offset = unsafe.objectFieldOffset(userField);
                    unsafe.putObject(mc, offset, newUser);
                    return true;
                } catch (Throwable unsafeFail) {
                    // Fall back to setAccessible
                    userField.setAccessible(true);
                    // Used only when the offset write above throws.
                    userField.set(mc, newUser);
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            NexusClient.LOGGER.error("Reflection session swap fallback failed", t);
            return false;
        }
    }
}
