/*
 * Declares the encased fan block, a directional kinetic block whose only shaft connection is the
 * face opposite its facing. It is backed by an EncasedFanBlockEntity of the encased fan type.
 */
package mod.workling.content.kinetics.fan;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.DirectionalKineticBlock;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fan in a casing: its front is on its facing side, and a shaft at its back turns it.
 */
public class EncasedFanBlock extends DirectionalKineticBlock implements IBE<EncasedFanBlockEntity> {

    public EncasedFanBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Only the back face connects: for a fan facing north that is south, so a shaft in front
        // does not drive it.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public Class<EncasedFanBlockEntity> getBlockEntityClass() {
        return EncasedFanBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends EncasedFanBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.ENCASED_FAN.get();
    }
}
