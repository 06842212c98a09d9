/*
 * Shows the saved server list in a custom style and lets the user join, add, edit, delete or
 * directly connect to servers. The whole screen is rebuilt by re-running method_25426 whenever
 * mode or selection changes, and that run also reloads the server list. In LIST mode, invisible
 * hitboxes over each drawn row set the selection. The footer buttons either act on the selected
 * entry or switch to one of the three form modes. The form's submitForm saves through the server
 * list or hands off to join, then returns to LIST.
 */
package org.midatec.nexus.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_641;
import net.minecraft.class_642;

/**
 * Nexus-styled server browser: a compact list of the saved servers with join, direct connect,
 * add, edit, delete and refresh, plus an inline form for adding, editing or connecting directly.
 */
public class NexusMultiplayerScreen extends class_437 {
    private static final int ACCENT = 0xFFF5B942;
    private static final int MUTED = 0xFF9AA0B8;

    private final class_437 parent;
    private class_641 servers;

    /** Which view is shown: the server list, or the inline form for one of the actions. */
    private enum Mode {
        LIST,
        ADD,
        EDIT,
        DIRECT
    }

    private Mode mode = Mode.LIST;
    private int selected = -1;
    private class_342 nameField;
    private class_342 addressField;
    private String error = null;

    public NexusMultiplayerScreen(class_437 parent) {
        super(class_2561.method_43470("Multiplayer"));
        this.parent = parent;
    }

    /**
     * Y of the first server row; method_25426 places the hitboxes and method_25394 draws the rows
     * from this same origin, so the two stay aligned.
     */
    private int rowsTop() {
        return 46;
    }

    /** How many 34px rows fit between the header and the button footer. */
    private int maxRows() {
        // 96 px are reserved for the footer buttons and the error line. For example, a 480 px high
        // screen gives (480 - 46 - 96) / 34 = 9 rows, while a 150 px screen gives 0, which is
        // clamped up to 1.
        return Math.max(1, (field_22790 - rowsTop() - 96) / 34);
    }

