// Stand-in for FML's net.neoforged.fml.loading.FMLPaths: the game's folders; the host's game folder is "run" in its
// working folder. Only what workling calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    public Path get() {
        return Path.of("run").toAbsolutePath().normalize();
    }
}
