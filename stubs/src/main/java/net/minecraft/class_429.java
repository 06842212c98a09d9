package net.minecraft;

/**
 * Stand-in for Minecraft's OptionsScreen (class_429): shows its title and Done, which saves the
 * options and goes back to the parent.
 */
public class class_429 extends class_437 {
    private final class_437 parent;
    private final class_315 options;

    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43470("Options"));
        this.parent = parent;
        this.options = options;
    }

    /**
     * The game's options screen holds FOV, difficulty and settings-page buttons, but this stub has
     * only Done.
     */
    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 27, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFFFF);
    }

    @Override
    public void method_25432() {
        if (options != null) options.method_1640();
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
