// Stand-in for Minecraft's net.minecraft.locale.Language: the loaded en_us strings, only what workling calls.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Adds entries, as loading a language file does. */
    public void putAll(Map<String, String> entries) {
        // Minecraft's Language has no putAll; there a whole new instance replaces the current one
        // through inject.
        strings.putAll(entries);
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return strings.containsKey(key);
    }
}
