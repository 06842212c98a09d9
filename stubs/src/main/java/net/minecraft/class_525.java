package net.minecraft;

/**
 * Stand-in for Minecraft's CreateWorldScreen (class_525): shows its title, a world-name field
 * and Cancel back to the parent. (Creating the world itself is not part of the stand-in.)
 */
public class class_525 extends class_437 {
    private final class_437 parent;
    private class_342 nameField;

    private class_525(class_437 parent) {
        super(class_2561.method_43470("Create New World"));
        this.parent = parent;
    }

    /** show(client, parent): opens the create-world screen over the parent. */
    public static void method_31130(class_310 client, class_437 parent) {
        client.method_1507(new class_525(parent));
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        String name = nameField == null ? "New World" : nameField.method_1882();
        nameField = new class_342(field_22793, x, 60, 200, 20, class_2561.method_43470("World Name"));
        nameField.method_1852(name);
        method_37063(nameField);
        // Only Cancel here; the game's screen also has Create New World and the world options.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> method_25419())
                .method_46434(x, field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
        context.method_25303(field_22793, "World Name", field_22789 / 2 - 100, 48, 0xFFA0A0A0);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
