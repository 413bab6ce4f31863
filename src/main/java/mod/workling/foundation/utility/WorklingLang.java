package mod.workling.foundation.utility;

import mod.workling.Workling;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Text in the mod's own keys, which all start with {@code workling.}.
 */
public final class WorklingLang {

    private WorklingLang() {}

    public static MutableComponent translateDirect(String key, Object... args) {
        return Component.translatable(Workling.ID + "." + key, args);
    }
}
