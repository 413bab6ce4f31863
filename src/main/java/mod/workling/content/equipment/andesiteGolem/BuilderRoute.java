/*
 * Block tests shared by the builder code for walking, standing and scaffold placement, read from
 * the level's current block and fluid states.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * What golems on a build site can walk through, stand on and build in.
 */
public final class BuilderRoute {

    private BuilderRoute() {}

    /** Nothing to bump into. */
    public static boolean passable(ServerLevel level, BlockPos pos) {
        // Goes by the collision shape, so air and any block without collision count as passable.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /** Something solid to stand on. */
    public static boolean supports(ServerLevel level, BlockPos pos) {
        return !passable(level, pos);
    }

    /** A golem fits at the cell, two blocks high, on something solid. */
    public static boolean standing(ServerLevel level, BlockPos cell) {
        // The golem is two blocks tall, so the cell and the one above must be passable, and the
        // block below must collide.
        return passable(level, cell) && passable(level, cell.above()) && supports(level, cell.below());
    }

    /** A piece of scaffolding can go here: the place is free or its block gives way, and holds no fluid. */
    public static boolean placeable(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).canBeReplaced() && level.getFluidState(pos).isEmpty();
    }
}
