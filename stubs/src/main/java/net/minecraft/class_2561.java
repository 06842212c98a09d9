package net.minecraft;

/**
 * Stand-in for Minecraft's Text (class_2561): a chat/GUI text made of a content (a literal
 * string, a translation key, or nothing) and sibling texts appended after it. The one
 * implementation is {@link class_5250} (MutableText).
 */
public interface class_2561 extends class_5348 {

    /** literal(String). */
    static class_5250 method_43470(String text) {
        return class_5250.hostLiteral(text);
    }

    /** translatable(key): resolved through I18n when the string is read. */
    static class_5250 method_43471(String key) {
        return class_5250.hostTranslatable(key, new Object[0]);
    }

    /** empty(). */
    static class_5250 method_43473() {
        return class_5250.hostLiteral("");
    }

    /** The plain string: this text's content then each sibling's, formatting codes kept. */
    @Override
    String getString();

    /** copy: a mutable copy with the same content, style and siblings. */
    class_5250 method_27662();

    /** The RGB colour set on this text's style, or null when it takes the caller's colour. */
    Integer hostColor();
}
