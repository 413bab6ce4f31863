// Stand-in for Minecraft's net.minecraft.util.context.ContextKey: a named key for a typed value; only what workling
// calls. Keys are told apart by identity.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public final class ContextKey<T> {
    private final Identifier name;

    public ContextKey(Identifier name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
