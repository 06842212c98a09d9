package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player. Each tick it sprints
 * the way the game decides it: sprint key held while moving forward, with food above 6 and not
 * sneaking; releasing forward (or running out of food) stops it.
 */
public class class_746 extends class_742 {
    /** networkHandler: the connection this player plays on. */
    public final class_634 field_3944;

    public class_746(class_638 world, class_634 networkHandler, String name, UUID uuid) {
        super(world, name, uuid);
        this.field_3944 = networkHandler;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        updateSprint();
    }

    private void updateSprint() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1690 == null) return;
        boolean forward = client.field_1690.field_1894.method_1434();
        boolean sprintKey = client.field_1690.field_1867.method_1434();
        boolean sneakKey = client.field_1690.field_1832.method_1434();
        method_5660(sneakKey);
        boolean canSprint = method_7344().method_7586() > 6 || method_31549().field_7478;
        // The game also blocks sprinting while using an item or blind.
        if (!method_5624() && forward && sprintKey && canSprint && !sneakKey) method_5728(true);
        else if (method_5624() && (!forward || !canSprint)) method_5728(false);
    }
}
