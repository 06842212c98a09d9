package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's MutableText (class_5250): a text whose siblings and colour can be
 * changed. Content is either a literal string or a translation key with arguments,
 * translated through I18n (class_1074) each time the string is read, as the game does.
 */
public class class_5250 implements class_2561 {
    private final String literal;      // null for a translatable text
    private final String key;          // null for a literal text
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    /**
     * Only a colour here; the game's text carries a whole Style (bold, italics, click and hover
     * events).
     */
    private Integer color;             // RGB, or null

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 hostLiteral(String text) {
        return new class_5250(text == null ? "" : text, null, null);
    }

    static class_5250 hostTranslatable(String key, Object[] args) {
        return new class_5250(null, key, args);
    }

    /** This text's own content, without its siblings. */
    public String hostContent() {
        if (literal != null) return literal;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        }
        return class_1074.method_4662(key, plain);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(hostContent());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    /** append(Text). */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String). */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public class_5250 method_27662() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.color = color;
        return copy;
    }

    @Override
    public Integer hostColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_5250 t)) return false;
        return java.util.Objects.equals(literal, t.literal) && java.util.Objects.equals(key, t.key)
                && java.util.Arrays.equals(args, t.args) && siblings.equals(t.siblings)
                && java.util.Objects.equals(color, t.color);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(literal, key, siblings, color);
    }

    @Override
    public String toString() {
        return literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "'}";
    }
}
