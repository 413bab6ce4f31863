// Stand-in for FML's net.neoforged.fml.ModList: the ids of the loaded mods. Only what workling calls.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Called by the loader for each mod it constructs. */
    public void add(String modId) {
        loaded.add(modId);
    }
}
