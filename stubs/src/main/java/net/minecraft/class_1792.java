package net.minecraft;

/**
 * Stand-in for Minecraft's Item (class_1792): an item type with its id, English name, stack size,
 * durability and (for armour) the armour points it gives. Items are made and looked up by id in
 * {@link class_1802}.
 */
public class class_1792 {
    private final String id;
    private final String name;
    private final int maxCount;
    private final int maxDamage;
    private final int armorPoints;

    public class_1792(String id, String name, int maxCount, int maxDamage, int armorPoints) {
        this.id = id;
        this.name = name;
        this.maxCount = maxDamage > 0 ? 1 : maxCount;
        this.maxDamage = maxDamage;
        this.armorPoints = armorPoints;
    }

    /** getName: the item's name. */
    public class_2561 method_7848() {
        return class_2561.method_43470(name);
    }

    /** The durability of a fresh item; 0 when it does not wear (host side). */
    public int hostMaxDamage() { return maxDamage; }

    /** Armour points when worn (0 for non-armour). */
    public int hostArmorPoints() { return armorPoints; }

    /** The full id, "minecraft:diamond". */
    public String hostId() { return id; }

    /** The id's path, as the game prints an item. */
    @Override
    public String toString() {
        return id.substring(id.indexOf(':') + 1);
    }
}
