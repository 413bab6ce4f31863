/*
 * Names other mods by id and asks the loader's mod list, on each isLoaded call, whether that mod
 * is installed.
 */
package mod.workling.compat;

import net.neoforged.fml.ModList;

/**
 * Other mods that workling works with when they are installed.
 */
public enum Mods {
    JOURNEYMAP("journeymap");

    private final String id;

    Mods(String id) {
        this.id = id;
    }

    public boolean isLoaded() {
        return ModList.get().isLoaded(id);
    }
}
