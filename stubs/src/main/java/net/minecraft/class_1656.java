package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilities (class_1656): what the game mode lets a player do. */
public class class_1656 {
    /** invulnerable. */
    public boolean field_7480;
    /** flying. */
    public boolean field_7479;
    /** allowFlying. */
    public boolean field_7478;
    /** creativeMode. */
    public boolean field_7477;
    /** allowModifyWorld. */
    public boolean field_7476 = true;

    /** getWalkSpeed. */
    public float method_7253() { return 0.1f; }

    /** getFlySpeed. */
    public float method_7252() { return 0.05f; }
}
