package net.minecraft;

/**
 * Stand-in for Minecraft's ItemStack (class_1799): an item, a count, wear (damage) and an optional
 * custom name.
 */
public final class class_1799 {
    /** EMPTY. */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private class_2561 customName;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty: no item, air, or a count of zero. */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem: air when empty. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** getCount: 0 when empty. */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** isDamageable: the item wears and the stack is not empty. */
    public boolean method_7963() {
        return !method_7960() && item.hostMaxDamage() > 0;
    }

    /** getDamage: how worn it is (0 = new). */
    public int method_7919() {
        return damage;
    }

    /** setDamage (clamped to 0..max). */
    public void method_7974(int damage) {
        if (this != field_8037) this.damage = Math.max(0, Math.min(method_7936(), damage));
    }

    /** getMaxDamage. */
    public int method_7936() {
        return method_7960() ? 0 : item.hostMaxDamage();
    }

    /** getName: the custom name, else the item's name. */
    public class_2561 method_7964() {
        if (customName != null) return customName;
        return method_7909().method_7848();
    }

    /** Gives the stack a custom name, as plain text (host helper; null clears it). */
    public class_1799 hostSetCustomName(String name) {
        if (this != field_8037) this.customName = name == null ? null : class_2561.method_43470(name);
        return this;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
