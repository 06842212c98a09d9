package net.minecraft;

/**
 * Stand-in for Minecraft's HitResult (class_239): what the crosshair points at (the client keeps
 * it in {@code field_1765}), with the exact point hit.
 */
public abstract class class_239 {
    /** pos: the point hit. */
    protected final class_243 field_1329;

    protected class_239(class_243 pos) {
        this.field_1329 = pos;
    }

    /** getPos. */
    public class_243 method_17784() {
        return field_1329;
    }

    /** getType. */
    public abstract class_240 method_17783();

    /** Stand-in for HitResult.Type (class_239.class_240). */
    public enum class_240 {
        /** MISS. */
        field_1333,
        /** BLOCK. */
        field_1332,
        /** ENTITY. */
        field_1331;
    }
}
