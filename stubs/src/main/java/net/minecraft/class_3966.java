package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (class_3966): the crosshair is on an entity. */
public class class_3966 extends class_239 {
    private final class_1297 entity;

    /** Hit at the entity's own position plus half its eye height (a point on its body). */
    public class_3966(class_1297 entity) {
        // The game uses the bare entity position.
        this(entity, new class_243(entity.method_23317(), entity.method_23318() + entity.method_5751() / 2.0, entity.method_23321()));
    }

    public class_3966(class_1297 entity, class_243 pos) {
        super(pos);
        this.entity = entity;
    }

    /** getEntity. */
    public class_1297 method_17782() {
        return entity;
    }

    @Override
    public class_240 method_17783() {
        return class_240.field_1331;
    }
}
