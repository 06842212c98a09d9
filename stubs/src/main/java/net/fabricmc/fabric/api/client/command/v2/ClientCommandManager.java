package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;

/**
 * Stand-in for Fabric API's ClientCommandManager: builders for client command trees, and the
 * dispatcher they are registered on. A chat command whose first word is a client command runs
 * here and is not sent to the server (hooked into the network handler's sendChatCommand, as
 * Fabric does); replies and errors are printed as {@code [chat] ...} lines.
 */
public final class ClientCommandManager {
    private ClientCommandManager() {}

    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    static {
        class_634.hostCommandInterceptor = ClientCommandManager::hostExecute;
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getActiveDispatcher: the dispatcher client commands were registered on, or null before any. */
    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        return activeDispatcher;
    }

    /**
     * Host: the active dispatcher, made when first asked for (the host then fires
     * ClientCommandRegistrationCallback with it, as Fabric does when a world is joined).
     */
    public static synchronized CommandDispatcher<FabricClientCommandSource> hostDispatcher() {
        if (activeDispatcher == null) activeDispatcher = new CommandDispatcher<>();
        return activeDispatcher;
    }

    /**
     * Host: runs a command line (no slash) if its first word is a client command; returns whether
     * it was one (false: it belongs to the server).
     */
    public static boolean hostExecute(String command) {
        CommandDispatcher<FabricClientCommandSource> dispatcher = activeDispatcher;
        if (dispatcher == null || !dispatcher.hasRoot(command)) return false;
        FabricClientCommandSource source = new Source(class_310.method_1551());
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendError(class_2561.method_43470("Command failed: " + e));
        }
        return true;
    }

    private record Source(class_310 client) implements FabricClientCommandSource {
        /**
         * This prints to standard output, while Fabric shows the error in chat.
         */
        @Override public void sendError(class_2561 message) { System.out.println("[chat] error: " + message.getString()); }
        @Override public class_638 getWorld() { return client == null ? null : client.field_1687; }
    }
}
