package net.minecraft;

/**
 * Stand-in for Minecraft's RenderLayer (class_1921): names how a draw is rendered. Only the
 * GUI texture layer is used; it keeps the texture it was made for.
 */
public class class_1921 {
    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    /** getGuiTextured(Identifier): the layer for a plain GUI texture. */
    public static class_1921 method_62277(class_2960 texture) {
        return new class_1921("gui_textured", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
