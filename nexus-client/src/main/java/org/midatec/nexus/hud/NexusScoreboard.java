package org.midatec.nexus.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9011;
import net.minecraft.class_9022;
import net.minecraft.class_9025;

import org.midatec.nexus.NexusClient;
import org.midatec.nexus.config.NexusConfig;

/**
 * Nexus-themed sidebar scoreboard.
 *
 * <p>{@code ScoreboardSidebarMixin} cancels the vanilla sidebar and hands the live
 * {@link class_266} objective here; the same title and rows are rebuilt and painted in Nexus
 * colors. Passing {@code preview=true} falls back to a small sample board when no objective is
 * live.</p>
 *
 * <p>Row building follows the vanilla sidebar: non-hidden entries, sorted by score descending and
 * then by name, capped at 15 rows, with trailing spaces not counted toward width.</p>
 *
 * <p>If building the board throws, {@link #failed} is set and the mixin leaves the vanilla
 * sidebar alone from then on.</p>
 */
public final class NexusScoreboard {

    /** Layout metrics. */
    private static final int PAD = 4;
    /**
     * Rows are spaced 10px apart, so the board's height grows by 10 per row: five rows add 50.
     */
    private static final int LINE = 10;
    /**
     * Only the first 15 entries survive the sort, so lower scores past that point are never drawn.
     */
    private static final int MAX_ROWS = 15;

    /** Nexus palette. */
    private static final int BG_RGB = 0x0D0F1C;
    private static final int BORDER_RGB = 0x2A2D45;
    private static final int TITLE_COLOR = 0xFFE7E5DC;

    /** Set once building the board throws; never reset. */
    private static boolean failed = false;

    // The objective last handed over by the mixin, and when it was captured.
    private static class_266 captured;
    /**
     * Compared against System.nanoTime() in available(), so it is only meaningful as a difference,
     * never as a wall-clock time.
     */
    private static long capturedAt;

    /** How recently the objective must have been captured for the board to count as live. */
    private static final long FRESH_NANOS = 500_000_000L; // 0.5s

    private NexusScoreboard() {}

    /** One line: a name on the left, an optional score on the right. */
    public record Row(class_2561 name, class_2561 value) {}

    /** Title plus rows. */
    public record Board(class_2561 title, List<Row> rows) {}

    /** True once rebuilding has thrown; callers leave the vanilla sidebar alone from then on. */
    public static boolean disabled() {
        // Stays true for the rest of the session: nothing ever resets failed.
        return failed;
    }

    /** Called from the mixin at the head of vanilla's sidebar render. */
    public static void capture(class_266 objective) {
        captured = objective;
        // Each call renews the half-second window in available(); if vanilla stops calling the
        // sidebar render, the board goes stale and stops drawing.
        capturedAt = System.nanoTime();
    }

    /** True while we hold an objective captured recently enough to render. */
    public static boolean available() {
        // Without the age check, a board would keep showing the last objective after the server
        // removes it, because captured is never cleared.
        return !failed && captured != null && System.nanoTime() - capturedAt < FRESH_NANOS;
    }

    /** The shared user scale, clamped to 0.5..1.5. */
    static float scale() {
        // A scale of 250 gives 2.5, which clamps to 1.5; 10 gives 0.1, which clamps to 0.5.
        return Math.max(0.5f, Math.min(1.5f, NexusConfig.get().scoreboardScale / 100f));
    }

    private static float opacity() {
        // Clamped before dividing, so an out-of-range setting of 150 still gives alpha 1.0 and -20
        // gives 0.0.
        return Math.max(0, Math.min(100, NexusConfig.get().scoreboardOpacity)) / 100f;
    }

    /** 0xRRGGBB -> 0xAARRGGBB at the user's opacity. GUI draw calls take ARGB, not RGB. */
    private static int argb(int rgb, float alpha) {
        // rgb must not have bits above 24 or they would mix into the alpha byte; alpha 0.5 gives
        // 128, so the result is 0x80RRGGBB.
        return (Math.round(255 * alpha) << 24) | rgb;
    }

    /**
     * The board to draw right now, or {@code null} if it should not draw at all.
     *
     * @param preview true to fall back to a sample board when nothing is live;
     *                false to return {@code null} instead.
     */
    public static Board board(boolean preview) {
        // A failure sets failed, so later calls skip live() and go straight to the sample board or
        // null.
        if (available()) {
            try {
                return live(captured);
            } catch (Exception e) {
                failed = true;
                NexusClient.LOGGER.error("Nexus scoreboard failed to build, falling back to the vanilla sidebar", e);
            }
        }
        // The preview board is also returned after a failure, so a preview still draws something.
        return preview ? new Board(class_2561.method_43470("§lYOUR SERVER"), sampleRows()) : null;
    }

