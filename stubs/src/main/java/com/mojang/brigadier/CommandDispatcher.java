package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * Stand-in for brigadier's CommandDispatcher: holds the command tree and runs a command line
 * through it. Words are separated by single spaces; at each node literal children are tried
 * first, then argument children, backing up when a branch does not fit the rest of the line.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    /** Adds a literal command (merged with one of the same name) and returns its node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /** Parses and runs a command line (without a leading slash); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(root, reader, args, true);
        if (node == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, reader.getCursor());
        }
        return node.getCommand().run(new CommandContext<>(source, input, args, node.getCommand()));
    }

    /** Whether the first word of the line names a registered command. */
    public boolean hasRoot(String input) {
        // Brigadier's CommandDispatcher has no hasRoot; it exists only in this stub.
        int space = input.indexOf(ARGUMENT_SEPARATOR_CHAR);
        String first = space < 0 ? input : input.substring(0, space);
        return root.getChild(first) instanceof LiteralCommandNode;
    }

    /** The node with a command that the rest of the line leads to from {@code node}, or null. */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, Map<String, Object> args, boolean first)
            throws CommandSyntaxException {
        if (!reader.canRead()) return node.getCommand() != null ? node : null;
        if (!first) {
            if (reader.peek() != ARGUMENT_SEPARATOR_CHAR) return null;
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException lastError = null;
        // Unlike brigadier, node requirements are never checked and redirects are not followed, so
        // every child is tried for any source.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode<S> lit)) continue;
            String word = lit.getLiteral();
            String rest = reader.getRemaining();
            if (rest.startsWith(word) && (rest.length() == word.length() || rest.charAt(word.length()) == ARGUMENT_SEPARATOR_CHAR)) {
                reader.setCursor(start + word.length());
                CommandNode<S> found = walk(child, reader, args, false);
                if (found != null) return found;
                reader.setCursor(start);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg)) continue;
            Map<String, Object> tried = new HashMap<>(args);
            try {
                Object value = arg.getType().parse(reader);
                tried.put(arg.getName(), value);
                CommandNode<S> found = walk(child, reader, tried, false);
                if (found != null) {
                    args.putAll(tried);
                    return found;
                }
            } catch (CommandSyntaxException e) {
                lastError = e;
            }
            reader.setCursor(start);
        }
        if (lastError != null) throw lastError;
        return null;
    }
}