    @Override
    protected void method_25426() {
        // The list is re-created and reloaded on every rebuild, which is how REFRESH and every
        // mode change pick up what is on disk.
        servers = new class_641(field_22787);
        servers.method_2981();
        // A rebuild after a deletion or reload can leave the index past the end, so it is cleared
        // rather than pointing at a missing entry.
        if (selected >= servers.method_2984()) {
            selected = -1;
        }

        if (mode != Mode.LIST) {
            int cx = field_22789 / 2;
            // Direct connect only needs an address, so the name field is created only for ADD and
            // EDIT.
            boolean withName = mode != Mode.DIRECT;
            if (withName) {
                nameField = new class_342(field_22793, cx - 100, field_22790 / 2 - 36, 200, 18,
                        class_2561.method_43470("Server name"));
                nameField.method_1880(48);
                // EDIT pre-fills from the selected entry, with a null name shown as empty text.
                // ADD starts from a placeholder name instead.
                if (mode == Mode.EDIT && selected >= 0 && selected < servers.method_2984()) {
                    nameField.method_1852(servers.method_2982(selected).field_3752 == null ? ""
                            : servers.method_2982(selected).field_3752);
                } else if (nameField.method_1882().isEmpty()) {
                    nameField.method_1852("Minecraft Server");
                }
                method_37063(nameField);
            }
            addressField = new class_342(field_22793, cx - 100, field_22790 / 2 + 2, 200, 18,
                    class_2561.method_43470("Server address"));
            addressField.method_1880(128);
            if (mode == Mode.EDIT && selected >= 0 && selected < servers.method_2984()) {
                addressField.method_1852(servers.method_2982(selected).field_3761);
            }
            method_37063(addressField);

            String cta;
            switch (mode) {
                case ADD:
                    cta = "SAVE";
                    break;
                case EDIT:
                    cta = "SAVE CHANGES";
                    break;
                default:
                    cta = "CONNECT";
                    break;
            }
            // The two form buttons are 97 px wide with a 6 px gap, together spanning the same 200
            // px as the fields above them (cx - 100 to cx + 100).
            method_37063(new NexusButton(cx - 100, field_22790 / 2 + 32, 97, 20, class_2561.method_43470(cta),
                    b -> submitForm(), 0xFF4ADE80));
            method_37063(new NexusButton(cx + 3, field_22790 / 2 + 32, 97, 20, class_2561.method_43470("CANCEL"),
                    b -> {
                        mode = Mode.LIST;
                        error = null;
                        method_41843();
                    }));
            // Focuses the address field so the user can type straight away.
            method_48265(addressField);
            // Returning here keeps the list hitboxes and footer off the form view.
            return;
        }

        // Invisible click targets over the visible rows select a server.
        int shown = Math.min(servers.method_2984(), maxRows());
        int y = rowsTop();
        for (int i = 0; i < shown; i++) {
            // The loop index is copied so each lambda captures its own row number.
            int idx = i;
            method_37063(new RowHitbox(field_22789 / 2 - 180, y, 360, 30, () -> {
                selected = idx;
                method_41843();
            }));
            y += 34;
        }

        boolean hasSel = selected >= 0 && selected < servers.method_2984();
        // Two footer rows, 26 px apart. The top row's three buttons span cx - 155 to cx + 155, and
        // the bottom row's five buttons cover the same width.
        int by1 = field_22790 - 56;
        int by2 = field_22790 - 30;
        method_37063(new NexusButton(field_22789 / 2 - 155, by1, 100, 20,
                class_2561.method_43470("JOIN SERVER"), b -> {
                    if (selected >= 0) {
                        join(servers.method_2982(selected));
                    }
                }, 0xFF4ADE80)).field_22763 = hasSel;
        method_37063(new NexusButton(field_22789 / 2 - 51, by1, 104, 20,
                class_2561.method_43470("DIRECT CONNECT"), b -> {
                    mode = Mode.DIRECT;
                    error = null;
                    method_41843();
                }));
        method_37063(new NexusButton(field_22789 / 2 + 57, by1, 98, 20,
                class_2561.method_43470("ADD SERVER"), b -> {
                    mode = Mode.ADD;
                    error = null;
                    method_41843();
                }, ACCENT));

        method_37063(new NexusButton(field_22789 / 2 - 155, by2, 58, 20,
                class_2561.method_43470("EDIT"), b -> {
                    mode = Mode.EDIT;
                    error = null;
                    method_41843();
                })).field_22763 = hasSel;
        method_37063(new NexusButton(field_22789 / 2 - 93, by2, 58, 20,
                class_2561.method_43470("DELETE"), b -> {
                    if (selected >= 0 && selected < servers.method_2984()) {
                        // Removes the entry, writes the list back, and clears the selection before
                        // rebuilding, since the old index no longer refers to the same server.
                        servers.method_2983(servers.method_2982(selected));
                        servers.method_2987();
                        selected = -1;
                        method_41843();
                    }
                }, 0xFFFF7A7A)).field_22763 = hasSel;
        method_37063(new NexusButton(field_22789 / 2 - 31, by2, 62, 20,
                class_2561.method_43470("REFRESH"), b -> method_41843()));
        method_37063(new NexusButton(field_22789 / 2 + 35, by2, 58, 20,
                class_2561.method_43470("LAN"), b -> field_22787.method_1507(new class_500(parent))));
        method_37063(new NexusButton(field_22789 / 2 + 97, by2, 58, 20,
                class_2561.method_43470("BACK"), b -> field_22787.method_1507(parent)));
    }

    private void submitForm() {
        String addr = addressField.method_1882().trim();
        // An empty address keeps the form open and shows the message above the footer instead of
        // saving.
        if (addr.isEmpty()) {
            error = "Enter a server address.";
            return;
        }
        switch (mode) {
            case ADD: {
                String name = nameField.method_1882().trim();
                if (name.isEmpty()) {
                    // A blank name falls back to the address, so the saved entry is never
                    // nameless.
                    name = addr;
                }
                servers.method_2988(new class_642(name, addr, class_642.class_8678.field_45611), false);
                servers.method_2987();
                break;
            }
            case EDIT:
                if (selected >= 0 && selected < servers.method_2984()) {
                    class_642 info = servers.method_2982(selected);
                    String name = nameField.method_1882().trim();
                    // EDIT changes the selected entry in place and then saves the whole list.
                    info.field_3752 = name.isEmpty() ? addr : name;
                    info.field_3761 = addr;
                    servers.method_2987();
                }
                break;
            case DIRECT:
                join(new class_642("Direct Connection", addr, class_642.class_8678.field_45611));
                // Returns without switching back to LIST, so if the connection attempt fails the
                // form stays up with the error message.
                return;
            default:
                break;
        }
        mode = Mode.LIST;
        error = null;
        method_41843();
    }

