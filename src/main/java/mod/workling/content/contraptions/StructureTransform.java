/*
 * Holds how a structure was placed: the pivot and axis it turned about, the quarter-turn it took
 * and its mirror. All four are public final fields, fixed at construction and read directly. apply
 * takes one block entity at a time.
 */
package mod.workling.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The turn about an axis through a pivot, and the mirror, that a structure was placed with.
 */
public class StructureTransform {

    public final BlockPos pivot;
    public final Direction.Axis axis;
    public final Rotation rotation;
    public final Mirror mirror;

    public StructureTransform(BlockPos pivot, Direction.Axis axis, Rotation rotation, Mirror mirror) {
        this.pivot = pivot;
        this.axis = axis;
        this.rotation = rotation;
        this.mirror = mirror;
    }

    /**
     * Turns what the block entity keeps of its own the way its structure was turned. Its block was turned as it was
     * placed, and no block entity of the mod keeps a direction apart from its block, so there is nothing more to turn.
     */
    public void apply(BlockEntity blockEntity) {
    }
}
