package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for brigadier's Command: what a command node runs; returns a result count. */
@FunctionalInterface
public interface Command<S> {
    /**
     * No SINGLE_SUCCESS constant here, unlike brigadier's Command.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
