package net.minecraft;

import java.util.List;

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

    /** translatable(key, args). */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.hostTranslatable(key, args);
    }

    /** empty(). */
    static class_5250 method_43473() {
        return class_5250.hostLiteral("");
    }

    /** of(String): a literal text, or empty for null. */
    static class_2561 method_30163(String text) {
        return text == null ? method_43473() : method_43470(text);
    }

    /** The plain string: this text's content then each sibling's, formatting codes kept. */
    @Override
    String getString();

    /** asOrderedText: the whole text as one drawable line. */
    default class_5481 method_30937() {
        return class_5481.hostOf(getString(), hostColor());
    }

    /** getSiblings. */
    List<class_2561> method_10855();

    /** copy: a mutable copy with the same content, style and siblings. */
    class_5250 method_27662();

    /** The RGB colour set on this text's style, or null when it takes the caller's colour. */
    Integer hostColor();
}
