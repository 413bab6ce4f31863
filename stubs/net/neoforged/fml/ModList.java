// Stand-in for FML's net.neoforged.fml.ModList: the ids of the loaded mods and what the loader found scanning their
// files. Only what workling calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.neoforgespi.language.ModFileScanData;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();
    private final List<ModFileScanData> scanData = new ArrayList<>();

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

    /** One per mod file; the loader adds each file's. */
    public List<ModFileScanData> getAllScanData() {
        return scanData;
    }
}
