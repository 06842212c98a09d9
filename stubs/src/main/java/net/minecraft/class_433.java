package net.minecraft;

/**
 * Stand-in for Minecraft's GameMenuScreen (class_433): the pause menu with Back to Game,
 * Options and Disconnect (leaves the world, then the title screen), or, without the menu,
 * nothing but the "Game Paused" line.
 */
public class class_433 extends class_437 {
    private final boolean showMenu;

    /** GameMenuScreen(showMenu). */
    public class_433(boolean showMenu) {
        super(class_2561.method_43470(showMenu ? "Game Menu" : "Game Paused"));
        this.showMenu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!showMenu) return;
        int x = field_22789 / 2 - 102;
        int y = field_22790 / 4 + 8;
        // The game's pause menu also has Advancements, Statistics and Open to LAN, but this stub
        // has only these three.
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), b -> field_22787.method_1507(null))
                .method_46434(x, y, 204, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Options..."),
                b -> field_22787.method_1507(new class_429(this, field_22787.field_1690))).method_46434(x, y + 96, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Disconnect"), b -> disconnect())
                .method_46434(x, y + 120, 204, 20).method_46431());
    }

    private void disconnect() {
        boolean singleplayer = field_22787.method_1542();
        if (field_22787.field_1687 != null) field_22787.field_1687.method_8525();
        if (singleplayer) field_22787.method_56134(new class_424(class_2561.method_43470("Saving world")));
        else field_22787.method_18099();
        // After multiplayer the game opens the server list, but this stub always goes to the title
        // screen.
        field_22787.method_1507(new class_442());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, showMenu ? 40 : 10, 0xFFFFFFFF);
    }
}