    /** Rebuilds the board from the objective on every call; nothing is cached. */
    private static Board live(class_266 objective) {
        class_269 scoreboard = objective.method_1117();
        List<Row> rows = new ArrayList<>();

        List<class_9011> entries = new ArrayList<>();
        for (class_9011 e : scoreboard.method_1184(objective)) {
            // Hidden entries are dropped before the row cap, so they never use up one of the 15
            // rows.
            if (!e.method_55385()) entries.add(e);
        }
        entries.sort(Comparator
                .comparingInt(class_9011::comp_2128).reversed()
                .thenComparing(class_9011::comp_2127, String.CASE_INSENSITIVE_ORDER));
        // subList is a view of the sorted list; it is only read afterwards, so it is never
        // changed.
        if (entries.size() > MAX_ROWS) entries = entries.subList(0, MAX_ROWS);

        // Falls back to the given number format when the objective has none of its own.
        class_9022 fmt = objective.method_55380(class_9025.field_47567);
        for (class_9011 e : entries) {
            // Decorate the entry name with its team's prefix and suffix.
            class_2561 name = class_268.method_1142(
                    scoreboard.method_1164(e.comp_2127()), e.method_55387());
            class_2561 value = e.method_55386(fmt);
            // An empty score becomes null, so width() and paint() leave out the value column for
            // that row.
            rows.add(new Row(name, value.getString().isEmpty() ? null : value));
        }
        return new Board(objective.method_1114(), rows);
    }

    private static List<Row> sampleRows() {
        List<Row> rows = new ArrayList<>();
        rows.add(new Row(class_2561.method_43470("§7Rank: §dCelestial"), null));
        rows.add(new Row(class_2561.method_43470("§7Gems: §b1,240"), null));
        rows.add(new Row(class_2561.method_43470("§7Online"), class_2561.method_43470("§a128")));
        rows.add(new Row(class_2561.method_43470("§7Kills"), class_2561.method_43470("§c37")));
        rows.add(new Row(class_2561.method_43470("§8play.example.net"), null));
        return rows;
    }

    /** Card width: widest of the title and each row, plus horizontal padding. */
    public static int width(class_327 tr, Board b) {
        // The 60px minimum keeps a card with a short or empty title from becoming narrower than
        // 60px.
        int w = Math.max(60, trimmedWidth(tr, b.title()));
        for (Row r : b.rows()) {
            int rw = trimmedWidth(tr, r.name());
            // 8px gap between the name and the right-aligned score.
            if (r.value() != null) rw += 8 + tr.method_27525(r.value());
            w = Math.max(w, rw);
        }
        return w + PAD * 2;
    }

    /** Card height: padding, the rule under the title, and one line per row. */
    public static int height(Board b) {
        // 13 covers the title line and the rule plus its gap: PAD+10 for the rule, then +3 before
        // the first row.
        return PAD * 2 + 13 + b.rows().size() * LINE;
    }

    /** Paint the card with its top-left corner at (0,0). */
    public static void paint(class_332 ctx, class_327 tr, Board b, int w, int h) {
        NexusConfig cfg = NexusConfig.get();
        float alpha = opacity();
        class_2561 title = b.title();

        ctx.method_25294(0, 0, w, h, argb(BG_RGB, alpha));
        if (cfg.scoreboardBorder) {
            int border = argb(BORDER_RGB, alpha);
            ctx.method_25294(0, 0, w, 1, border);
            // Each edge is a 1px fill drawn over the background, so with both at the same alpha
            // the border shows over a darker strip.
            ctx.method_25294(0, h - 1, w, h, border);
            ctx.method_25294(0, 0, 1, h, border);
            ctx.method_25294(w - 1, 0, w, h, border);
        }

        int titleW = trimmedWidth(tr, title);
        // Centring uses the trimmed width, so trailing spaces do not push the title off-centre.
        ctx.method_27535(tr, title, (w - titleW) / 2, PAD, HudElements.color(TITLE_COLOR));

        // 1px accent rule under the title, in the user's accent color.
        int uy = PAD + 10;
        ctx.method_25294(PAD, uy, w - PAD, uy + 1, HudElements.color(cfg.accent));

        // The first row starts 3px below the rule: 1px for the rule plus a 2px gap, matching the
        // 13 in height().
        int ry = uy + 3;
        for (Row r : b.rows()) {
            ctx.method_27535(tr, r.name(), PAD, ry, 0xFFFFFFFF);
            if (r.value() != null) {
                int vw = tr.method_27525(r.value());
                ctx.method_27535(tr, r.value(), w - PAD - vw, ry, 0xFFFFFFFF);
            }
            ry += LINE;
        }
    }

    /** Text width, not counting trailing spaces. */
    private static int trimmedWidth(class_327 tr, class_2561 t) {
        int w = tr.method_27525(t);
        String plain = t.getString();
        int end = plain.length();
        while (end > 0 && plain.charAt(end - 1) == ' ') end--;
        int trailing = plain.length() - end;
        // Subtracts one space's width per trailing space; the result is clamped at 0 in case the
        // widths do not line up.
        if (trailing > 0) w -= trailing * tr.method_1727(" ");
        return Math.max(0, w);
    }

    static class_327 font() {
        return class_310.method_1551().field_1772;
    }
}
