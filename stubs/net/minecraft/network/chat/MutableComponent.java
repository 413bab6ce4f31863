// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: only what workling calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class MutableComponent implements Component {
    private final String key;
    private final List<Object> args;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String key, List<Object> args) {
        this.key = key;
        this.args = args;
    }

    public List<ChatFormatting> style() {
        return style;
    }

    @Override
    public ComponentContents getContents() {
        return key == null ? new PlainTextContents(String.valueOf(args.get(0))) : new TranslatableContents(key, args);
    }

    @Override
    public Style getStyle() {
        TextColor color = null;
        for (ChatFormatting format : style)
            if (TextColor.fromLegacyFormat(format) != null)
                color = TextColor.fromLegacyFormat(format);
        return new Style(color);
    }

    /** Adds a text after this one. */
    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    /** The text as the game's language reads it, arguments filled in, then the appended texts. */
    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (key == null)
            text.append(args.get(0));
        else
            text.append(String.format(Language.getInstance().getOrDefault(key),
                    args.stream().map(a -> a instanceof Component c ? c.getString() : a).toArray()));
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Appended texts are left out of equality here, unlike Minecraft's, which compares
        // siblings as well as contents and style.
        return other instanceof MutableComponent c && java.util.Objects.equals(c.key, key) && c.args.equals(args)
                && c.style.equals(style);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, args, style);
    }

    @Override
    public String toString() {
        return getString();
    }
}
