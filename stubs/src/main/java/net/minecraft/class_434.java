package net.minecraft;

import java.util.function.BooleanSupplier;

/**
 * Stand-in for Minecraft's DownloadingTerrainScreen (class_434): "Loading terrain..." shown on
 * joining a world; it closes itself on the first tick its supplier says the world is ready.
 * DownloadingTerrainScreenMixin draws over it.
 */
public class class_434 extends class_437 {
    private final BooleanSupplier ready;

    /** DownloadingTerrainScreen(ready). */
    public class_434(BooleanSupplier ready) {
        super(class_2561.method_43470("Loading terrain..."));
        this.ready = ready;
    }

    /** With nothing to wait for: closes on its first tick. */
    public class_434() {
        this(() -> true);
    }

    @Override
    public void method_25393() {
        // Waits only on the supplier; the game's also closes after a time limit.
        if (ready.getAsBoolean()) method_25419();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 50, 0xFFFFFFFF);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The game draws the dirt-coloured loading backdrop here, world or not.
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
}
