package net.minecraft;

/**
 * Stand-in for Minecraft's GameRenderer (class_757): draws one frame. The world itself is not
 * drawn; what is kept of it is the field of view ({@link #method_3196}, computed each frame a
 * world is loaded, and readable by the host) and the lightmap's update. Then, in the game's order: the in-game HUD (with a
 * world, unless F1 hid it), the open screen, and the overlay (the loading splash) on top.
 */
public class class_757 {
    private final class_310 client;
    private float lastFov = Float.NaN;
    private final class_765 lightmapTextureManager;

    public class_757(class_310 client) {
        this.client = client;
        this.lightmapTextureManager = new class_765(this, client);
    }

    /** getLightmapTextureManager. */
    public class_765 method_22974() { return lightmapTextureManager; }

    /**
     * getFov: the options' FOV (degrees) when the FOV setting applies, else the fixed 70 the
     * game uses for the held-item view.
     */
    private float method_3196(float tickDelta, boolean changingFov) {
        // The game scales this by its FOV multiplier (sprint, speed) and underwater; here it is
        // unscaled.
        return changingFov ? client.field_1690.method_41808().method_41753().floatValue() : 70.0f;
    }

    /** render(tickCounter, tick): draws one frame into a fresh draw context and returns it. */
    public class_332 method_3192(class_9779 tickCounter, boolean tick) {
        class_1041 window = client.method_22683();
        int mouseX = (int) client.field_1729.scaledX();
        int mouseY = (int) client.field_1729.scaledY();
        float delta = tickCounter.method_60636();

        if (client.field_1687 != null) {
            // renderWorld: the camera's FOV is asked for every frame.
            lastFov = method_3196(tickCounter.method_60637(true), true);
            lightmapTextureManager.method_3313(delta);
        }

        class_332 context = new class_332(client, window.method_4486(), window.method_4502());
        if (client.field_1687 != null && !client.field_1690.field_1842) {
            client.field_1705.method_1753(context, tickCounter);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, mouseX, mouseY, delta);
        }
        class_4071 overlay = client.method_18506();
        if (overlay != null) {
            overlay.method_25394(context, mouseX, mouseY, delta);
        }
        return context;
    }

    /** Host: the FOV (degrees) of the last frame drawn with a world, NaN before any. */
    public float hostLastFov() { return lastFov; }
}
