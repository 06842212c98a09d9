package net.minecraft;

/** Stand-in for Minecraft's MathHelper (class_3532): the plain maths helpers the mod calls. */
public final class class_3532 {
    private class_3532() {}

    /** clamp(float, min, max). */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** wrapDegrees(float): the same angle in -180..180. */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }
}
