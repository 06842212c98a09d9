package com.mojang.brigadier.context;

import java.util.Map;

import com.mojang.brigadier.Command;

/** Stand-in for brigadier's CommandContext: the source, the command line, and the parsed arguments by name. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
    }

    public Command<S> getCommand() { return command; }

    /** The parsed value of a named argument; fails for an unknown name or the wrong type. */
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object value = arguments.get(name);
        if (clazz.isInstance(value)) return clazz.cast(value);
        // Asking with int.class throws here, while brigadier maps it to Integer.
        if (clazz == Integer.class && value instanceof Integer i) return clazz.cast(i);
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName()
                + ", not " + clazz);
    }
}
