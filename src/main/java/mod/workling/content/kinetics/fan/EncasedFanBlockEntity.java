/*
 * Turns the fan's kinetic speed into the direction the air moves, relative to the block's facing.
 */
package mod.workling.content.kinetics.fan;

import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The fan blows out of its front while it turns one way and pulls air in through it while it turns the other.
 */
public class EncasedFanBlockEntity extends KineticBlockEntity {

    public EncasedFanBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The way the air moves: out of the front at a positive speed, back in at a negative one; null at a standstill. */
    @Nullable
    public Direction getAirFlowDirection() {
        Direction facing = getBlockState().getValue(EncasedFanBlock.FACING);
        // Only the sign matters: facing north, a speed of 32 gives north, -32 gives south, and 0
        // gives null.
        return speed == 0 ? null : speed > 0 ? facing : facing.getOpposite();
    }
}
