package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's OtherClientPlayerEntity (class_745): another player seen in the world. */
public class class_745 extends class_742 {
    public class_745(class_638 world, String name, UUID uuid) {
        super(world, name, uuid);
    }
}
