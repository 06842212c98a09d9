package com.mojang.brigadier.tree;

/** Stand-in for brigadier's RootCommandNode: the tree's root. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null);
    }

    @Override
    public String getName() { return ""; }
}
