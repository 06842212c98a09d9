package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

/** Stand-in for brigadier's CommandNode: a node of the command tree, with its children and command. */
public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    protected CommandNode(Command<S> command) {
        this.command = command;
    }

    public Command<S> getCommand() { return command; }

    public Collection<CommandNode<S>> getChildren() { return new ArrayList<>(children.values()); }

    public CommandNode<S> getChild(String name) { return children.get(name); }

    public abstract String getName();

    /**
     * Adds a child; a child of the same name is merged (its command replaced when the new one has
     * one, its children added), as brigadier does.
     */
    public void addChild(CommandNode<S> node) {
        // A RootCommandNode is accepted here, while brigadier throws
        // UnsupportedOperationException.
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) existing.command = node.getCommand();
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }

    @Override
    public int compareTo(CommandNode<S> o) {
        return getName().compareTo(o.getName());
    }
}
