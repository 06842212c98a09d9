package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's PlayerEntity (class_1657): inventory, hunger, experience, abilities.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1702 hungerManager = new class_1702();
    private final class_1656 abilities = new class_1656();
    /** experienceLevel. */
    public int field_7520;
    /** experienceProgress (0..1 within the level). */
    public float field_7510;
    /** totalExperience. */
    public int field_7495;
    private final String name;
    private boolean spectator, creative;

    protected class_1657(class_1937 world, String name, UUID uuid) {
        super(world, name, 1.62f, 20f);
        this.name = name;
        hostSetUuid(uuid);
    }

    /** getInventory. */
    public class_1661 method_31548() { return inventory; }

    /** getHungerManager. */
    public class_1702 method_7344() { return hungerManager; }

    /** getAbilities. */
    public class_1656 method_31549() { return abilities; }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** getMainHandStack: the selected hotbar slot. */
    @Override
    public class_1799 method_6047() { return inventory.method_7391(); }

    /** getArmor: sums what the worn pieces give (the world file may also set it directly). */
    @Override
    public int method_6096() {
        int fromPieces = 0;
        for (int i = 0; i < 4; i++) fromPieces += inventory.method_7372(i).method_7909().hostArmorPoints();
        // The game reads armour from the player's armour attribute; here it is the larger of the
        // worn pieces and the value set directly.
        return Math.max(fromPieces, super.method_6096());
    }

    /** isSpectator / isCreative. */
    public boolean method_7325() { return spectator; }

    /** Sets the game mode by name: survival, creative, adventure or spectator (host helper). */
    public void hostSetGameMode(String mode) {
        spectator = "spectator".equalsIgnoreCase(mode);
        creative = "creative".equalsIgnoreCase(mode);
        abilities.field_7478 = creative || spectator;
        abilities.field_7477 = creative;
    }

    /** Sets level, progress and total experience (host helper). */
    public void hostSetExperience(int level, float progress, int total) {
        field_7520 = level;
        field_7510 = progress;
        field_7495 = total;
    }
}
