/*
 * Creates the mod's text builders under its namespace.
 */
package mod.workling.foundation.utility;

import mod.workling.Workling;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.network.chat.MutableComponent;

/**
 * The mod's texts, built under its namespace.
 */
public final class WorklingLang {

    private WorklingLang() {}

    /** The text of {@code workling.<key>}. */
    public static LangBuilder translate(String key, Object... args) {
        return builder().translate(key, args);
    }

    /** An empty text to add to. */
    public static LangBuilder builder() {
        // A new builder on each call, so texts being built never share state.
        return new LangBuilder(Workling.ID);
    }

    /** The component of {@code workling.<key>} itself. */
    public static MutableComponent translateDirect(String key, Object... args) {
        // translate with component as its final step.
        return translate(key, args).component();
    }
}
