/*
 * Draws small monochrome pixel icons chosen by a string id, at a given screen position and color.
 * draw matches the id against its cases and issues a short sequence of pixelRect calls, each
 * giving a rectangle in grid cells relative to (x, y). pixelRect scales those cells to screen
 * units and hands the two corners to ctx.method_25294. Most rectangles use the caller's color, but
 * some cases then paint cells in the fixed value 0xFF0F1120 on top to carve holes or gaps, so the
 * order of calls inside a case decides the final shape. No state is kept between calls.
 */
package org.midatec.nexus.ui;

import net.minecraft.class_332;

public final class ModIcons {
    /**
     * A private constructor with no other constructor means the class cannot be instantiated, so
     * only the static draw and pixelRect are used.
     */
    private ModIcons() {
    }

    /**
     * Every rectangle in every case, including the loop in noPumpkinBlur, stays within columns 0
     * to 8 and rows 0 to 8 of the grid. Through pixelRect's doubling, each icon therefore covers
     * at most an 18 by 18 screen-unit square whose top-left corner is (x, y). Callers can reserve
     * that space no matter which id they pass.
     */
    public static void draw(class_332 ctx, String id, int x, int y, int color) {
        // A String switch compares ids with equals, so matching is exact and case-sensitive, and a
        // null id throws NullPointerException instead of reaching default. Every case ends in
        // break, so at most one icon's calls run.
        switch (id) {
            // Two full-height 2-cell bars sit at columns 0-1 and 7-8. Three small blocks step down
            // and to the right between them, from (2,2) to (5,5), linking the left bar to the
            // right one.
            case "watermark":
                pixelRect(ctx, x, y, 0, 0, 2, 9, color);
                pixelRect(ctx, x, y, 7, 0, 2, 9, color);
                pixelRect(ctx, x, y, 2, 2, 2, 2, color);
                pixelRect(ctx, x, y, 4, 4, 1, 2, color);
                pixelRect(ctx, x, y, 5, 5, 2, 2, color);
                break;
            // The left bar starts at row 2 and the right bar ends at row 6. The 1-wide blocks at
            // columns 2 to 5 each move one row lower, forming a diagonal between the bars. A
            // single cell at (8,0) sits beside the right bar's top.
            case "logoWatermark":
                pixelRect(ctx, x, y, 0, 2, 2, 7, color);
                pixelRect(ctx, x, y, 2, 3, 1, 2, color);
                pixelRect(ctx, x, y, 3, 4, 1, 2, color);
                pixelRect(ctx, x, y, 4, 5, 1, 2, color);
                pixelRect(ctx, x, y, 5, 6, 1, 2, color);
                pixelRect(ctx, x, y, 6, 0, 2, 7, color);
                pixelRect(ctx, x, y, 8, 0, 1, 1, color);
                break;
            case "serverInfo":
                pixelRect(ctx, x, y, 1, 1, 7, 7, color);
                // A 5x5 square in the fixed color over the 7x7 block leaves only a one-cell ring
                // in the caller's color. The two short lines after it must come later, or this
                // square would cover them.
                pixelRect(ctx, x, y, 2, 2, 5, 5, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 3, 4, 1, color);
                pixelRect(ctx, x, y, 4, 5, 3, 1, color);
                break;
            // The 9x6 block with a 7x4 fixed-color inside gives a frame one cell thick. The two
            // lines at rows 7 and 8 sit under the frame and widen downward from 3 to 5 cells.
            case "fps":
                pixelRect(ctx, x, y, 0, 1, 9, 6, color);
                pixelRect(ctx, x, y, 1, 2, 7, 4, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 7, 3, 1, color);
                pixelRect(ctx, x, y, 2, 8, 5, 1, color);
                break;
            case "cps":
                pixelRect(ctx, x, y, 2, 0, 5, 2, color);
                pixelRect(ctx, x, y, 1, 2, 7, 6, color);
                pixelRect(ctx, x, y, 2, 8, 5, 1, color);
                // This fixed-color 1x3 strip is drawn last. It covers column 4 from row 1 to row
                // 3, across the boundary between the top cap and the body.
                pixelRect(ctx, x, y, 4, 1, 1, 3, 0xFF0F1120);
                break;
            // Three 2-wide bars all end at row 8. Their heights grow from 3 to 5 to 8 cells going
            // right, because each starts higher.
            case "ping":
                pixelRect(ctx, x, y, 0, 6, 2, 3, color);
                pixelRect(ctx, x, y, 3, 4, 2, 5, color);
                pixelRect(ctx, x, y, 6, 1, 2, 8, color);
                break;
            // The fixed-color 1x2 cut at (4,2) comes after the rounded top, so it makes a hole
            // inside the shape. Drawn first, it would be painted over.
            case "coordinates":
                pixelRect(ctx, x, y, 2, 0, 5, 2, color);
                pixelRect(ctx, x, y, 1, 1, 7, 4, color);
                pixelRect(ctx, x, y, 2, 5, 5, 2, color);
                pixelRect(ctx, x, y, 3, 7, 3, 1, color);
                pixelRect(ctx, x, y, 4, 8, 1, 1, color);
                pixelRect(ctx, x, y, 4, 2, 1, 2, 0xFF0F1120);
                break;
            // A 9x9 square minus a 7x7 fixed-color inside leaves a one-cell border. A 1x5 vertical
            // line and a 3x3 block are then drawn inside it, centred on column 4.
            case "direction":
                pixelRect(ctx, x, y, 0, 0, 9, 9, color);
                pixelRect(ctx, x, y, 1, 1, 7, 7, 0xFF0F1120);
                pixelRect(ctx, x, y, 4, 2, 1, 5, color);
                pixelRect(ctx, x, y, 3, 3, 3, 3, color);
                break;
            case "dayTime":
                pixelRect(ctx, x, y, 3, 3, 3, 3, color);
                pixelRect(ctx, x, y, 4, 0, 1, 2, color);
                pixelRect(ctx, x, y, 4, 7, 1, 2, color);
                pixelRect(ctx, x, y, 0, 4, 2, 1, color);
                pixelRect(ctx, x, y, 7, 4, 2, 1, color);
                pixelRect(ctx, x, y, 1, 1, 1, 1, color);
                pixelRect(ctx, x, y, 7, 1, 1, 1, color);
                pixelRect(ctx, x, y, 1, 7, 1, 1, color);
                pixelRect(ctx, x, y, 7, 7, 1, 1, color);
                break;
            // Seven horizontal strips narrow from 7 cells at row 0 to the single cell (4,4) and
            // then widen back to 7 at row 8, mirrored about row 4.
            case "sessionTime":
                pixelRect(ctx, x, y, 1, 0, 7, 1, color);
                pixelRect(ctx, x, y, 2, 1, 5, 2, color);
                pixelRect(ctx, x, y, 3, 3, 3, 1, color);
                pixelRect(ctx, x, y, 4, 4, 1, 1, color);
                pixelRect(ctx, x, y, 3, 5, 3, 1, color);
                pixelRect(ctx, x, y, 2, 6, 5, 2, color);
                pixelRect(ctx, x, y, 1, 8, 7, 1, color);
                break;
            // Two 4-cell lines at rows 2 and 6 and a 5-cell line at row 4 lead right. The stacked
            // columns at 5 and 6 and the 2-cell tip at (7,4) narrow toward the right edge.
            case "speed":
                pixelRect(ctx, x, y, 0, 2, 4, 1, color);
                pixelRect(ctx, x, y, 0, 6, 4, 1, color);
                pixelRect(ctx, x, y, 2, 4, 5, 1, color);
                pixelRect(ctx, x, y, 5, 2, 1, 5, color);
                pixelRect(ctx, x, y, 6, 3, 1, 3, color);
                pixelRect(ctx, x, y, 7, 4, 2, 1, color);
                break;
            // The 5x7 and 7x5 blocks overlap into a cross-shaped solid. A fixed-color 2x2 is then
            // cut at (3,2), left of centre in the upper half.
            case "xp":
                pixelRect(ctx, x, y, 2, 1, 5, 7, color);
                pixelRect(ctx, x, y, 1, 2, 7, 5, color);
                pixelRect(ctx, x, y, 3, 2, 2, 2, 0xFF0F1120);
                break;
            // A 7x5 body has three 1x2 pins above it at columns 2, 4 and 6 and three below. The
            // fixed-color 3x1 line at row 4 is last so it stays visible inside the body.
            case "memory":
                pixelRect(ctx, x, y, 1, 2, 7, 5, color);
                pixelRect(ctx, x, y, 2, 0, 1, 2, color);
                pixelRect(ctx, x, y, 4, 0, 1, 2, color);
                pixelRect(ctx, x, y, 6, 0, 1, 2, color);
                pixelRect(ctx, x, y, 2, 7, 1, 2, color);
                pixelRect(ctx, x, y, 4, 7, 1, 2, color);
                pixelRect(ctx, x, y, 6, 7, 1, 2, color);
                pixelRect(ctx, x, y, 3, 4, 3, 1, 0xFF0F1120);
                break;
            case "realClock":
                pixelRect(ctx, x, y, 2, 0, 5, 1, color);
                pixelRect(ctx, x, y, 1, 1, 7, 7, color);
                pixelRect(ctx, x, y, 2, 8, 5, 1, color);
                pixelRect(ctx, x, y, 2, 2, 5, 5, 0xFF0F1120);
                pixelRect(ctx, x, y, 4, 3, 1, 3, color);
                pixelRect(ctx, x, y, 5, 5, 2, 1, color);
                break;
            case "serverIp":
                pixelRect(ctx, x, y, 1, 0, 7, 4, color);
                pixelRect(ctx, x, y, 1, 5, 7, 4, color);
                pixelRect(ctx, x, y, 2, 1, 3, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 2, 6, 3, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 6, 1, 1, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 6, 6, 1, 1, 0xFF0F1120);
                break;
            // A 5x2 top and a 7x3 band form a crown. A 1x4 stem at column 4 drops from row 5 to
            // row 8, where a 5-cell base runs along the bottom.
            case "biome":
                pixelRect(ctx, x, y, 2, 0, 5, 2, color);
                pixelRect(ctx, x, y, 1, 2, 7, 3, color);
                pixelRect(ctx, x, y, 4, 5, 1, 4, color);
                pixelRect(ctx, x, y, 2, 8, 5, 1, color);
                break;
            case "weather":
                pixelRect(ctx, x, y, 2, 1, 5, 2, color);
                pixelRect(ctx, x, y, 0, 3, 9, 3, color);
                pixelRect(ctx, x, y, 2, 7, 1, 2, color);
                pixelRect(ctx, x, y, 4, 7, 1, 2, color);
                pixelRect(ctx, x, y, 6, 7, 1, 2, color);
                break;
            // Four 3x3 blocks, one on top at (3,0) and three in a row at rows 4 to 6, with a
            // full-width line at row 8 below them.
            case "keystrokes":
                pixelRect(ctx, x, y, 3, 0, 3, 3, color);
                pixelRect(ctx, x, y, 0, 4, 3, 3, color);
                pixelRect(ctx, x, y, 3, 4, 3, 3, color);
                pixelRect(ctx, x, y, 6, 4, 3, 3, color);
                pixelRect(ctx, x, y, 0, 8, 9, 1, color);
                break;
            case "potionEffects":
                pixelRect(ctx, x, y, 3, 0, 3, 1, color);
                pixelRect(ctx, x, y, 4, 1, 1, 2, color);
                pixelRect(ctx, x, y, 3, 3, 3, 1, color);
                pixelRect(ctx, x, y, 2, 4, 5, 4, color);
                pixelRect(ctx, x, y, 3, 8, 3, 1, color);
                pixelRect(ctx, x, y, 3, 5, 2, 2, 0xFF0F1120);
                break;
            // The two 2x4 side blocks and the 5x7 body overlap only at column edges. The
            // fixed-color 3x1 notch drawn last removes the middle of the top row.
            case "armorStatus":
                pixelRect(ctx, x, y, 0, 0, 2, 4, color);
                pixelRect(ctx, x, y, 7, 0, 2, 4, color);
                pixelRect(ctx, x, y, 2, 0, 5, 2, color);
                pixelRect(ctx, x, y, 2, 2, 5, 7, color);
                pixelRect(ctx, x, y, 3, 0, 3, 1, 0xFF0F1120);
                break;
            case "targetHud":
                pixelRect(ctx, x, y, 4, 0, 1, 3, color);
                pixelRect(ctx, x, y, 4, 6, 1, 3, color);
                pixelRect(ctx, x, y, 0, 4, 3, 1, color);
                pixelRect(ctx, x, y, 6, 4, 3, 1, color);
                pixelRect(ctx, x, y, 3, 3, 3, 3, color);
                pixelRect(ctx, x, y, 4, 4, 1, 1, 0xFF0F1120);
                break;
            // Seven separate rectangles place blocks at different heights across the grid. None
            // uses the fixed color, so their order does not change the result.
            case "toggleSprint":
                pixelRect(ctx, x, y, 5, 0, 2, 2, color);
                pixelRect(ctx, x, y, 3, 2, 4, 3, color);
                pixelRect(ctx, x, y, 1, 3, 2, 1, color);
                pixelRect(ctx, x, y, 7, 4, 2, 1, color);
                pixelRect(ctx, x, y, 2, 6, 2, 2, color);
                pixelRect(ctx, x, y, 6, 5, 1, 3, color);
                pixelRect(ctx, x, y, 7, 8, 2, 1, color);
                break;
            case "toggleSneak":
                pixelRect(ctx, x, y, 2, 2, 2, 2, color);
                pixelRect(ctx, x, y, 1, 4, 6, 3, color);
                pixelRect(ctx, x, y, 1, 7, 2, 2, color);
                pixelRect(ctx, x, y, 5, 7, 3, 2, color);
                break;
            case "fullbright":
                pixelRect(ctx, x, y, 2, 0, 5, 1, color);
                pixelRect(ctx, x, y, 1, 1, 7, 4, color);
                pixelRect(ctx, x, y, 2, 5, 5, 1, color);
                pixelRect(ctx, x, y, 3, 6, 3, 1, color);
                pixelRect(ctx, x, y, 3, 8, 3, 1, color);
                break;
            // Three full-width 2-row bars at rows 0, 3 and 6, each separated by one empty row. Row
            // 8 stays undrawn.
            case "nexusPauseMenu":
                pixelRect(ctx, x, y, 0, 0, 9, 2, color);
                pixelRect(ctx, x, y, 0, 3, 9, 2, color);
                pixelRect(ctx, x, y, 0, 6, 9, 2, color);
                break;
            // A 2-row bar on top is followed by three rows of short lines, at rows 3, 5 and 7.
            // Each line has a single cell at column 8 to its right, with a gap at column 6 or 7
            // between them.
            case "nexusScoreboard":
                pixelRect(ctx, x, y, 0, 0, 9, 2, color);
                pixelRect(ctx, x, y, 0, 3, 6, 1, color);
                pixelRect(ctx, x, y, 8, 3, 1, 1, color);
                pixelRect(ctx, x, y, 0, 5, 5, 1, color);
                pixelRect(ctx, x, y, 8, 5, 1, 1, color);
                pixelRect(ctx, x, y, 0, 7, 6, 1, color);
                pixelRect(ctx, x, y, 8, 7, 1, 1, color);
                break;
            // Same frame as fps but one row shorter on each side (rows 1 to 7). Two lines of
            // lengths 4 and 3 start at column 2 inside it.
            case "hudBoxes":
                pixelRect(ctx, x, y, 0, 1, 9, 7, color);
                pixelRect(ctx, x, y, 1, 2, 7, 5, 0xFF0F1120);
                pixelRect(ctx, x, y, 2, 3, 4, 1, color);
                pixelRect(ctx, x, y, 2, 5, 3, 1, color);
                break;
            case "saturation":
                pixelRect(ctx, x, y, 1, 1, 5, 5, color);
                pixelRect(ctx, x, y, 2, 0, 3, 1, color);
                pixelRect(ctx, x, y, 0, 2, 1, 3, color);
                pixelRect(ctx, x, y, 5, 5, 2, 2, color);
                pixelRect(ctx, x, y, 7, 7, 2, 2, color);
                break;
            case "reachDisplay":
                pixelRect(ctx, x, y, 0, 4, 9, 1, color);
                pixelRect(ctx, x, y, 1, 3, 1, 3, color);
                pixelRect(ctx, x, y, 7, 3, 1, 3, color);
                pixelRect(ctx, x, y, 2, 2, 1, 5, color);
                pixelRect(ctx, x, y, 6, 2, 1, 5, color);
                break;
            // The order of these three squares matters. The fixed-color 5x5 at (2,0) cuts into the
            // first square's top-right part. The square at (3,1) is then drawn over most of that
            // cut, so only a one-cell gap at column 2, rows 2 to 4, separates the two squares. The
            // cut also paints fixed-color cells at rows 0 and 1, where nothing was drawn before.
            case "itemCounter":
                pixelRect(ctx, x, y, 0, 2, 5, 5, color);
                pixelRect(ctx, x, y, 2, 0, 5, 5, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 1, 5, 5, color);
                pixelRect(ctx, x, y, 1, 8, 7, 1, color);
                break;
            // A 5x6 head with 2x3 side pieces at rows 2 to 4, two fixed-color single cells at
            // (3,2) and (5,2), and a 3x3 block below it at rows 6 to 8.
            case "totemCounter":
                pixelRect(ctx, x, y, 2, 0, 5, 6, color);
                pixelRect(ctx, x, y, 0, 2, 2, 3, color);
                pixelRect(ctx, x, y, 7, 2, 2, 3, color);
                pixelRect(ctx, x, y, 3, 2, 1, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 5, 2, 1, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 6, 3, 3, color);
                break;
            // Two hollow squares, a 4x4 at the top-left and a 4x5 at the bottom-right, each with a
            // fixed-color 2x2 centre. Two loose cells sit at (6,0) and (8,1).
            case "itemDespawn":
                pixelRect(ctx, x, y, 0, 0, 4, 4, color);
                pixelRect(ctx, x, y, 1, 1, 2, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 5, 4, 4, 5, color);
                pixelRect(ctx, x, y, 6, 5, 2, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 6, 0, 1, 1, color);
                pixelRect(ctx, x, y, 8, 1, 1, 1, color);
                break;
            case "elytraHud":
                pixelRect(ctx, x, y, 4, 0, 1, 3, color);
                pixelRect(ctx, x, y, 1, 1, 3, 2, color);
                pixelRect(ctx, x, y, 5, 1, 3, 2, color);
                pixelRect(ctx, x, y, 0, 3, 3, 3, color);
                pixelRect(ctx, x, y, 6, 3, 3, 3, color);
                pixelRect(ctx, x, y, 0, 6, 2, 2, color);
                pixelRect(ctx, x, y, 7, 6, 2, 2, color);
                break;
            // The 5x5 and 7x3 blocks overlap into a rounded head. Two fixed-color cells at (3,2)
            // and (5,2) are cut into it. Below, a 3x1 row and three 1x2 strips at columns 2, 4 and
            // 6 hang beneath.
            case "deathInfo":
                pixelRect(ctx, x, y, 2, 0, 5, 5, color);
                pixelRect(ctx, x, y, 1, 1, 7, 3, color);
                pixelRect(ctx, x, y, 3, 2, 1, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 5, 2, 1, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 5, 3, 1, color);
                pixelRect(ctx, x, y, 2, 6, 1, 2, color);
                pixelRect(ctx, x, y, 4, 6, 1, 2, color);
                pixelRect(ctx, x, y, 6, 6, 1, 2, color);
                break;
            // The 5x7 body loses a fixed-color 3x5 inside, leaving a one-cell frame. Only after
            // that are the 1x2 and single cell drawn inside, at (4,4) and (5,6).
            case "stopwatch":
                pixelRect(ctx, x, y, 3, 0, 3, 1, color);
                pixelRect(ctx, x, y, 4, 1, 1, 1, color);
                pixelRect(ctx, x, y, 2, 2, 5, 7, color);
                pixelRect(ctx, x, y, 3, 3, 3, 5, 0xFF0F1120);
                pixelRect(ctx, x, y, 4, 4, 1, 2, color);
                pixelRect(ctx, x, y, 5, 6, 1, 1, color);
                break;
            // A 9x6 frame from row 3 to row 8 with a fixed-color 7x4 inside. Inside it are a
            // vertical 1x3 and a 2x2 block, and above the frame are three 1x2 marks at columns 1,
            // 4 and 7.
            case "tps":
                pixelRect(ctx, x, y, 0, 3, 9, 6, color);
                pixelRect(ctx, x, y, 1, 4, 7, 4, 0xFF0F1120);
                pixelRect(ctx, x, y, 4, 5, 1, 3, color);
                pixelRect(ctx, x, y, 5, 4, 2, 2, color);
                pixelRect(ctx, x, y, 1, 0, 1, 2, color);
                pixelRect(ctx, x, y, 4, 0, 1, 2, color);
                pixelRect(ctx, x, y, 7, 0, 1, 2, color);
                break;
            case "alwaysDay":
                pixelRect(ctx, x, y, 3, 1, 3, 3, color);
                pixelRect(ctx, x, y, 4, 0, 1, 1, color);
                pixelRect(ctx, x, y, 1, 2, 1, 1, color);
                pixelRect(ctx, x, y, 7, 2, 1, 1, color);
                pixelRect(ctx, x, y, 0, 5, 9, 1, color);
                pixelRect(ctx, x, y, 0, 7, 9, 2, color);
                break;
            case "clearWeather":
                pixelRect(ctx, x, y, 1, 1, 7, 3, color);
                pixelRect(ctx, x, y, 2, 5, 1, 2, color);
                pixelRect(ctx, x, y, 6, 5, 1, 2, color);
                pixelRect(ctx, x, y, 0, 8, 2, 1, color);
                pixelRect(ctx, x, y, 3, 7, 3, 2, color);
                pixelRect(ctx, x, y, 7, 8, 2, 1, color);
                break;
            case "customCrosshair":
                pixelRect(ctx, x, y, 4, 0, 1, 3, color);
                pixelRect(ctx, x, y, 4, 6, 1, 3, color);
                pixelRect(ctx, x, y, 0, 4, 3, 1, color);
                pixelRect(ctx, x, y, 6, 4, 3, 1, color);
                pixelRect(ctx, x, y, 4, 4, 1, 1, color);
                break;
            // The 9x9 block is turned into a lattice by nine fixed-color holes. The holes occupy
            // columns 1-2, 4-5 and 7, and rows 1-2, 4-5 and 7, so one-cell lines in the caller's
            // color remain at columns and rows 0, 3, 6 and 8.
            case "inventoryHud":
                pixelRect(ctx, x, y, 0, 0, 9, 9, color);
                pixelRect(ctx, x, y, 1, 1, 2, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 4, 1, 2, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 7, 1, 1, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 1, 4, 2, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 4, 4, 2, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 7, 4, 1, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 1, 7, 2, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 4, 7, 2, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 7, 7, 1, 1, 0xFF0F1120);
                break;
            // The holes at columns 1, 3 and 7 are cut before the 2x6 bar at column 5 is drawn.
            // That bar runs from row 3 to row 8, one row beyond the 9x4 bar at each end. The two
            // short lines on row 1 stand above.
            case "animatedHotbar":
                pixelRect(ctx, x, y, 0, 4, 9, 4, color);
                pixelRect(ctx, x, y, 1, 5, 1, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 5, 1, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 7, 5, 1, 2, 0xFF0F1120);
                pixelRect(ctx, x, y, 5, 3, 2, 6, color);
                pixelRect(ctx, x, y, 0, 1, 3, 1, color);
                pixelRect(ctx, x, y, 4, 1, 2, 1, color);
                break;
            // Five bars all end at row 8 with heights 3, 5, 7, 9 and 6, so the tallest is second
            // from the right.
            case "hudChroma":
                pixelRect(ctx, x, y, 0, 6, 2, 3, color);
                pixelRect(ctx, x, y, 2, 4, 2, 5, color);
                pixelRect(ctx, x, y, 4, 2, 2, 7, color);
                pixelRect(ctx, x, y, 6, 0, 2, 9, color);
                pixelRect(ctx, x, y, 8, 3, 1, 6, color);
                break;
            // After the rounded face and its three fixed-color cuts, the loop paints a fixed-color
            // diagonal across it.
            case "noPumpkinBlur":
                pixelRect(ctx, x, y, 4, 0, 1, 1, color);
                pixelRect(ctx, x, y, 2, 1, 5, 7, color);
                pixelRect(ctx, x, y, 1, 2, 7, 5, color);
                pixelRect(ctx, x, y, 2, 3, 1, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 6, 3, 1, 1, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 5, 3, 1, 0xFF0F1120);
                // For d from 0 to 7 the cell is (d, 8-d), for example d=0 gives (0,8) and d=7
                // gives (7,1). The line runs from bottom-left to top-right and stops before (8,0).
                for (int d = 0; d < 8; d++) {
                    pixelRect(ctx, x, y, d, 8 - d, 1, 1, 0xFF0F1120);
                }
                break;
            // Four 5-cell edges form an open square outline from (0,0) to (6,6) without its
            // corners. A 3x3 block at (6,6) joins its bottom-right corner.
            case "zoom":
                pixelRect(ctx, x, y, 1, 0, 5, 1, color);
                pixelRect(ctx, x, y, 0, 1, 1, 5, color);
                pixelRect(ctx, x, y, 6, 1, 1, 5, color);
                pixelRect(ctx, x, y, 1, 6, 5, 1, color);
                pixelRect(ctx, x, y, 6, 6, 3, 3, color);
                break;
            // Any id not matched above, including an empty string, gets this fallback: the
            // serverInfo ring plus a solid 3x3 centre. Unknown ids still produce a mark of the
            // same size instead of drawing nothing.
            default:
                pixelRect(ctx, x, y, 1, 1, 7, 7, color);
                pixelRect(ctx, x, y, 2, 2, 5, 5, 0xFF0F1120);
                pixelRect(ctx, x, y, 3, 3, 3, 3, color);
                break;
        }
    }

    // Fills a rectangle on the icon grid; each grid cell is 2x2 screen pixels.
    private static void pixelRect(class_332 ctx, int x, int y, int px, int py, int pw, int ph, int color) {
        // Grid cells become screen units by doubling both the start and the end of each span. For
        // x=10, y=20 and a 5x7 rectangle at (2,1), the corners passed on are (14, 22) and (24,
        // 36).
        ctx.method_25294(x + px * 2, y + py * 2, x + (px + pw) * 2, y + (py + ph) * 2, color);
    }
}
