package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player as the client sees
 * it, the local one or another. Its skin textures come from the connection's player-list entry.
 */
public abstract class class_742 extends class_1657 {
    /** clientWorld. */
    public final class_638 field_17892;

    protected class_742(class_638 world, String name, UUID uuid) {
        super(world, name, uuid);
        this.field_17892 = world;
    }

    /** getPlayerListEntry: this player's entry in the connection's player list, if any. */
    protected class_640 method_3123() {
        class_634 handler = field_17892 == null ? null : field_17892.hostNetworkHandler();
        return handler == null ? null : handler.method_2871(method_5667());
    }

    /** getSkinTextures: the player-list entry's skin and cape, or the default skin for the uuid. */
    public class_8685 method_52814() {
        class_640 entry = method_3123();
        return entry == null ? class_640.hostDefaultSkin(method_5667()) : entry.method_52810();
    }
}
