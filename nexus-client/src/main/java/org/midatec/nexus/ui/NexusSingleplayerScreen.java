/*
 * Lists the singleplayer worlds as clickable cards and acts on the chosen one: play, edit, delete,
 * create, or open class_526. loadWorlds() reads the summaries asynchronously into the volatile
 * worlds field. It then calls method_41843() on the client thread, so the screen is rebuilt with
 * one RowHitbox per visible card. A hitbox click stores its row index in selected, and the buttons
 * that need a world are enabled only while that index lies inside the list. method_25394() draws
 * the cards with the same row math as the hitboxes, so the two must change together.
 */
package org.midatec.nexus.ui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_332;
import net.minecraft.class_34;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_524;
import net.minecraft.class_525;
import net.minecraft.class_526;

public class NexusSingleplayerScreen extends class_437 {

    private final class_437 parent;

    /**
     * Null until a read succeeds, and set back to null after an edit or delete so the next
     * method_25426() reads again. It is written from the read's completion callback, hence
     * volatile.
     */
    private volatile List<class_34> worlds = null;
    /**
     * Drawn above the buttons by method_25394(). The read-failure text also acts as a flag that
     * stops method_25426() from retrying the read.
     */
    private volatile String error = null;
    /**
     * Index into worlds of the highlighted card, or -1 for none. Every action re-checks it against
     * the current list size before using it.
     */
    private int selected = -1;
    /**
     * The first DELETE click only arms this flag and relabels the button; the second click
     * deletes. Selecting any row disarms it.
     */
    private boolean confirmDelete = false;

    public NexusSingleplayerScreen(class_437 parent) {
        super(class_2561.method_43470("Singleplayer"));
        this.parent = parent;
    }

    private int rowsTop() { return 46; }

    /**
     * Each row takes 34 px (a 30 px card plus a 4 px gap) in the space between the top 46 px and
     * the bottom 96 px, which hold the buttons and the error line; there is always at least one
     * row. Example: height 240 gives (240 - 46 - 96) / 34 = 2 rows, and height 480 gives 9.
     */
    private int maxRows() { return Math.max(1, (this.field_22790 - rowsTop() - 96) / 34); }

    @Override
    protected void method_25426() {
        List<class_34> list = worlds;
        if (list != null) {
            // Hitboxes are added only for the rows method_25394() draws, at the same x, width and
            // 34 px step, so each click area sits on its card.
            int shown = Math.min(list.size(), maxRows());
            int y = rowsTop();
            for (int i = 0; i < shown; i++) {
                // Copied into a final local so each lambda keeps its own row index.
                final int idx = i;
                this.method_37063(new RowHitbox(this.field_22789 / 2 - 180, y, 360, 30, () -> {
                    selected = idx;
                    confirmDelete = false;
                    method_41843();
                }));
                y += 34;
            }
        }

        // Guards against a selection left over from a longer list. The three buttons that act on a
        // world get field_22763 set from this.
        boolean hasSel = list != null && selected >= 0 && selected < list.size();
        // Two button rows, 26 px apart, anchored to the bottom edge.
        int by1 = this.field_22790 - 56, by2 = this.field_22790 - 30;

        this.method_37063(new NexusButton(this.field_22789 / 2 - 155, by1, 152, 20,
            class_2561.method_43470("PLAY SELECTED WORLD"), b -> playSelected(), 0xFF4ADE80)).field_22763 = hasSel;
        this.method_37063(new NexusButton(this.field_22789 / 2 + 3, by1, 152, 20,
            class_2561.method_43470("CREATE NEW WORLD"), b -> class_525.method_31130(field_22787, this), 0xFFF5B942));

        this.method_37063(new NexusButton(this.field_22789 / 2 - 155, by2, 73, 20,
            class_2561.method_43470("EDIT"), b -> editSelected())).field_22763 = hasSel;
        // The label is read from confirmDelete only when the screen is built, which is why
        // deleteSelected() calls method_41843() after arming it.
        this.method_37063(new NexusButton(this.field_22789 / 2 - 78, by2, 73, 20,
            class_2561.method_43470(confirmDelete ? "SURE?" : "DELETE"), b -> deleteSelected(), 0xFFFF7A7A)).field_22763 = hasSel;
        this.method_37063(new NexusButton(this.field_22789 / 2 - 1, by2, 76, 20,
            class_2561.method_43470("VANILLA VIEW"), b -> field_22787.method_1507(new class_526(parent))));
        this.method_37063(new NexusButton(this.field_22789 / 2 + 79, by2, 76, 20,
            class_2561.method_43470("BACK"), b -> field_22787.method_1507(parent)));

        // Reloads only when no list is held and the last read did not fail, so a failed read is
        // not retried on every rebuild. Loaded last: a list that is already read rebuilds the
        // screen at once, over the widgets added above instead of beside them.
        if (worlds == null && !"Couldn't read your worlds.".equals(error)) loadWorlds();
    }

