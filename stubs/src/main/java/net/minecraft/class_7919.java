package net.minecraft;

/** Stand-in for Minecraft's Tooltip (class_7919): the text shown when a widget is hovered. */
public class class_7919 {
    private final class_2561 content;
    private final class_2561 narration;

    private class_7919(class_2561 content, class_2561 narration) {
        this.content = content;
        this.narration = narration;
    }

    /** of(Text). */
    public static class_7919 method_47407(class_2561 content) {
        return new class_7919(content, content);
    }

    /** The tooltip's text. */
    public class_2561 hostContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Tooltip[" + content.getString() + "]";
    }
}
