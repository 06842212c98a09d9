package net.minecraft;

/**
 * Stand-in for Minecraft's OrderedText (class_5481): one line of text ready to draw (what text
 * wrapping hands back). The game feeds it glyph by glyph to a visitor; the stand-in keeps the
 * line's string (with its formatting codes) and the colour its style set, if any.
 */
public interface class_5481 {
    /** The line as a string, formatting codes kept. */
    String hostString();

    /** The RGB colour set on the line's style, or null to take the caller's. */
    default Integer hostColor() {
        return null;
    }

    /** A line holding the string, with an optional style colour. */
    static class_5481 hostOf(String s, Integer rgb) {
        return new class_5481() {
            @Override
            public String hostString() {
                return s;
            }

            @Override
            public Integer hostColor() {
                return rgb;
            }

            @Override
            public String toString() {
                return s;
            }
        };
    }
}
