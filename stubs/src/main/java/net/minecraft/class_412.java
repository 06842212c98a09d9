package net.minecraft;

/**
 * Stand-in for Minecraft's ConnectScreen (class_412): "Connecting to the server..." with Cancel
 * back to the parent. {@link #method_36877} opens it and hands the address to the client
 * (class_310.hostRequestConnect), whose host side makes the connection.
 */
public class class_412 extends class_437 {
    private final class_437 parent;
    private final class_639 address;

    private class_412(class_437 parent, class_639 address) {
        super(class_2561.method_43470("Connecting to the server..."));
        this.parent = parent;
        this.address = address;
    }

    /**
     * connect(parent, client, address, info, quickPlay, cookieStorage): opens the connecting
     * screen, makes the entry the current server, and asks the client to connect.
     * (cookieStorage is the game's transfer-cookie store; the stand-in takes none.)
     */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info,
                                    boolean quickPlay, Object cookieStorage) {
        // quickPlay is ignored; the game uses it to pick the title shown if connecting fails.
        class_412 screen = new class_412(parent, address);
        client.method_1507(screen);
        client.hostRequestConnect(address, info);
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 120 + 12, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 50, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    /** The address being connected to. */
    public class_639 hostAddress() {
        return address;
    }
}
