package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Minecraft's Items (class_1802): the item registry. The items the mod names are
 * fields; any other id the world file uses is made on first use by {@link #hostById} (named from
 * its id: "oak_log" -> "Oak Log", stacking to 64, no durability).
 */
public final class class_1802 {
    private static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();

    private class_1802() {}

    /** AIR. */
    public static final class_1792 field_8162 = register("air", "Air", 64, 0, 0);
    /** COBBLESTONE. */
    public static final class_1792 field_20412 = register("cobblestone", "Cobblestone", 64, 0, 0);
    /** BREAD. */
    public static final class_1792 field_8229 = register("bread", "Bread", 64, 0, 0);
    /** DIAMOND. */
    public static final class_1792 field_8477 = register("diamond", "Diamond", 64, 0, 0);
    /** GOLDEN_APPLE. */
    public static final class_1792 field_8463 = register("golden_apple", "Golden Apple", 64, 0, 0);
    /** ARROW. */
    public static final class_1792 field_8107 = register("arrow", "Arrow", 64, 0, 0);
    /** SPECTRAL_ARROW. */
    public static final class_1792 field_8236 = register("spectral_arrow", "Spectral Arrow", 64, 0, 0);
    /** TIPPED_ARROW. */
    public static final class_1792 field_8087 = register("tipped_arrow", "Tipped Arrow", 64, 0, 0);
    /** TOTEM_OF_UNDYING. */
    public static final class_1792 field_8288 = register("totem_of_undying", "Totem of Undying", 1, 0, 0);
    /** DIAMOND_SWORD. */
    public static final class_1792 field_8802 = register("diamond_sword", "Diamond Sword", 1, 1561, 0);
    /** DIAMOND_HELMET. */
    public static final class_1792 field_8805 = register("diamond_helmet", "Diamond Helmet", 1, 363, 3);
    /** DIAMOND_CHESTPLATE. */
    public static final class_1792 field_8058 = register("diamond_chestplate", "Diamond Chestplate", 1, 528, 8);
    /** CARVED_PUMPKIN (worn on the head, it gives the pumpkin blur overlay). */
    public static final class_1792 field_17518 = register("carved_pumpkin", "Carved Pumpkin", 64, 0, 0);

    static {
        // a few more common gear pieces with their real durability and armour, so a world file
        // naming them gets the right numbers
        register("diamond_leggings", "Diamond Leggings", 1, 495, 6);
        register("diamond_boots", "Diamond Boots", 1, 429, 3);
        register("elytra", "Elytra", 1, 432, 0);
        register("netherite_sword", "Netherite Sword", 1, 2031, 0);
        register("iron_sword", "Iron Sword", 1, 250, 0);
        register("bow", "Bow", 1, 384, 0);
        register("crossbow", "Crossbow", 1, 465, 0);
        register("shield", "Shield", 1, 336, 0);
        register("trident", "Trident", 1, 250, 0);
        register("diamond_pickaxe", "Diamond Pickaxe", 1, 1561, 0);
        register("netherite_pickaxe", "Netherite Pickaxe", 1, 2031, 0);
        register("iron_pickaxe", "Iron Pickaxe", 1, 250, 0);
        // Only armour points are kept; the toughness and knockback resistance that netherite
        // armour has in the game are left out.
        register("netherite_helmet", "Netherite Helmet", 1, 407, 3);
        register("netherite_chestplate", "Netherite Chestplate", 1, 592, 8);
        register("netherite_leggings", "Netherite Leggings", 1, 555, 6);
        register("netherite_boots", "Netherite Boots", 1, 481, 3);
        register("iron_helmet", "Iron Helmet", 1, 165, 2);
        register("iron_chestplate", "Iron Chestplate", 1, 240, 6);
        register("iron_leggings", "Iron Leggings", 1, 225, 5);
        register("iron_boots", "Iron Boots", 1, 195, 2);
        register("ender_pearl", "Ender Pearl", 16, 0, 0);
        register("snowball", "Snowball", 16, 0, 0);
        register("egg", "Egg", 16, 0, 0);
    }

    private static class_1792 register(String path, String name, int maxCount, int maxDamage, int armor) {
        class_1792 item = new class_1792("minecraft:" + path, name, maxCount, maxDamage, armor);
        BY_ID.put(item.hostId(), item);
        return item;
    }

    /**
     * The item with this id ("minecraft:oak_log" or "oak_log"), made on first use when unknown
     * (host helper).
     */
    public static synchronized class_1792 hostById(String id) {
        String full = id.indexOf(':') < 0 ? "minecraft:" + id : id;
        class_1792 known = BY_ID.get(full);
        if (known != null) return known;
        // An unknown id gives a new 64-stack item here, kept for later lookups; the game's item
        // registry gives air for an id it lacks.
        class_1792 item = new class_1792(full, nameFromId(full), 64, 0, 0);
        BY_ID.put(full, item);
        return item;
    }

    /** "minecraft:oak_log" -> "Oak Log" (also for entity type ids). */
    static String nameFromId(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        StringBuilder sb = new StringBuilder();
        for (String w : path.split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
        }
        return sb.toString();
    }
}
