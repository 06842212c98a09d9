package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's StatusEffect (class_1291): an effect type with its category and
 * translation key ("effect.minecraft.speed"). The vanilla effects are registered by id; the world
 * file names them ("speed") and {@link #hostEntry} returns the registry entry.
 */
public class class_1291 {
    private static final Map<String, class_6880<class_1291>> BY_ID = new LinkedHashMap<>();

    static {
        String[] beneficial = { "speed", "haste", "strength", "instant_health", "jump_boost", "regeneration",
            "resistance", "fire_resistance", "water_breathing", "invisibility", "night_vision", "health_boost",
            "absorption", "saturation", "luck", "slow_falling", "conduit_power", "dolphins_grace",
            "hero_of_the_village" };
        String[] harmful = { "slowness", "mining_fatigue", "instant_damage", "nausea", "blindness", "hunger",
            "weakness", "poison", "wither", "levitation", "unluck", "darkness", "wind_charged", "weaving",
            "oozing", "infested" };
        String[] neutral = { "glowing", "bad_omen", "trial_omen", "raid_omen" };
        for (String id : beneficial) register(id, class_4081.field_18271);
        for (String id : harmful) register(id, class_4081.field_18272);
        for (String id : neutral) register(id, class_4081.field_18273);
    }

    private final class_4081 category;
    private final String translationKey;

    public class_1291(class_4081 category, String translationKey) {
        this.category = category;
        this.translationKey = translationKey;
    }

    private static class_6880<class_1291> register(String path, class_4081 category) {
        class_5321<class_1291> key = class_5321.hostOf("mob_effect", "minecraft:" + path);
        class_6880<class_1291> entry = class_6880.hostOf(new class_1291(category, "effect.minecraft." + path), key);
        BY_ID.put("minecraft:" + path, entry);
        return entry;
    }

    /** getCategory. */
    public class_4081 method_18792() {
        return category;
    }

    /** getTranslationKey: "effect.minecraft.speed". */
    public String method_5567() {
        return translationKey;
    }

    /**
     * The registry entry of the effect with this id ("speed" or "minecraft:speed"); an unknown id
     * is registered as a neutral effect (host helper).
     */
    public static synchronized class_6880<class_1291> hostEntry(String id) {
        String full = id.indexOf(':') < 0 ? "minecraft:" + id : id;
        class_6880<class_1291> e = BY_ID.get(full);
        if (e != null) return e;
        String ns = full.substring(0, full.indexOf(':')), path = full.substring(full.indexOf(':') + 1);
        class_6880<class_1291> made = class_6880.hostOf(new class_1291(class_4081.field_18273, "effect." + ns + "." + path),
                class_5321.hostOf("mob_effect", full));
        BY_ID.put(full, made);
        return made;
    }
}
