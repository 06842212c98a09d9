package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

/** Stand-in for brigadier's LiteralCommandNode: a fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command) {
        super(command);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }

    @Override
    public String getName() { return literal; }
}
