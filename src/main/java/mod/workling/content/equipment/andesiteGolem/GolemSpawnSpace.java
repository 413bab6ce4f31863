/*
 * Checks and clears the single block a golem needs to appear in.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * The room a golem needs to appear in: its block, where nothing solid stands.
 */
public final class GolemSpawnSpace {

    private GolemSpawnSpace() {}

    public static boolean free(Level level, BlockPos pos) {
        // A block with an empty collision shape, such as grass or a fluid, counts as free.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /** Empties the block, fluid and plants alike. */
    public static void clear(Level level, BlockPos pos) {
        if (!level.getBlockState(pos).isAir())
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
}
