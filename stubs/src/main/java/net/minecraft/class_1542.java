package net.minecraft;

/**
 * Stand-in for Minecraft's ItemEntity (class_1542): a dropped stack on the ground. Its age counts
 * ticks on the ground; at 6000 (five minutes) the game despawns it.
 */
public class class_1542 extends class_1297 {
    /** The age at which the game despawns a dropped item. */
    public static final int DESPAWN_AGE = 6000;

    private class_1799 stack;
    private int itemAge;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, "Item", 0.2125f);
        this.stack = stack;
        hostSetPos(x, y, z);
    }

    /** getStack. */
    public class_1799 method_6983() { return stack; }

    /** getItemAge: ticks on the ground. */
    public int method_6985() { return itemAge; }

    /** getName: the stack's name. */
    @Override
    public class_2561 method_5477() {
        return method_5797() != null ? method_5797() : stack.method_7964();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // -32768 is the game's "never despawns" age
        if (itemAge != -32768) itemAge++;
        // Only the ageing and despawn happen here; in the game the despawn check runs on the
        // server, not in the client world.
        if (itemAge >= DESPAWN_AGE && method_37908() instanceof class_638 w) w.hostRemoveEntity(method_5628());
    }

    /** Sets how long the item has lain on the ground, in ticks (host helper). */
    public void hostSetItemAge(int ticks) { this.itemAge = ticks; }
}
