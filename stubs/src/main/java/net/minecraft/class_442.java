package net.minecraft;

/**
 * Stand-in for Minecraft's TitleScreen (class_442): the main menu, with the game's buttons
 * (Singleplayer, Multiplayer, Realms, Options, Quit). TitleScreenMixin replaces it at init.
 */
public class class_442 extends class_437 {
    public class_442() {
        this(false);
    }

    /** TitleScreen(doBackgroundFade). */
    public class_442(boolean doBackgroundFade) {
        // This stub ignores doBackgroundFade, while the game fades the title screen in when it is
        // true.
        super(class_2561.method_43470("Minecraft"));
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        int y = field_22790 / 4 + 48;
        method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"),
                b -> field_22787.method_1507(new class_526(this))).method_46434(x, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Multiplayer"),
                b -> field_22787.method_1507(new class_500(this))).method_46434(x, y + 24, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Minecraft Realms"),
                b -> field_22787.method_1507(new class_4325(this))).method_46434(x, y + 48, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Options..."),
                b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))).method_46434(x, y + 84, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"),
                b -> field_22787.method_1592()).method_46434(x + 102, y + 84, 98, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The game draws the logo texture and splash text here, but this stub writes a plain word.
        context.method_25300(field_22793, "MINECRAFT", field_22789 / 2, 30, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
