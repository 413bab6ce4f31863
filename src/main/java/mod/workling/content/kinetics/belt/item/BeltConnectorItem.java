/*
 * Places mechanical belts. createBelts fills the straight line between two positions with flat
 * belt blocks, marked START, MIDDLE and END along the facing, then records the length on the start
 * segment's block entity.
 */
package mod.workling.content.kinetics.belt.item;

import mod.workling.AllBlocks;
import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.kinetics.belt.BeltBlockEntity;
import mod.workling.content.kinetics.belt.BeltPart;
import mod.workling.content.kinetics.belt.BeltSlope;
import mod.workling.content.kinetics.belt.BeltTrim;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The mechanical belt as an item, plain or with a trim.
 */
public class BeltConnectorItem extends Item {

    /** The plain belt is the belt block's item. */
    public BeltConnectorItem(Properties properties) {
        super(properties);
        // Entering this item in Item.BY_BLOCK makes it the item the belt block maps to.
        BY_BLOCK.put(AllBlocks.BELT.get(), this);
    }

    public BeltConnectorItem(Properties properties, BeltTrim trim) {
        super(properties);
    }

    /**
     * Lays a flat belt from start to end, two shafts on one horizontal line: a segment in each block between and
     * on them, facing from start to end; the start segment carries the belt.
     */
    public static void createBelts(Level level, BlockPos start, BlockPos end) {
        // With both ends at the same height and one of dx, dz zero, the sign of the nonzero
        // component gives the facing, and its size plus one gives the segment count. For start
        // (0,64,0) and end (0,64,-3): axis Z, length 4, facing north, with segments at z 0, -1, -2
        // and -3.
        BlockPos span = end.subtract(start);
        Direction.Axis axis = span.getX() != 0 ? Direction.Axis.X : Direction.Axis.Z;
        int length = Math.abs(span.getX() + span.getZ()) + 1;
        Direction facing = Direction.get(span.getX() + span.getZ() > 0 ? Direction.AxisDirection.POSITIVE
                : Direction.AxisDirection.NEGATIVE, axis);
        for (int i = 0; i < length; i++) {
            // START is tested first, so a belt of length 1 (start equal to end) is a single START
            // segment.
            BeltPart part = i == 0 ? BeltPart.START : i == length - 1 ? BeltPart.END : BeltPart.MIDDLE;
            BlockPos pos = start.relative(facing, i);
            level.setBlock(pos, AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, facing)
                    .setValue(BeltBlock.SLOPE, BeltSlope.HORIZONTAL).setValue(BeltBlock.PART, part), Block.UPDATE_ALL);
        }
        // Runs after all blocks are set, so the start segment's block entity exists; only that
        // segment gets the length.
        if (level.getBlockEntity(start) instanceof BeltBlockEntity controller)
            controller.beltLength = length;
    }
}
