// Stand-in for catnip's net.createmod.catnip.lang.LangBuilder: builds a text under the mod's namespace, only what
// workling calls.
package net.createmod.catnip.lang;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class LangBuilder {
    private final String namespace;
    private MutableComponent component;

    public LangBuilder(String namespace) {
        this.namespace = namespace;
    }

    /** The text of the key under the namespace, as {@code namespace.key}. */
    public LangBuilder translate(String key, Object... args) {
        component = Component.translatable(namespace + "." + key, args);
        return this;
    }

    public LangBuilder style(ChatFormatting format) {
        component.withStyle(format);
        return this;
    }

    public MutableComponent component() {
        return component;
    }
}
