package net.minecraft;

/** Stand-in for Minecraft's RealmsMainScreen (class_4325): shows its title and Back to the parent. */
public class class_4325 extends class_437 {
    private final class_437 parent;

    public class_4325(class_437 parent) {
        super(class_2561.method_43470("Minecraft Realms"));
        this.parent = parent;
    }

    /**
     * The game's Realms screen fetches and lists realms, but this stub has only Back.
     */
    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 32, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
