/*
 * Accepts a path for worker jobs only when one was found and it ends at its target, so partial
 * paths toward an unreachable spot are refused.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

import org.jetbrains.annotations.Nullable;

/**
 * Which paths a worker takes for its work.
 */
public final class WorkerWorkPath {

    private WorkerWorkPath() {}

    /** Only a path that exists and reaches its target. */
    public static boolean permits(Level level, @Nullable Path path) {
        return path != null && path.canReach();
    }
}
