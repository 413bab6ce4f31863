// Stand-in for Registrate's com.tterrag.registrate.providers.RegistrateLangProvider: writes names into the game's en_us
// language, as the generated lang file does once loaded. Only what workling calls.
package com.tterrag.registrate.providers;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.locale.Language;

public class RegistrateLangProvider {

    public void add(String key, String name) {
        // A repeated key isn't rejected here, unlike Registrate, which throws on a duplicate
        // translation key.
        Language.getInstance().putAll(Map.of(key, name));
    }

    /** "wheat_flour" reads "Wheat Flour". */
    public static String toEnglishName(String path) {
        return Arrays.stream(path.split("_")).filter(w -> !w.isEmpty())
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" "));
    }
}
