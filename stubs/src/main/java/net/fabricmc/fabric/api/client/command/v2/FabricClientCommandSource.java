package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/** Stand-in for Fabric API's FabricClientCommandSource: who runs a client command, and where its replies go. */
public interface FabricClientCommandSource {
    /** Shows a reply in chat (printed here). */
    void sendFeedback(class_2561 message);

    /** Shows an error in chat (printed here). */
    void sendError(class_2561 message);

    class_310 getClient();

    class_746 getPlayer();

    class_638 getWorld();
}
