package mod.workling.foundation.utility;

import java.util.List;

import mod.workling.Workling;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The mod's texts: every key given here is looked up as {@code workling.<key>}.
 */
public final class WorklingLang {

    private WorklingLang() {
    }

    public static MutableComponent translateDirect(String key, Object... args) {
        return Component.translatable(Workling.ID + "." + key, args);
    }

    public static LangBuilder translate(String key, Object... args) {
        return builder().add(translateDirect(key, args));
    }

    public static LangBuilder builder() {
        return new LangBuilder();
    }

    /** Puts a text together piece by piece. */
    public static final class LangBuilder {

        private final MutableComponent component = Component.empty();

        private LangBuilder() {
        }

        public LangBuilder add(Component part) {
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
        public void forGoggles(List<Component> tooltip) {
            tooltip.add(component);
        }
    }
}
