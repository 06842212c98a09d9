package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilities (class_1656): what the game mode lets a player do. */
public class class_1656 {
    /** allowFlying. */
    public boolean field_7478;
    /** creativeMode. */
    public boolean field_7477;
}