    private void loadWorlds() {
        try {
            class_32 storage = field_22787.method_1586();
            class_32.class_7410 levelList = storage.method_235();
            // whenComplete runs on both success and failure, so a rebuild is always scheduled. A
            // null result is treated as a failure.
            storage.method_43417(levelList).whenComplete((summaries, err) -> {
                if (err == null && summaries != null) {
                    worlds = new ArrayList<>(summaries);
                } else {
                    error = "Couldn't read your worlds.";
                }
                // The callback may run off the client thread, so the rebuild is handed to the
                // client's executor.
                class_310.method_1551().execute(() -> method_41843());
            });
        } catch (Exception e) {
            // A synchronous failure only sets the message. worlds stays null, so the loading text
            // keeps showing alongside it.
            error = "Couldn't read your worlds.";
        }
    }

    private void playSelected() {
        List<class_34> list = worlds;
        if (list == null || selected < 0 || selected >= list.size()) return;
        class_34 world = list.get(selected);
        // A world for which method_33784() is true is refused here with a message instead of being
        // passed on.
        if (world.method_33784()) { error = "That world can't be opened by this Minecraft version."; return; }
        field_22787.method_41735().method_57784(world.method_248(), () -> field_22787.method_1507(this));
    }

    private void editSelected() {
        List<class_34> list = worlds;
        if (list == null || selected < 0 || selected >= list.size()) return;
        try {
            // Opens a session on the world's folder name. Once the edit screen is built, its
            // callback is responsible for closing the session.
            class_32.class_5143 session = field_22787.method_1586().method_52236(list.get(selected).method_248());
            try {
                // When the edit screen calls back, the session is closed and worlds is cleared, so
                // the list is read again on return.
                field_22787.method_1507(class_524.method_54599(field_22787, session, saved -> {
                    try { session.close(); } catch (Exception ignored) {}
                    worlds = null;
                    field_22787.method_1507(this);
                }));
            } catch (Exception e) {
                // No edit screen owns the session, so it and its world lock are released here.
                try { session.close(); } catch (Exception ignored) {}
                // Rethrown so the outer catch still sets the message.
                throw e;
            }
        } catch (Exception e) {
            // Covers failures both in opening the session and in building the edit screen.
            error = "Couldn't open that world for editing (is it open elsewhere?)";
        }
    }

