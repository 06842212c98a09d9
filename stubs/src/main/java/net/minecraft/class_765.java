package net.minecraft;

/**
 * Stand-in for Minecraft's LightmapTextureManager (class_765): the world's light. No texture is
 * made; what is kept of {@link #method_3313} is the brightness (gamma) the update read from the
 * options, readable by the host.
 */
public class class_765 {
    private final class_310 field_4137;
    private float lastBrightness = Float.NaN;

    public class_765(class_757 renderer, class_310 client) {
        this.field_4137 = client;
    }

    /** update(delta): run each frame drawn with a world; reads the options' gamma. */
    public void method_3313(float delta) {
        // Updates every call; the game only when dirty.
        if (field_4137.field_1687 == null) return;
        lastBrightness = ((Double) field_4137.field_1690.method_42473().method_41753()).floatValue();
    }

    /** Host: the brightness the last update used, NaN before any. */
    public float hostLastBrightness() { return lastBrightness; }
}
