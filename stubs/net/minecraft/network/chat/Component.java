// Stand-in for Minecraft's net.minecraft.network.chat.Component: a literal or translatable text, only what workling calls.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {

    String getString();

    /** Its translation key or literal text. */
    ComponentContents getContents();

    /** Its colour: the last colour format given it, or none. */
    Style getStyle();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, List.of(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, List.of(args));
    }
}
