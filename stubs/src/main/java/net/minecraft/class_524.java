package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's EditWorldScreen (class_524): shows its title with Save (the callback
 * gets true) and Cancel (false). The callback owns the world session, as in the game.
 */
public class class_524 extends class_437 {
    private final Consumer<Boolean> callback;
    private final class_32.class_5143 session;

    private class_524(class_32.class_5143 session, Consumer<Boolean> callback) {
        super(class_2561.method_43470("Edit World"));
        this.session = session;
        this.callback = callback;
    }

    /** create(client, session, callback). */
    public static class_524 method_54599(class_310 client, class_32.class_5143 session, Consumer<Boolean> callback) {
        return new class_524(session, callback);
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        // Save renames nothing here; the game's screen first writes the new world name.
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), b -> callback.accept(true))
                .method_46434(x, field_22790 / 4 + 144, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> method_25419())
                .method_46434(x + 102, field_22790 / 4 + 144, 98, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() {
        callback.accept(false);
    }
}
