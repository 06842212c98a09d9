package net.minecraft;

/**
 * Stand-in for Minecraft's CommandRegistryAccess (class_7157): what command arguments look up
 * registries through. No argument type here needs it; it is passed along as it is.
 */
public interface class_7157 {
}
