/*
 * Only fixes the drain's capacity by passing CAPACITY to FluidTankBlockEntity, which holds the
 * tank that ItemDrainBlock fills and drains.
 */
package mod.workling.content.fluids.drain;

import mod.workling.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The drain's tank: {@link #CAPACITY} of one fluid, offered on every side.
 */
public class ItemDrainBlockEntity extends FluidTankBlockEntity {

    /** In mB: a bucket and a half. */
    public static final int CAPACITY = 1500;

    public ItemDrainBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, CAPACITY);
    }
}
