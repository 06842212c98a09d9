package net.minecraft;

/** Stand-in for Minecraft's MathHelper (class_3532): the plain maths helpers the mod calls. */
public final class class_3532 {
    private class_3532() {}

    /** clamp(float, min, max). */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(int, min, max). */
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp(double, min, max). */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** wrapDegrees(float): the same angle in -180..180. */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }

    /** wrapDegrees(double). */
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** floor(double). */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /** lerp(float delta, float start, float end). */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp(double delta, double start, double end). */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
