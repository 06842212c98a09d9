package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 the hotbar), then the
 * four armour slots (36 feet .. 39 head), then the off hand (40), as the game numbers them.
 */
public class class_1661 {
    public static final int ARMOR_SLOT_START = 36, OFF_HAND_SLOT = 40;

    /** main. */
    public final List<class_1799> field_7547 = filled(36);
    /** armor: 0 feet, 1 legs, 2 chest, 3 head. */
    public final List<class_1799> field_7548 = filled(4);
    /** offHand. */
    public final List<class_1799> field_7544 = filled(1);
    /** selectedSlot: the hotbar slot in hand (0-8). */
    public int field_7545;
    /** player. */
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    private static List<class_1799> filled(int n) {
        List<class_1799> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) l.add(class_1799.field_8037);
        return l;
    }

    /** size: every slot, main + armour + off hand. */
    public int method_5439() { return 41; }

    /** getStack(slot). */
    public class_1799 method_5438(int slot) {
        if (slot < 0) return class_1799.field_8037;
        if (slot < 36) return field_7547.get(slot);
        if (slot < 40) return field_7548.get(slot - 36);
        if (slot == 40) return field_7544.get(0);
        return class_1799.field_8037;
    }

    /** setStack(slot, stack). */
    public void method_5447(int slot, class_1799 stack) {
        // A null stack is stored as the empty stack; the game's slot lists reject null outright.
        class_1799 s = stack == null ? class_1799.field_8037 : stack;
        if (slot >= 0 && slot < 36) field_7547.set(slot, s);
        else if (slot >= 36 && slot < 40) field_7548.set(slot - 36, s);
        else if (slot == 40) field_7544.set(0, s);
    }

    /** getArmorStack(i): 0 feet, 1 legs, 2 chest, 3 head. */
    public class_1799 method_7372(int i) {
        return i >= 0 && i < 4 ? field_7548.get(i) : class_1799.field_8037;
    }

    /** getMainHandStack: the selected hotbar slot. */
    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }
}
