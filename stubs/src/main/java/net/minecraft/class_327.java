package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's TextRenderer (class_327). Every glyph is 6 px wide (5 px of glyph
 * and 1 px of spacing, as most of the game's font is) and a line is 9 px tall. Formatting
 * codes ("§" and the character after it) take no width, as in the game.
 */
public class class_327 {
    /** Width of every glyph, in GUI pixels. */
    public static final int HOST_GLYPH_WIDTH = 6;

    /** fontHeight: line height. */
    public final int field_2000 = 9;

    public class_327() {
    }

    /** getWidth(String). */
    public int method_1727(String text) {
        // Bold (§l) adds no width here; the game draws each bold glyph 1 px wider.
        return text == null ? 0 : hostVisibleLength(text) * HOST_GLYPH_WIDTH;
    }

    /** getWidth(StringVisitable): the width of the text's plain string. */
    public int method_27525(class_5348 text) {
        return text == null ? 0 : method_1727(text.getString());
    }

    /** wrapLines(StringVisitable, width): the text broken into lines no wider than the width. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        Integer rgb = text instanceof class_2561 t ? t.hostColor() : null;
        List<class_5481> out = new ArrayList<>();
        for (String line : hostWrap(text.getString(), maxWidth)) out.add(class_5481.hostOf(line, rgb));
        return out;
    }

    /** trimToWidth(String, int): the longest start of the text that fits in the width. */
    public String method_27523(String text, int maxWidth) {
        return hostTrim(text, maxWidth);
    }

    /** Number of characters drawn, formatting codes left out. */
    static int hostVisibleLength(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            n++;
        }
        return n;
    }

    static String hostTrim(String text, int maxWidth) {
        int w = 0;
        int i = 0;
        for (; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            if (w + HOST_GLYPH_WIDTH > maxWidth) break;
            w += HOST_GLYPH_WIDTH;
        }
        return text.substring(0, Math.min(i, text.length()));
    }

    /**
     * Breaks the text into lines no wider than maxWidth: at spaces where it can, mid-word when a
     * word alone is too wide, and at line feeds. The formatting code in force at a break is
     * carried to the next line, as the game's wrapping keeps the style.
     */
    public List<String> hostWrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            String carry = "";
            String rest = para;
            while (true) {
                String line = carry + rest;
                if (method_1727(line) <= maxWidth || hostVisibleLength(line) <= 1) {
                    lines.add(line);
                    break;
                }
                String fit = hostTrim(line, Math.max(HOST_GLYPH_WIDTH, maxWidth));
                int cut = fit.lastIndexOf(' ');
                String head;
                String tail;
                if (cut > carry.length()) {
                    head = line.substring(0, cut);
                    tail = line.substring(cut + 1);
                } else {
                    head = fit;
                    tail = line.substring(fit.length());
                    if (tail.startsWith(" ")) tail = tail.substring(1);
                }
                lines.add(head);
                carry = lastCodes(head);
                rest = tail;
            }
        }
        return lines;
    }

    /** The colour code (and style codes after it) in force at the end of the string. */
    private static String lastCodes(String s) {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i + 1 < s.length(); i++) {
            if (s.charAt(i) != '\u00a7') continue;
            char f = Character.toLowerCase(s.charAt(i + 1));
            boolean colour = (f >= '0' && f <= '9') || (f >= 'a' && f <= 'f');
            if (colour || f == 'r') codes.setLength(0);
            if (f != 'r') codes.append('\u00a7').append(f);
            i++;
        }
        return codes.toString();
    }
}
