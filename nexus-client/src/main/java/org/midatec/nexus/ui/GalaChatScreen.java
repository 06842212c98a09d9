/*
 * Shows a two-pane chat panel. The sidebar lists either active contacts or saved archives, and the
 * message pane shows scrolling bubbles, a header and, for active chats only, an input field with a
 * send button. All state is held in memory and mirrored to three files (blocked.txt,
 * saved_chats.tsv, active_chats.tsv) in a per-account directory. Each action that changes state
 * rewrites the affected file at once. Layout fields are set in method_25426 and then read by the
 * click, scroll and render methods, while updateButtons keeps the controls in step with
 * viewingSaved, the selected contact and its blocked flag.
 */
package org.midatec.nexus.ui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public class GalaChatScreen extends class_437 {

    /**
     * Packed ARGB colours passed straight to the fill calls; the top byte is the alpha.
     */
    private static final int BORDER = 0xFF2A2D45;
    private static final int BG_PANEL = 0xF20D0F1C;
    private static final int MSG_SELF_BG = 0xD9581C87;
    private static final int MSG_OTHER_BG = 0xF01A1D31;
    private static final int MSG_ARCHIVE_BG = 0xEE1E2438;

    /**
     * Read on every call, so text and fills drawn during render follow the current theme. Buttons
     * receive the value only once, when method_25426 builds them.
     */
    private static int getAccent() {
        return NexusBackdrop.getTheme().accent;
    }
    /**
     * Shared static formatter, used only from the render path. It formats in the JVM's default
     * time zone.
     */
    private static final SimpleDateFormat TIME_FMT = new SimpleDateFormat("HH:mm");

    private final class_437 parent;

    /**
     * Panel corners, computed in method_25426. They stay zero until it runs, so hit tests and
     * drawing depend on it running first.
     */
    private int px1, py1, px2, py2;
    /**
     * Sidebar width in pixels; the chat pane begins at px1 + sidebarW.
     */
    private int sidebarW = 126;
    private int chatX1, chatX2;

    /**
     * One chat line. isSelf alone decides which side the bubble sits on and its colour; the sender
     * is only printed for messages from others.
     */
    public static class ChatMessage {
        public String sender, text;
        public long time;
        public boolean isSelf;

        public ChatMessage(String sender, String text, long time, boolean isSelf) {
            this.sender = sender; this.text = text; this.time = time; this.isSelf = isSelf;
        }
    }

    public static class Contact {
        public String username;
        public boolean online;
        public boolean blocked;
        /**
         * Kept oldest to newest. The last entry becomes the sidebar snippet and is drawn lowest in
         * the pane.
         */
        public List<ChatMessage> messages = new ArrayList<>();

        public Contact(String username, boolean online) {
            this.username = username;
            this.online = online;
            this.blocked = false;
        }
    }

    /**
     * Sidebar order: row i in active mode is contacts.get(i), and selectedContactIdx indexes this
     * list.
     */
    private final List<Contact> contacts = new ArrayList<>();
    /**
     * Keyed by the contact username exactly as stored, so lookups are case-sensitive. Insertion
     * order is kept, so saved-tab rows, click indexes and file order all agree.
     */
    private final Map<String, List<ChatMessage>> savedArchives = new LinkedHashMap<>();
    /**
     * Case-sensitive name set, persisted to blocked.txt. Each Contact.blocked is copied from it
     * when the contact is created.
     */
    private final Set<String> blockedUsernames = new HashSet<>();

    /**
     * Selects which data set the sidebar, the pane and the visible buttons use: contacts when
     * false, savedArchives when true.
     */
    private boolean viewingSaved = false;
    private int selectedContactIdx = 0;
    /**
     * Null until a saved row is clicked or the Saved tab picks the first archive.
     */
    private String selectedSavedUsername = null;

    private class_342 inputField;
    /**
     * Pixel offset from the bottom-anchored view. At 0 the newest message rests at the bottom,
     * larger values reveal older ones, and render clamps it to getMaxScroll.
     */
    private double scroll = 0.0;

    /**
     * Text shown above the messages until bannerExpiry. While the banner is live it also pushes
     * the message area down by 22 pixels.
     */
    private String statusBanner = "";
    private long bannerExpiry = 0L;

    private NexusButton btnClose;
    private NexusButton btnReport;
    private NexusButton btnBlock;
    private NexusButton btnClear;
    private NexusButton btnSave;
    private NexusButton btnRestore;
    private NexusButton btnSend;

    private NexusButton tabActiveBtn;
    private NexusButton tabSavedBtn;

    /**
     * Blocked names load first so the active-chat loader can mark contacts blocked as it creates
     * them. Archives load before the active chats but are independent of them.
     */
    public GalaChatScreen(class_437 parent) {
        super(class_2561.method_43470("Gala Chat"));
        this.parent = parent;
        loadBlockedFromDisk();
        loadArchivesFromDisk();
        loadActiveChatsFromDisk();
    }

    public static String getSelfUsername() {
        class_310 mc = class_310.method_1551();
        // Falls back to the literal "You" when no client or user is available. That literal is
        // then used as the sender of new messages and for the self comparisons.
        return mc != null && mc.method_1548() != null ? mc.method_1548().method_1676() : "You";
    }

    // Storage key per account: sanitized name plus the profile UUID when one is known.
    public static String getAccountScope() {
        // Example: name " Ab.Cd " with a UUID becomes "acct_ab_cd_" followed by the 32 lowercase
        // hex digits of the UUID with its dashes removed. Without a usable UUID it is just
        // "acct_ab_cd".
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.method_1548() != null) {
            class_320 user = mc.method_1548();
            String name = user.method_1676() != null ? user.method_1676().trim() : "Player";
            UUID uuid = user.method_44717();
            String cleanUser = sanitizeKey(name);
            // The UUID string compared here counts as absent, so the key falls back to the
            // name-only form.
            String cleanUuid = (uuid != null && !uuid.toString().equals("00000000-0000-0000-0000-000000000000")) 
                ? uuid.toString().replace("-", "").toLowerCase(Locale.ROOT) : "";
            if (!cleanUuid.isEmpty()) {
                return "acct_" + cleanUser + "_" + cleanUuid;
            }
            return "acct_" + cleanUser;
        }
        return "account_signed_out";
    }

    /**
     * Trims, lowercases, then turns every character outside a-z, 0-9, underscore and hyphen into
     * "_"; for example "Ab.Cd" gives "ab_cd". A null name gives "unknown".
     */
    private static String sanitizeKey(String raw) {
        if (raw == null) return "unknown";
        return raw.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_\\-]", "_");
    }

    /**
     * The scope is recomputed on every call, so each load and save uses the account signed in at
     * that moment. Without a client directory, or if reading it throws, the path is relative to
     * the working directory.
     */
    private Path getStorageDir() {
        String scope = getAccountScope();
        try {
            class_310 mc = class_310.method_1551();
            if (mc != null && mc.field_1697 != null) {
                return mc.field_1697.toPath().resolve("gala-chat").resolve("accounts").resolve(scope);
            }
        } catch (Throwable ignored) {}
        return Path.of("gala-chat", "accounts", scope);
    }

    /**
     * One username per line, trimmed, with blank lines skipped. A read failure is swallowed,
     * leaving the set empty or partly filled.
     */
    private void loadBlockedFromDisk() {
        blockedUsernames.clear();
        try {
            Path p = getStorageDir().resolve("blocked.txt");
            if (Files.exists(p)) {
                List<String> lines = Files.readAllLines(p);
                for (String l : lines) {
                    String u = l.trim();
                    if (!u.isEmpty()) blockedUsernames.add(u);
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Files.write with no options creates or truncates the file. Line order follows the HashSet's
     * iteration order, which is unspecified.
     */
    private void saveBlockedToDisk() {
        try {
            Path dir = getStorageDir();
            Files.createDirectories(dir);
            Files.write(dir.resolve("blocked.txt"), blockedUsernames);
        } catch (Throwable ignored) {}
    }

    // Line format: contact \t sender \t time \t text
    private void loadArchivesFromDisk() {
        // A limit of 4 keeps any further tabs inside the text field. Lines with fewer than four
        // fields are skipped, and a bad time value throws into the catch below. That stops the
        // loop, keeping only the messages read before it.
        savedArchives.clear();
        try {
            Path p = getStorageDir().resolve("saved_chats.tsv");
            if (Files.exists(p)) {
                List<String> lines = Files.readAllLines(p);
                for (String line : lines) {
                    String[] parts = line.split("\t", 4);
                    if (parts.length >= 4) {
                        String contact = parts[0];
                        String sender = parts[1];
                        long time = Long.parseLong(parts[2]);
                        String text = parts[3];
                        // The file stores no isSelf column, so it is rebuilt by a case-insensitive
                        // match between the sender and the current username.
                        boolean isSelf = sender.equalsIgnoreCase(getSelfUsername());
                        savedArchives.computeIfAbsent(contact, k -> new ArrayList<>()).add(new ChatMessage(sender, text, time, isSelf));
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Rewrites the whole archive file from memory. Tabs and newlines in the text become spaces, so
     * each message stays on one line and splits back into the same fields.
     */
    private void saveArchivesToDisk() {
        try {
            Path dir = getStorageDir();
            Files.createDirectories(dir);
            List<String> lines = new ArrayList<>();
            for (Map.Entry<String, List<ChatMessage>> e : savedArchives.entrySet()) {
                String contact = e.getKey();
                for (ChatMessage m : e.getValue()) {
                    lines.add(contact + "\t" + m.sender + "\t" + m.time + "\t" + m.text.replace("\t", " ").replace("\n", " "));
                }
            }
            Files.write(dir.resolve("saved_chats.tsv"), lines);
        } catch (Throwable ignored) {}
    }

    // Line format: contact \t sender \t time \t isSelf \t text
    private void loadActiveChatsFromDisk() {
        // Clearing first means a reload replaces the contacts rather than appending to them.
        contacts.clear();
        try {
            Path p = getStorageDir().resolve("active_chats.tsv");
            if (Files.exists(p)) {
                List<String> lines = Files.readAllLines(p);
                Map<String, Contact> map = new LinkedHashMap<>();
                String self = getSelfUsername();
                for (String line : lines) {
                    // Five fields, with the text last so a limit of 5 keeps any stray tabs inside
                    // it. Lines with fewer fields are skipped.
                    String[] parts = line.split("\t", 5);
                    if (parts.length >= 5) {
                        String contactName = parts[0].trim();
                        // A conversation stored under the current user's own name is dropped, so
                        // no contact row points at oneself.
                        if (contactName.equalsIgnoreCase(self)) continue;
                        
                        String sender = parts[1].trim();
                        long time = Long.parseLong(parts[2].trim());
                        boolean isSelf = Boolean.parseBoolean(parts[3].trim());
                        String text = parts[4];
                        
                        // The first line for a name creates its Contact, with online status from
                        // isOnline and blocked status from the set loaded in the constructor.
                        // Later lines for that name only append messages, in file order.
                        Contact c = map.computeIfAbsent(contactName, k -> {
                            Contact newC = new Contact(k, isOnline(k));
                            if (blockedUsernames.contains(k)) newC.blocked = true;
                            return newC;
                        });
                        c.messages.add(new ChatMessage(sender, text, time, isSelf));
                    }
                }
                contacts.addAll(map.values());
            }
        } catch (Throwable ignored) {}

        // An empty result, whether from no file, an unreadable file or every line being skipped,
        // seeds the sample contacts. They are written out at once, so the next open reads them
        // from disk.
        if (contacts.isEmpty()) {
            initDefaultContacts();
            saveActiveChatsToDisk();
        }
    }

    private boolean isOnline(String username) {
        // Online status comes from this fixed, case-insensitive name list; no other source is
        // consulted.
        return username.equalsIgnoreCase("MapleHarbor") || username.equalsIgnoreCase("pebblestream404") || username.equalsIgnoreCase("IRONLEAF8841");
    }

    private void saveActiveChatsToDisk() {
        try {
            Path dir = getStorageDir();
            Files.createDirectories(dir);
            List<String> lines = new ArrayList<>();
            for (Contact c : contacts) {
                for (ChatMessage m : c.messages) {
                    // The isSelf flag is written as true or false, which Boolean.parseBoolean in
                    // the loader reads back. Tabs and newlines in the text are flattened to keep
                    // one message per line.
                    lines.add(c.username + "\t" + m.sender + "\t" + m.time + "\t" + m.isSelf + "\t" + m.text.replace("\t", " ").replace("\n", " "));
                }
            }
            Files.write(dir.resolve("active_chats.tsv"), lines);
        } catch (Throwable ignored) {}
    }

    /**
     * Called only when contacts is empty. The timestamps count back from now in milliseconds,
     * 3600000 being one hour: two hours, one hour, thirty minutes, twenty-four hours, twenty-five
     * hours and ten minutes ago. Each sample takes its blocked flag from the loaded set.
     */
    private void initDefaultContacts() {
        String self = getSelfUsername();
        Contact c1 = new Contact("MapleHarbor", true);
        c1.messages.add(new ChatMessage("MapleHarbor", "Welcome to Gala Chat! Your messages are private and isolated to this account.", System.currentTimeMillis() - 3600000 * 2, false));
        if (blockedUsernames.contains("MapleHarbor")) c1.blocked = true;
        contacts.add(c1);

        if (!self.equalsIgnoreCase("pebblestream404")) {
            Contact c2 = new Contact("pebblestream404", true);
            c2.messages.add(new ChatMessage("pebblestream404", "yo did you check the new Gala launcher update?", System.currentTimeMillis() - 3600000, false));
            // This sample reply uses the current username as sender with isSelf true, so it
            // renders as the user's own bubble.
            c2.messages.add(new ChatMessage(self, "Yeah, smooth 60fps animations and isolated per-account chats", System.currentTimeMillis() - 1800000, true));
            if (blockedUsernames.contains("pebblestream404")) c2.blocked = true;
            contacts.add(c2);
        }

        if (!self.equalsIgnoreCase("QuillVX")) {
            Contact c3 = new Contact("QuillVX", false);
            c3.messages.add(new ChatMessage("QuillVX", "Check out the Heavenly Emperor pieces in my vault", System.currentTimeMillis() - 3600000 * 24, false));
            if (blockedUsernames.contains("QuillVX")) c3.blocked = true;
            contacts.add(c3);
        }

        if (!self.equalsIgnoreCase("77k3")) {
            Contact c4 = new Contact("77k3", false);
            c4.messages.add(new ChatMessage("77k3", "GGs on that duel earlier!", System.currentTimeMillis() - 3600000 * 25, false));
            if (blockedUsernames.contains("77k3")) c4.blocked = true;
            contacts.add(c4);
        }

        // The first contact is always added, so the size is below four only if one of the three
        // conditional contacts matched the current user. This fallback therefore keeps the list at
        // four whichever single name the user has.
        if (!self.equalsIgnoreCase("IRONLEAF8841") && contacts.size() < 4) {
            Contact c5 = new Contact("IRONLEAF8841", true);
            c5.messages.add(new ChatMessage("IRONLEAF8841", "Ready for SMP adventures today!", System.currentTimeMillis() - 600000, false));
            if (blockedUsernames.contains("IRONLEAF8841")) c5.blocked = true;
            contacts.add(c5);
        }
    }

    @Override
    protected void method_25426() {
        // Panel is at most 520 by 330 and keeps a 10-pixel margin on smaller screens, centred.
        // Example: a 400-wide screen gives w = 380 and px1 = 10.
        int w = Math.min(520, field_22789 - 20);
        int h = Math.min(330, field_22790 - 20);
        px1 = (field_22789 - w) / 2;
        py1 = (field_22790 - h) / 2;
        px2 = px1 + w;
        py2 = py1 + h;

        chatX1 = px1 + sidebarW;
        chatX2 = px2;

        // Two equal tabs inside the sidebar: (126 - 14) / 2 = 56 pixels each. The second starts at
        // px1 + 63, leaving a 2-pixel gap after the first, which ends at px1 + 61.
        int tabW = (sidebarW - 14) / 2;
        // The colour is fixed here from viewingSaved at build time. updateButtons later changes
        // only the label, not this colour.
        tabActiveBtn = method_37063(new NexusButton(
            px1 + 5, py1 + 24, tabW, 16,
            class_2561.method_43470("Chats"),
            b -> { viewingSaved = false; updateButtons(); },
            viewingSaved ? 0xFF475569 : getAccent()
        ));

        tabSavedBtn = method_37063(new NexusButton(
            px1 + 7 + tabW, py1 + 24, tabW, 16,
            class_2561.method_43470("Saved (" + savedArchives.size() + ")"),
            b -> { 
                viewingSaved = true; 
                // Opening the Saved tab with nothing selected picks the first archive in insertion
                // order, so Restore and the pane have a target.
                if (selectedSavedUsername == null && !savedArchives.isEmpty()) {
                    selectedSavedUsername = savedArchives.keySet().iterator().next();
                }
                updateButtons(); 
            },
            viewingSaved ? getAccent() : 0xFF475569
        ));

        // All header buttons share this row. Restore at px2 - 76 overlaps Report and Block, and
        // updateButtons never turns on both groups at once.
        int btnY = py1 + 6;
        btnClose = method_37063(new NexusButton(
            px2 - 22, btnY, 16, 16,
            class_2561.method_43470("X"),
            b -> method_25419()
        ));

        btnRestore = method_37063(new NexusButton(
            px2 - 76, btnY, 50, 16,
            class_2561.method_43470("Restore"),
            b -> restoreCurrentSavedChat(),
            0xFF10B981
        ));

        btnReport = method_37063(new NexusButton(
            px2 - 70, btnY, 44, 16,
            class_2561.method_43470("Report"),
            b -> {
                Contact cur = getActiveContact();
                if (cur != null && field_22787 != null) {
                    // Report opens the report screen only when the account check passes; otherwise
                    // it opens the email-link screen instead.
                    if (GalaEmailLinkScreen.isCrackedAccount() && !GalaEmailLinkScreen.hasVerifiedSession(getSelfUsername())) {
                        field_22787.method_1507(new GalaEmailLinkScreen(this));
                    } else {
                        field_22787.method_1507(new GalaReportScreen(this, cur.username, cur.messages));
                    }
                }
            },
            0xFFEF4444
        ));

        btnBlock = method_37063(new NexusButton(
            px2 - 114, btnY, 40, 16,
            class_2561.method_43470("Block"),
            b -> toggleBlockCurrent(),
            0xFF64748B
        ));

        btnClear = method_37063(new NexusButton(
            px2 - 156, btnY, 38, 16,
            class_2561.method_43470("Clear"),
            b -> clearCurrentChat(),
            0xFFF97316
        ));

        btnSave = method_37063(new NexusButton(
            px2 - 196, btnY, 36, 16,
            class_2561.method_43470("Save"),
            b -> saveCurrentChat(),
            0xFF38BDF8
        ));

        int inputH = 20;
        // The input spans the chat pane minus 66 pixels: an 8-pixel left margin, the 46-pixel Send
        // button at chatX2 - 54, and the gaps on either side of it.
        int inputW = (chatX2 - chatX1) - 66;
        inputField = new class_342(field_22793, chatX1 + 8, py2 - inputH - 8, inputW, inputH, class_2561.method_43470("Message"));
        inputField.method_1880(256);
        inputField.method_47404(class_2561.method_43470("Type message and press Enter..."));
        method_37063(inputField);

        btnSend = method_37063(new NexusButton(
            chatX2 - 54, py2 - inputH - 8, 46, inputH,
            class_2561.method_43470("Send"),
            b -> sendMessage(),
            getAccent()
        ));

        // Must run after every button above exists, because updateButtons dereferences the tab and
        // header buttons without null checks.
        updateButtons();
    }

    /**
     * Returns null when the index is out of range, such as with an empty list. Every caller checks
     * for that before use.
     */
    private Contact getActiveContact() {
        if (selectedContactIdx >= 0 && selectedContactIdx < contacts.size()) {
            return contacts.get(selectedContactIdx);
        }
        return null;
    }

    /**
     * Uses the same geometry as the render method. Example with py1 = 0, py2 = 330, active mode,
     * no banner and ten messages: msgY1 = 34, msgY2 = 292, viewport 238, total 340. The bottom
     * start is 264 - 306 = -42 and the top start is 46, so the maximum is 88.
     */
    private int getMaxScroll() {
        List<ChatMessage> displayMessages = null;
        if (viewingSaved) {
            if (selectedSavedUsername != null) displayMessages = savedArchives.get(selectedSavedUsername);
        } else {
            Contact cur = getActiveContact();
            if (cur != null) displayMessages = cur.messages;
        }

        if (displayMessages == null || displayMessages.isEmpty()) return 0;

        // The banner pushes the message area down by 22 pixels, so the maximum grows while a
        // banner is showing.
        int msgY1 = py1 + 34 + (System.currentTimeMillis() < bannerExpiry ? 22 : 0);
        int msgY2 = viewingSaved ? py2 - 12 : py2 - 38;
        int viewportH = Math.max(1, msgY2 - msgY1 - 20);

        int totalH = displayMessages.size() * 34;
        if (totalH <= viewportH) return 0;

        int bottomStartY = (msgY2 - 28) - (totalH - 34);
        int topStartY = msgY1 + 12;
        return Math.max(0, topStartY - bottomStartY);
    }

    /**
     * Relabels the tabs with the live archive count, then sets field_22764 on each control for the
     * current mode. In saved mode only Restore stays on, and only when the selected archive still
     * exists.
     */
    void updateButtons() {
        tabActiveBtn.method_25355(class_2561.method_43470("Chats"));
        tabSavedBtn.method_25355(class_2561.method_43470("Saved (" + savedArchives.size() + ")"));

        if (viewingSaved) {
            btnSave.field_22764 = false;
            btnClear.field_22764 = false;
            btnBlock.field_22764 = false;
            btnReport.field_22764 = false;
            btnRestore.field_22764 = selectedSavedUsername != null && savedArchives.containsKey(selectedSavedUsername);
            // Restore is repositioned on every call because it shares the header row with Report
            // and Block.
            btnRestore.method_46421(px2 - 76);
            btnRestore.method_46419(py1 + 6);

            if (btnSend != null) btnSend.field_22764 = false;
            if (inputField != null) {
                inputField.field_22764 = false;
                inputField.method_1888(false);
            }
        } else {
            btnRestore.field_22764 = false;
            btnSave.field_22764 = true;
            btnClear.field_22764 = true;
            btnBlock.field_22764 = true;
            btnReport.field_22764 = true;

            btnReport.method_46421(px2 - 70);
            btnBlock.method_46421(px2 - 114);
            btnClear.method_46421(px2 - 156);
            btnSave.method_46421(px2 - 196);

            btnReport.method_46419(py1 + 6);
            btnBlock.method_46419(py1 + 6);
            btnClear.method_46419(py1 + 6);
            btnSave.method_46419(py1 + 6);

            if (btnSend != null) btnSend.field_22764 = true;
            if (inputField != null) {
                inputField.field_22764 = true;
                Contact cur = getActiveContact();
                boolean isBlocked = cur != null && cur.blocked;
                // The verification check takes precedence over blocking, so an unverified account
                // sees the lock hint even for an unblocked contact.
                boolean isUnverifiedCracked = GalaEmailLinkScreen.isCrackedAccount() && !GalaEmailLinkScreen.hasVerifiedSession(getSelfUsername());
                
                if (isUnverifiedCracked) {
                    inputField.method_1888(false);
                    inputField.method_47404(class_2561.method_43470("DMs Locked: Link & verify your email to chat."));
                } else {
                    inputField.method_1888(!isBlocked);
                    inputField.method_47404(class_2561.method_43470(isBlocked ? "You have blocked this player. Unblock above to chat." : "Type message and press Enter..."));
                }
            }

            Contact cur = getActiveContact();
            if (cur != null) {
                // The Block button's label toggles between Block and Unblock to match the selected
                // contact.
                btnBlock.method_25355(class_2561.method_43470(cur.blocked ? "Unblock" : "Block"));
            }
        }
    }

    /**
     * Only one banner exists; a new call replaces its text and restarts the 4.5-second timer.
     */
    private void showBanner(String text) {
        statusBanner = text;
        bannerExpiry = System.currentTimeMillis() + 4500L;
    }

    private void toggleBlockCurrent() {
        Contact cur = getActiveContact();
        if (cur == null) return;
        // The flag and the name set change together and both are written out, so the blocked state
        // survives a reload through blocked.txt.
        cur.blocked = !cur.blocked;
        
        if (cur.blocked) {
            blockedUsernames.add(cur.username);
            showBanner("Blocked " + cur.username + ". You will no longer receive DMs from them.");
        } else {
            blockedUsernames.remove(cur.username);
            showBanner("Unblocked " + cur.username + ".");
        }
        saveBlockedToDisk();
        saveActiveChatsToDisk();
        updateButtons();
    }

    private void clearCurrentChat() {
        Contact cur = getActiveContact();
        if (cur != null && !cur.messages.isEmpty()) {
            // Appends rather than replaces, so repeated clears build up in one archive. addAll
            // copies the references before clear, so clearing the active list leaves the archive
            // intact.
            List<ChatMessage> archive = savedArchives.computeIfAbsent(cur.username, k -> new ArrayList<>());
            archive.addAll(cur.messages);
            saveArchivesToDisk();

            // The count is taken before clearing, for the banner text.
            int clearedCount = cur.messages.size();
            cur.messages.clear();
            saveActiveChatsToDisk();
            scroll = 0.0;
            showBanner("Cleared " + clearedCount + " messages with " + cur.username + " (Saved to Archive).");
            updateButtons();
        } else {
            showBanner("No messages to clear.");
        }
    }

    /**
     * Unlike clear, this replaces any earlier archive for the contact with a fresh snapshot and
     * keeps the active messages.
     */
    private void saveCurrentChat() {
        Contact cur = getActiveContact();
        if (cur != null && !cur.messages.isEmpty()) {
            List<ChatMessage> archive = savedArchives.computeIfAbsent(cur.username, k -> new ArrayList<>());
            archive.clear();
            archive.addAll(cur.messages);
            saveArchivesToDisk();
            showBanner("Saved " + cur.messages.size() + " messages with " + cur.username + " to Archive.");
            updateButtons();
        } else {
            showBanner("No messages to save.");
        }
    }

    private void restoreCurrentSavedChat() {
        if (selectedSavedUsername == null || !savedArchives.containsKey(selectedSavedUsername)) return;
        List<ChatMessage> saved = savedArchives.get(selectedSavedUsername);
        // An archive key can map to an empty list, and restoring one is a no-op.
        if (saved == null || saved.isEmpty()) return;

        Contact target = null;
        for (Contact c : contacts) {
            // Matching is case-insensitive here, unlike the archive map keys. An existing contact
            // is reused instead of a second row being created.
            if (c.username.equalsIgnoreCase(selectedSavedUsername)) {
                target = c;
                break;
            }
        }

        if (target == null) {
            target = new Contact(selectedSavedUsername, false);
            if (blockedUsernames.contains(selectedSavedUsername)) target.blocked = true;
            contacts.add(target);
        }

        // The active history is replaced, not merged, with a copy of the archive, and the archive
        // itself is kept.
        target.messages.clear();
        target.messages.addAll(saved);
        saveActiveChatsToDisk();

        // The selection jumps to the restored contact and the screen leaves saved mode so the user
        // sees it straight away.
        selectedContactIdx = contacts.indexOf(target);
        viewingSaved = false;
        scroll = 0.0;
        showBanner("Restored " + saved.size() + " messages for " + target.username + " to active chats.");
        updateButtons();
    }

    private void sendMessage() {
        // The checks run in order: saved mode, the account check (which also opens the email-link
        // screen), a missing contact, blocked, then empty or whitespace-only text. Each one
        // returns without adding anything.
        if (viewingSaved) return;
        
        if (GalaEmailLinkScreen.isCrackedAccount() && !GalaEmailLinkScreen.hasVerifiedSession(getSelfUsername())) {
            showBanner("DMs Locked: You must link and verify an email to send messages.");
            if (field_22787 != null) {
                field_22787.method_1507(new GalaEmailLinkScreen(this));
            }
            return;
        }

        Contact c = getActiveContact();
        if (c == null) return;
        if (c.blocked) {
            showBanner("Cannot message a blocked player. Unblock " + c.username + " first.");
            return;
        }
        if (inputField == null) return;
        String text = inputField.method_1882().trim();
        if (text.isEmpty()) return;

        // The new message is stored with the current time and written to disk before the field is
        // cleared.
        c.messages.add(new ChatMessage(getSelfUsername(), text, System.currentTimeMillis(), true));
        saveActiveChatsToDisk();
        inputField.method_1852("");
        // Resetting scroll puts the view back at the bottom, where the new message appears.
        scroll = 0.0;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter sends the message
        if (keyCode == 257 || keyCode == 335) {
            // Enter is consumed even in saved mode, where sendMessage returns at once.
            sendMessage();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {

        // Sidebar hit test with 34-pixel rows starting at py1 + 44. Example: a click at py1 + 114
        // gives (114 - 44) / 34 = 2, so the third row is selected. Clicks below the last row fall
        // through to the superclass.
        if (mouseX >= px1 && mouseX < chatX1 && mouseY >= py1 + 44 && mouseY < py2 - 8) {
            int rowH = 34;
            int idx = (int) ((mouseY - (py1 + 44)) / rowH);

            if (viewingSaved) {
                List<String> savedKeys = new ArrayList<>(savedArchives.keySet());
                if (idx >= 0 && idx < savedKeys.size()) {
                    selectedSavedUsername = savedKeys.get(idx);
                    scroll = 0.0;
                    updateButtons();
                    return true;
                }
            } else {
                if (idx >= 0 && idx < contacts.size()) {
                    selectedContactIdx = idx;
                    scroll = 0.0;
                    updateButtons();
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The hit area ignores the banner offset, so it starts at py1 + 34 in both modes.
        int msgY1 = py1 + 34;
        int msgY2 = viewingSaved ? py2 - 12 : py2 - 38;
        if (mouseX >= chatX1 && mouseX <= chatX2 && mouseY >= msgY1 && mouseY <= msgY2) {
            int max = getMaxScroll();
            if (max <= 0) {
                scroll = 0.0;
                return true;
            }
            // A positive verticalAmount raises scroll and reveals older messages. Example: scroll
            // 80 with a maximum of 88 and one notch of +1 gives 104, which is clamped to 88.
            scroll = Math.max(0, Math.min(max, scroll + (verticalAmount * 24.0)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Clamped every frame because the maximum changes when the banner expires or messages are
        // added or cleared.
        scroll = Math.max(0, Math.min(getMaxScroll(), scroll));

        NexusBackdrop.render(ctx, field_22789, field_22790);
        // Gradient wash over the backdrop, drawn before the panel fill and its one-pixel borders.
        ctx.method_25296(0, 0, field_22789, field_22790, 0x990E1018, 0xBB090A11);

        ctx.method_25294(px1, py1, px2, py2, BG_PANEL);
        ctx.method_25294(px1, py1, px2, py1 + 1, BORDER);
        ctx.method_25294(px1, py2 - 1, px2, py2, BORDER);
        ctx.method_25294(px1, py1, px1 + 1, py2, BORDER);
        ctx.method_25294(px2 - 1, py1, px2, py2, BORDER);
        ctx.method_25294(chatX1, py1, chatX1 + 1, py2, BORDER);

        // Divider under the header row; the line at chatX1 splits the sidebar from the chat pane.
        ctx.method_25294(px1, py1 + 30, px2, py1 + 31, BORDER);

        if (!viewingSaved) {
            // Separator above the input row, drawn only in active mode, where the input is shown.
            ctx.method_25294(chatX1, py2 - 36, chatX2, py2 - 35, BORDER);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The superclass draws the widgets first, so the text and bubbles below are painted over
        // them.
        super.method_25394(ctx, mouseX, mouseY, delta);

        ctx.method_25303(field_22793, "§lGALA CHAT", px1 + 8, py1 + 9, getAccent());
        String self = getSelfUsername();
        int titleW = field_22793.method_1727("GALA CHAT");
        // The badge gets whatever sidebar width the title leaves, but never less than 20 pixels.
        int maxBadgeW = Math.max(20, chatX1 - px1 - 14 - titleW);
        String badge = "§8[" + self + "]";
        // Each pass drops three characters and adds "…]", so the badge shrinks by one character
        // until it fits or reaches five.
        while (field_22793.method_1727(badge) > maxBadgeW && badge.length() > 5) {
            badge = badge.substring(0, badge.length() - 3) + "…]";
        }
        ctx.method_25303(field_22793, badge, px1 + 12 + titleW, py1 + 9, 0xFF94A3B8);

        // Sidebar rows are drawn from py1 + 46 on a 34-pixel pitch, with a 30-pixel highlight per
        // row.
        int cy = py1 + 46;
        if (viewingSaved) {
            List<String> savedKeys = new ArrayList<>(savedArchives.keySet());
            if (savedKeys.isEmpty()) {
                ctx.method_25303(field_22793, "§8No saved chats", px1 + 10, cy + 10, 0xFF64748B);
            } else {
                for (String u : savedKeys) {
                    // Selection matches case-insensitively here, while the archive map lookups are
                    // case-sensitive.
                    boolean isSel = u.equalsIgnoreCase(selectedSavedUsername);
                    boolean isHover = mouseX >= px1 + 4 && mouseX < chatX1 - 4 && mouseY >= cy && mouseY < cy + 30;

                    if (isSel) {
                        ctx.method_25294(px1 + 4, cy, chatX1 - 4, cy + 30, 0x5538BDF8);
                        ctx.method_25294(px1 + 4, cy, px1 + 6, cy + 30, 0xFF38BDF8);
                    } else if (isHover) {
                        ctx.method_25294(px1 + 4, cy, chatX1 - 4, cy + 30, 0x332A2D45);
                    }

                    ctx.method_25303(field_22793, "[Saved] " + u, px1 + 10, cy + 6, isSel ? 0xFFFFFFFF : 0xFFCBD5E1);
                    // The key comes from the map's own key set, so get never returns null here.
                    int count = savedArchives.get(u).size();
                    ctx.method_25303(field_22793, "§8" + count + " saved msgs", px1 + 22, cy + 18, 0xFF64748B);
                    cy += 34;
                }
            }
        } else {
            for (int i = 0; i < contacts.size(); i++) {
                Contact c = contacts.get(i);
                boolean isSel = (i == selectedContactIdx);
                boolean isHover = mouseX >= px1 + 4 && mouseX < chatX1 - 4 && mouseY >= cy && mouseY < cy + 30;

                if (isSel) {
                    // The selected row uses the accent colour with its alpha replaced by 0x55 for
                    // a translucent fill, plus a solid 2-pixel bar on the left.
                    ctx.method_25294(px1 + 4, cy, chatX1 - 4, cy + 30, 0x55000000 | (getAccent() & 0x00FFFFFF));
                    ctx.method_25294(px1 + 4, cy, px1 + 6, cy + 30, getAccent());
                } else if (isHover) {
                    ctx.method_25294(px1 + 4, cy, chatX1 - 4, cy + 30, 0x332A2D45);
                }

                // Blocked status outranks online status when choosing the dot colour.
                int dotColor = c.blocked ? 0xFFEF4444 : (c.online ? 0xFF4ADE80 : 0xFF6B7280);
                ctx.method_25294(px1 + 10, cy + 11, px1 + 16, cy + 17, dotColor);

                String nameLabel = c.blocked ? "§c" + c.username + " [BLOCKED]" : c.username;
                ctx.method_25303(field_22793, nameLabel, px1 + 20, cy + 6, isSel ? 0xFFFFFFFF : 0xFFC9CBDB);

                if (!c.messages.isEmpty()) {
                    ChatMessage last = c.messages.get(c.messages.size() - 1);
                    String snip = last.text;
                    // Texts over 14 characters keep 12 plus "...". Example: a 20-character text
                    // shows as 15 characters, while one of 14 is shown whole.
                    if (snip.length() > 14) snip = snip.substring(0, 12) + "...";
                    ctx.method_25303(field_22793, "§8" + snip, px1 + 20, cy + 18, 0xFF64748B);
                }

                cy += 34;
            }
        }

        // The right edge keeps the header clear of the button row: left of Restore when it is
        // shown in saved mode, and px2 - 202 in active mode, just left of Save at px2 - 196.
        int headerRightLimit = viewingSaved
            ? (btnRestore != null && btnRestore.field_22764 ? btnRestore.method_46426() - 8 : px2 - 28)
            : px2 - 202;
        int maxHeaderWidth = Math.max(30, headerRightLimit - (chatX1 + 12));
        // Paired with method_44380 below, around all of the header drawing.
        ctx.method_44379(chatX1 + 8, py1 + 2, headerRightLimit, py1 + 29);
        if (viewingSaved) {
            if (selectedSavedUsername != null && savedArchives.containsKey(selectedSavedUsername)) {
                String title = selectedSavedUsername + " (Archive)";
                // Each pass drops two characters and adds one ellipsis, so the title shrinks by
                // one character per pass.
                while (field_22793.method_1727(title) > maxHeaderWidth && title.length() > 3) {
                    title = title.substring(0, title.length() - 2) + "…";
                }
                ctx.method_25303(field_22793, "§l" + title, chatX1 + 12, py1 + 10, 0xFF38BDF8);
            }
        } else {
            Contact cur = getActiveContact();
            if (cur != null) {
                String name = cur.username;
                String tag = cur.blocked ? " [BLOCKED]" : "";
                String fullTitle = name + tag;
                // Shorten the name only; the tag stays whole
                while (field_22793.method_1727(fullTitle) > maxHeaderWidth && fullTitle.length() > 3 && name.length() > 1) {
                    // The name never drops below one character, and the blocked tag is re-appended
                    // after the ellipsis.
                    name = name.substring(0, Math.max(1, name.length() - 2));
                    fullTitle = name + "…" + tag;
                }
                ctx.method_25303(field_22793, cur.blocked ? "§c§l" + fullTitle : "§l" + fullTitle, chatX1 + 12, py1 + 10, 0xFFFFFFFF);
                // The online or offline label is drawn only for unblocked contacts and only when
                // at least 60 pixels remain after the title.
                if (!cur.blocked && field_22793.method_1727(fullTitle) + 60 <= maxHeaderWidth) {
                    String stat = cur.online ? "§a● Online" : "§7○ Offline";
                    ctx.method_25303(field_22793, stat, chatX1 + 16 + field_22793.method_1727(fullTitle), py1 + 10, cur.online ? 0xFF4ADE80 : 0xFF94A3B8);
                }
            }
        }
        ctx.method_44380();

        // Drawn in the 22-pixel band that msgY1 skips while the banner is live.
        if (System.currentTimeMillis() < bannerExpiry && !statusBanner.isEmpty()) {
            ctx.method_25294(chatX1 + 8, py1 + 34, chatX2 - 8, py1 + 52, 0xEE1E293B);
            ctx.method_25303(field_22793, "§e" + statusBanner, chatX1 + 14, py1 + 39, 0xFFFCD34D);
        }

        // Must match getMaxScroll exactly, or the scroll clamp and the drawn positions would
        // disagree.
        int msgY1 = py1 + 34 + (System.currentTimeMillis() < bannerExpiry ? 22 : 0);
        int msgY2 = viewingSaved ? py2 - 12 : py2 - 38;
        int viewportH = Math.max(1, msgY2 - msgY1 - 20);

        ctx.method_44379(chatX1 + 4, msgY1, chatX2 - 4, msgY2);

        List<ChatMessage> displayMessages = null;
        if (viewingSaved) {
            if (selectedSavedUsername != null) displayMessages = savedArchives.get(selectedSavedUsername);
        } else {
            Contact cur = getActiveContact();
            if (cur != null) displayMessages = cur.messages;
        }

        if (displayMessages != null && !displayMessages.isEmpty()) {
            int totalH = displayMessages.size() * 34;
            int startY;
            // When everything fits, messages stack from the top and scroll is ignored.
            if (totalH <= viewportH) {
                startY = msgY1 + 12;
            } else {
                // Anchor the newest message at the bottom; scrolling moves older ones into view
                startY = (msgY2 - 28) - (totalH - 34) + (int) scroll;
            }

            for (int i = 0; i < displayMessages.size(); i++) {
                ChatMessage m = displayMessages.get(i);
                int my = startY + (i * 34);
                // Bubbles lying wholly above or below the visible area are skipped; partly visible
                // ones are drawn.
                if (my + 24 < msgY1 || my > msgY2) continue;

                int tw = field_22793.method_1727(m.text);
                // Width is the text width plus 16, at least 56 and at most the pane width minus
                // 40. Example: text 100 pixels wide gives a 116-pixel bubble.
                int bw = Math.min((chatX2 - chatX1) - 40, Math.max(56, tw + 16));
                int bh = 20;
                // Own messages are right-aligned 12 pixels from the pane edge, and others are
                // left-aligned 12 pixels in.
                int bx = m.isSelf ? (chatX2 - 12 - bw) : (chatX1 + 12);
                // In saved mode every bubble uses the archive fill and a blue border, regardless
                // of sender.
                int bg = viewingSaved ? MSG_ARCHIVE_BG : (m.isSelf ? MSG_SELF_BG : MSG_OTHER_BG);
                int borderCol = viewingSaved ? 0xFF38BDF8 : (m.isSelf ? getAccent() : BORDER);

                ctx.method_25294(bx, my, bx + bw, my + bh, bg);
                ctx.method_25294(bx, my, bx + bw, my + 1, borderCol);
                ctx.method_25294(bx, my + bh - 1, bx + bw, my + bh, borderCol);
                ctx.method_25294(bx, my, bx + 1, my + bh, borderCol);
                ctx.method_25294(bx + bw - 1, my, bx + bw, my + bh, borderCol);

                ctx.method_25303(field_22793, m.text, bx + 8, my + 6, 0xFFFFFFFF);

                String timeStr = TIME_FMT.format(new Date(m.time));
                if (!m.isSelf) {
                    // The label sits 9 pixels above the bubble. Others get sender plus time; own
                    // messages get only the time, right-aligned to the bubble edge.
                    ctx.method_25303(field_22793, "§8" + m.sender + "  §7" + timeStr, bx, my - 9, 0xFF94A3B8);
                } else {
                    ctx.method_25303(field_22793, "§7" + timeStr, bx + bw - field_22793.method_1727(timeStr), my - 9, 0xFF94A3B8);
                }
            }
        } else if (viewingSaved) {
            // Saved mode shows this hint when nothing is selected or the selected archive is
            // empty. An active contact with no messages draws an empty pane.
            ctx.method_25303(field_22793, "§8No archived messages selected.", chatX1 + 20, py1 + 60, 0xFF64748B);
        }

        ctx.method_44380();
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25419() {
        // Returns to the screen given to the constructor. Nothing is saved here, since each action
        // has already written its file.
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
