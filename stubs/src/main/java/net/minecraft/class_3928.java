package net.minecraft;

/**
 * Stand-in for Minecraft's LevelLoadingScreen (class_3928): shown while a new world generates,
 * with the progress percentage. LevelLoadingScreenMixin draws over it.
 */
public class class_3928 extends class_437 {
    /** progressProvider. */
    private final class_3953 field_17406;

    public class_3928(class_3953 progressProvider) {
        super(class_2561.method_43470("Loading world"));
        this.field_17406 = progressProvider;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Only the percentage is drawn; the game also draws the chunk map.
        int pct = field_17406.method_17679();
        context.method_25300(field_22793, pct + "%", field_22789 / 2, field_22790 / 2 - 9 / 2 - 30, 0xFFFFFFFF);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF101010);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** The tracker this screen shows. */
    public class_3953 hostTracker() {
        return field_17406;
    }
}
