package net.minecraft;

/**
 * Stand-in for Minecraft's MultiplayerScreen (class_500): the saved servers (read from the
 * server list file at each init) as buttons that join them, and Back to the parent.
 * MultiplayerScreenMixin hooks its init and render.
 */
public class class_500 extends class_437 {
    private final class_437 parent;
    private class_641 serverList;

    public class_500(class_437 parent) {
        super(class_2561.method_43470("Play Multiplayer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        serverList = new class_641(field_22787);
        serverList.method_2981();
        int x = field_22789 / 2 - 100;
        int y = 32;
        int rows = Math.max(0, (field_22790 - 32 - 64) / 24);
        // The game shows servers in a scrolling list with pings, plus Direct Connection, Add,
        // Edit, Delete and Refresh, but in this stub each server that fits is a button that joins
        // it at once.
        for (int i = 0; i < serverList.method_2984() && i < rows; i++) {
            class_642 info = serverList.method_2982(i);
            String name = info.field_3752 == null || info.field_3752.isEmpty() ? info.field_3761 : info.field_3752;
            method_37063(class_4185.method_46430(class_2561.method_43470(name),
                    b -> class_412.method_36877(this, field_22787, class_639.method_2950(info.field_3761), info, false, null))
                    .method_46434(x, y + i * 24, 200, 20).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
                .method_46434(x, field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);
        if (serverList != null && serverList.method_2984() == 0) {
            context.method_25300(field_22793, "No servers saved", field_22789 / 2, 40, 0xFFA0A0A0);
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
