/*
 * Answers whether a placed pumpkin was consumed by a golem pattern; the level and position are
 * ignored and the answer is always false.
 */
package mod.workling.content.equipment.golemRevival;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Golems built from a pumpkin on a block pattern. No such pattern is part of this build, so no placement is one.
 */
public final class GolemPumpkinSpawning {

    private GolemPumpkinSpawning() {}

    /** Whether the pumpkin placed here was taken by a pattern spawn. */
    public static boolean fromGolemPumpkin(Level level, BlockPos pos) {
        return false;
    }
}
