// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter: only what workling calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    /**
     * How high in the block at pos one can stand: its collision top, or the top of the block below less one when that
     * reaches into pos; negative infinity with nothing to stand on.
     */
    default double getBlockFloorHeight(BlockPos pos) {
        VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
        if (!shape.isEmpty())
            return shape.max(Direction.Axis.Y);
        VoxelShape below = getBlockState(pos.below()).getCollisionShape(this, pos.below());
        return !below.isEmpty() && below.max(Direction.Axis.Y) >= 1 ? below.max(Direction.Axis.Y) - 1 : Double.NEGATIVE_INFINITY;
    }
}
