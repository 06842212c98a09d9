package net.minecraft;

/** Stand-in for Minecraft's BlockHitResult (class_3965): the crosshair is on a block, or on nothing. */
public class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final boolean missed;

    /**
     * Takes no side, unlike the game's.
     */
    public class_3965(class_243 pos, class_2338 blockPos, boolean missed) {
        super(pos);
        this.blockPos = blockPos;
        this.missed = missed;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.field_1332;
    }
}
