package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_638;

/** Stand-in for Fabric API's FabricClientCommandSource: who runs a client command, and where its replies go. */
public interface FabricClientCommandSource {
    /** Shows an error in chat (printed here). */
    void sendError(class_2561 message);

    class_638 getWorld();
}
