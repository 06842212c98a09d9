package org.midatec.nexus;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.midatec.nexus.ui.NexusStoreScreen;

/**
 * /store — open the in-client Nexus Store without leaving the game.
 *
 * Registered as a client-side command, with /buy as an alias; an optional
 * argument is accepted and ignored.
 *
 * The open is deferred to the next client tick instead of happening while the
 * command executes.
 */
public final class StoreCommands {

    private static boolean openPending = false;

    private StoreCommands() {}

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Both literals get identical trees, so /buy behaves exactly like /store.
            for (String name : new String[]{"store", "buy"}) {
                dispatcher.register(ClientCommandManager.literal(name)
                    .executes(ctx -> { openPending = true; return 1; })
                    .then(ClientCommandManager.argument("item", StringArgumentType.greedyString())
                        .executes(ctx -> { openPending = true; return 1; })));
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openPending) {
                // Cleared before opening, so one command opens the store once even though several
                // commands in a tick share the flag.
                openPending = false;
                // Chain back to whatever screen is open on this tick.
                client.method_1507(new NexusStoreScreen(client.field_1755));
            }
        });
    }
}