    private void deleteSelected() {
        List<class_34> list = worlds;
        if (list == null || selected < 0 || selected >= list.size()) return;
        // On the first click, only arms the confirmation and rebuilds so the button reads "SURE?".
        if (!confirmDelete) { confirmDelete = true; method_41843(); return; }
        String name = list.get(selected).method_248();
        // The session is opened by folder name and closed by try-with-resources. Its failures are
        // ignored because the walk below removes whatever is left.
        try (class_32.class_5143 session = field_22787.method_1586().method_52236(name)) {
            session.method_27015();
        } catch (Exception ignored) {}
        try {
            // Resolves the world folder under the path from method_19636(), using the same name
            // the session was opened with.
            Path dir = field_22787.method_1586().method_19636().resolve(name);
            // deepest paths first, so directories are empty when they are removed; the session's
            // delete has usually removed the folder already, so a missing folder is nothing to walk
            try (Stream<Path> walk = Files.exists(dir) ? Files.walk(dir) : Stream.empty()) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> {
                    // Each path is deleted on its own, so a failure on one file does not stop the
                    // rest of the walk.
                    try { Files.deleteIfExists(p); } catch (Exception ignored) {}
                });
            }
        } catch (Exception e) {
            error = "Couldn't delete that world.";
        }
        // Whatever the outcome, the selection is cleared and the list dropped so the rebuild
        // reloads it. A delete error does not block that reload; only the read-failure text does.
        confirmDelete = false;
        selected = -1;
        worlds = null;
        method_41843();
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        NexusBackdrop.render(ctx, this.field_22789, this.field_22790);
        ctx.method_25296(0, 0, this.field_22789, 90, 0x338A2BE2, 0x00000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_25300(this.field_22793, "SINGLEPLAYER", this.field_22789 / 2, 18, 0xFFF5B942);

        List<class_34> list = worlds;
        // Drawn before the early returns, so an error also shows in the loading and empty states.
        if (error != null) ctx.method_25300(this.field_22793, error, this.field_22789 / 2, this.field_22790 - 70, 0xFFFF9A9A);

        if (list == null) {
            ctx.method_25300(this.field_22793, "Loading your worlds\u2026", this.field_22789 / 2, this.field_22790 / 2 - 4, 0xFF9AA0B8);
            return;
        }
        if (list.isEmpty()) {
            ctx.method_25300(this.field_22793, "No worlds yet. Create one!", this.field_22789 / 2, this.field_22790 / 2 - 4, 0xFF9AA0B8);
            return;
        }

        // Uses the same row count, start and step as method_25426(), so each card lines up with
        // its hitbox.
        int shown = Math.min(list.size(), maxRows());
        int y = rowsTop();
        for (int i = 0; i < shown; i++) {
            class_34 world = list.get(i);
            int x1 = this.field_22789 / 2 - 180, x2 = this.field_22789 / 2 + 180;
            boolean sel = (i == selected);
            // row card with a one-pixel border
            ctx.method_25294(x1, y, x2, y + 30, sel ? 0xE61A1D31 : 0xCC0F1120);
            int border = sel ? 0xFFA855F7 : 0xFF2A2D45;
            ctx.method_25294(x1, y, x2, y + 1, border);
            ctx.method_25294(x1, y + 29, x2, y + 30, border);
            ctx.method_25294(x1, y, x1 + 1, y + 30, border);
            ctx.method_25294(x2 - 1, y, x2, y + 30, border);
            String nm = world.method_252();
            // Text starts 8 px inside the 360 px card. Names wider than 340 px are cut to 336 px
            // plus an ellipsis so they stay inside it.
            if (this.field_22793.method_1727(nm) > 340) {
                nm = this.field_22793.method_27523(nm, 336) + "\u2026";
            }
            ctx.method_25303(this.field_22793, nm, x1 + 8, y + 5, 0xFFFFFFFF);
            class_2561 details = world.method_27429();
            // When there is no details text, falls back to method_248(), the value also used as
            // the folder name.
            String det = details == null ? world.method_248() : details.getString();
            if (this.field_22793.method_1727(det) > 340) {
                det = this.field_22793.method_27523(det, 336) + "\u2026";
            }
            ctx.method_25303(this.field_22793, det, x1 + 8, y + 17, 0xFF9AA0B8);
            y += 34;
        }
        // Rows past maxRows() are neither drawn nor clickable. Example: 12 worlds with room for 9
        // show "+3 more".
        if (list.size() > shown) {
            ctx.method_25300(this.field_22793, "+" + (list.size() - shown) + " more. Open Vanilla View", this.field_22789 / 2, y + 2, 0xFF9AA0B8);
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /** An invisible full-row selection target. */
    private static class RowHitbox extends class_4185 {
        /**
         * The empty label and empty draw method leave only a click area; the visible card is drawn
         * by method_25394().
         */
        RowHitbox(int x, int y, int w, int h, Runnable onSelect) {
            super(x, y, w, h, class_2561.method_43473(), b -> onSelect.run(), class_4185.field_40754);
        }
        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            // drawn by the parent screen
        }
    }
}
