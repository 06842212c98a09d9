package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's LivingEntity (class_1309): health, armour points, status effects,
 * held items and elytra gliding.
 */
public class class_1309 extends class_1297 {
    private float health, maxHealth;
    private int armor;
    private boolean gliding;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;

    public class_1309(class_1937 world, String typeName, float eyeHeight, float maxHealth) {
        super(world, typeName, eyeHeight);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    /** getHealth / setHealth (clamped to 0..max). */
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0f, Math.min(maxHealth, health)); }

    /** getMaxHealth. */
    public float method_6063() { return maxHealth; }

    /** isDead: no health left. */
    public boolean method_29504() { return health <= 0f; }

    /** getArmor: armour points (0..20+). */
    public int method_6096() { return armor; }

    /** isFallFlying: gliding on an elytra. */
    public boolean method_6128() { return gliding; }

    /** getStatusEffects. */
    public Collection<class_1293> method_6026() { return Collections.unmodifiableCollection(effects.values()); }

    /** addStatusEffect: adds or replaces the effect of that type. */
    public boolean method_6092(class_1293 effect) {
        // Always replaces and returns true; the game upgrades an existing effect of that type
        // instead and returns false if nothing changed.
        effects.put(effect.method_5579(), effect);
        return true;
    }

    /** getMainHandStack / getOffHandStack. */
    public class_1799 method_6047() { return mainHand; }

    @Override
    public void method_5773() {
        super.method_5773();
        // effect timers run down; an expired one goes away
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().hostTick()) it.remove();
        }
    }

    // ---- host helpers ----

    public void hostSetMaxHealth(float max) {
        this.maxHealth = Math.max(1f, max);
        this.health = Math.min(health, maxHealth);
    }

    public void hostSetGliding(boolean gliding) { this.gliding = gliding; }
}
