// Stand-in for catnip's net.createmod.catnip.lang.LangBuilder: builds a text under the mod's namespace, only what
// workling calls.
package net.createmod.catnip.lang;

import java.util.List;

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
        // This replaces what was built so far; catnip appends instead.
        component = Component.translatable(namespace + "." + key, args);
        return this;
    }

    /** Adds a text after what is built so far. */
    public LangBuilder add(Component part) {
        if (component == null)
            component = Component.empty();
        component.append(part);
        return this;
    }

    public LangBuilder style(ChatFormatting format) {
        component.withStyle(format);
        return this;
    }

    public MutableComponent component() {
        return component;
    }

    /** Adds the text as a line of the goggles' tooltip. */
    public void forGoggles(List<? super MutableComponent> tooltip) {
        tooltip.add(component);
    }

    /** Adds the text as a line of the goggles' tooltip, indented by a space per level. */
    public void forGoggles(List<? super MutableComponent> tooltip, int indent) {
        // There is no base indent here; catnip puts a font-sized base indent before these.
        tooltip.add(Component.literal(" ".repeat(indent)).append(component));
    }
}
