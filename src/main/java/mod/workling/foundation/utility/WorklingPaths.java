package mod.workling.foundation.utility;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The mod's folders in the game folder.
 */
public class WorklingPaths {

    /** The schematics of this game. */
    public static final Path SCHEMATICS_DIR = FMLPaths.GAMEDIR.get().resolve("schematics").normalize();
    /** The schematics players uploaded to the server, one folder per player. */
    public static final Path UPLOADED_SCHEMATICS_DIR = SCHEMATICS_DIR.resolve("uploaded");
}
