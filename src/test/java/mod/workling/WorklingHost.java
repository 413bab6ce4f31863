package mod.workling;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLauncher;

/**
 * The tests' fixture: the host boots the mod once, as the start command does, on the client.
 */
public final class WorklingHost {

    private WorklingHost() {}

    public static ModLauncher get() {
        try {
            return ModLauncher.boot(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException("The host could not load the mod", e);
        }
    }

    /** Runs the host for the given ticks. */
    public static void tick(int ticks) {
        ModLauncher host = get();
        for (int i = 0; i < ticks; i++)
            host.tick();
    }
}