    private void join(class_642 info) {
        try {
            // Any exception from parsing the address or starting the connection becomes an
            // on-screen message rather than propagating.
            class_412.method_36877(parent, field_22787, class_639.method_2950(info.field_3761), info, false, null);
        } catch (Exception e) {
            error = "Couldn't connect to " + info.field_3752;
        }
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        NexusBackdrop.render(g, field_22789, field_22790);
        // Vertical gradient over the top 90 px, fading from a translucent tint to fully
        // transparent.
        g.method_25296(0, 0, field_22789, 90, 0x338A2BE2, 0);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first; the titles, rows and messages below are painted over them.
        super.method_25394(g, mouseX, mouseY, partialTick);
        g.method_25300(field_22793, "MULTIPLAYER", field_22789 / 2, 18, ACCENT);

        if (mode != Mode.LIST) {
            String title;
            switch (mode) {
                case ADD:
                    title = "ADD A SERVER";
                    break;
                case EDIT:
                    title = "EDIT SERVER";
                    break;
                default:
                    title = "DIRECT CONNECTION";
                    break;
            }
            g.method_25300(field_22793, title, field_22789 / 2, field_22790 / 2 - 62, 0xFFB388FF);
            if (mode != Mode.DIRECT) {
                g.method_25303(field_22793, "Name", field_22789 / 2 - 100, field_22790 / 2 - 48, MUTED);
            }
            g.method_25303(field_22793, "Address (play.example.net)", field_22789 / 2 - 100, field_22790 / 2 - 10,
                    MUTED);
        } else if (servers != null) {
            if (servers.method_2984() == 0) {
                g.method_25300(field_22793, "No servers yet. Add one, or check PARTNERS!", field_22789 / 2,
                        field_22790 / 2 - 4, MUTED);
            }
            int shown = Math.min(servers.method_2984(), maxRows());
            int y = rowsTop();
            for (int i = 0; i < shown; i++) {
                class_642 info = servers.method_2982(i);
                // Sponsored entries are marked with a leading star in their name.
                boolean sponsored = info.field_3752 != null && info.field_3752.startsWith("\u2605");
                boolean sel = i == selected;
                int x1 = field_22789 / 2 - 180;
                int x2 = field_22789 / 2 + 180;
                // Each row is a 30 px fill plus a 1 px border drawn as four thin rectangles. The
                // border is purple when selected, accent for sponsored entries, and dark grey
                // otherwise.
                g.method_25294(x1, y, x2, y + 30, sel ? 0xE61A1D31 : 0xCC0F1120);
                int bc = sel ? 0xFFA855F7 : sponsored ? ACCENT : 0xFF2A2D45;
                g.method_25294(x1, y, x2, y + 1, bc);
                g.method_25294(x1, y + 29, x2, y + 30, bc);
                g.method_25294(x1, y, x1 + 1, y + 30, bc);
                g.method_25294(x2 - 1, y, x2, y + 30, bc);

                // A null name falls back to showing the address on the first line.
                String nm = info.field_3752 == null ? info.field_3761 : info.field_3752;
                // Text wider than 340 px is cut to 336 px and given an ellipsis, keeping it inside
                // the 360 px row with its 8 px left padding.
                if (field_22793.method_1727(nm) > 340) {
                    nm = field_22793.method_27523(nm, 336) + "\u2026";
                }
                g.method_25303(field_22793, nm, x1 + 8, y + 5, sponsored ? ACCENT : 0xFFFFFFFF);
                String ad = info.field_3761;
                if (field_22793.method_1727(ad) > 340) {
                    ad = field_22793.method_27523(ad, 336) + "\u2026";
                }
                g.method_25303(field_22793, ad, x1 + 8, y + 17, MUTED);
                y += 34;
            }
            // For example, 12 servers with 9 visible rows prints "+3 more" just below the last
            // row.
            if (servers.method_2984() > shown) {
                g.method_25300(field_22793,
                        "+" + (servers.method_2984() - shown) + " more. Open the LAN/vanilla view", field_22789 / 2,
                        y + 2, MUTED);
            }
        }

        if (error != null) {
            // Drawn at height - 70, just above the top footer row at height - 56.
            g.method_25300(field_22793, error, field_22789 / 2, field_22790 - 70, 0xFFFF9A9A);
        }
    }

    @Override
    public void method_25419() {
        // Closing always returns to the parent, whatever mode is active.
        field_22787.method_1507(parent);
    }

    /** Invisible clickable area laid over a server row. */
    private static class RowHitbox extends class_4185 {
        /**
         * The empty message and the empty draw override make the button invisible; only its click
         * area remains, and the row itself is painted by the screen's method_25394.
         */
        RowHitbox(int x, int y, int w, int h, Runnable onSelect) {
            super(x, y, w, h, class_2561.method_43473(), b -> onSelect.run(), class_4185.field_40754);
        }

        @Override
        protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        }
    }
}
