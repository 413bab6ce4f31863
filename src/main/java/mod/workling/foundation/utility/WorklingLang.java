package mod.workling.foundation.utility;

import mod.workling.Workling;

import net.createmod.catnip.lang.LangBuilder;

/**
 * The mod's texts, built under its namespace.
 */
public final class WorklingLang {

    private WorklingLang() {}

    /** The text of {@code workling.<key>}. */
    public static LangBuilder translate(String key, Object... args) {
        return new LangBuilder(Workling.ID).translate(key, args);
    }
}
