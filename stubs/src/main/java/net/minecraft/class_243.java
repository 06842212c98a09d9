/*
 * Immutable double vector with distance and length helpers.
 */
package net.minecraft;

/** Stand-in for Minecraft's Vec3d (class_243): an immutable 3D vector of doubles. */
public class class_243 {
    /** ZERO. */
    public static final class_243 field_1353 = new class_243(0, 0, 0);

    /** x, y, z. */
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    /** squaredDistanceTo(Vec3d). */
    public double method_1025(class_243 o) {
        double dx = o.field_1352 - field_1352, dy = o.field_1351 - field_1351, dz = o.field_1350 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceTo(Vec3d). */
    public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }

    /** lengthSquared. */
    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }

    /** length. */
    public double method_1033() { return Math.sqrt(method_1027()); }

    /**
     * Uses ==, so 0.0 equals -0.0 and NaN never matches, unlike the game's Double.compare.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(field_1352, field_1351, field_1350); }

    @Override
    public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
