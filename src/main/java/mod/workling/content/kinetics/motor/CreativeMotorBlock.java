/*
 * Declares the creative motor block, a directional kinetic block that connects a shaft only on its
 * facing side. It is backed by a CreativeMotorBlockEntity of the creative motor type.
 */
package mod.workling.content.kinetics.motor;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.DirectionalKineticBlock;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A motor that turns the shaft on its facing side at the speed set on it, needing nothing to run.
 */
public class CreativeMotorBlock extends DirectionalKineticBlock implements IBE<CreativeMotorBlockEntity> {

    public CreativeMotorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // The reverse of the encased fan: the front face, not the back, carries the shaft.
        return face == state.getValue(FACING);
    }

    @Override
    public Class<CreativeMotorBlockEntity> getBlockEntityClass() {
        return CreativeMotorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CreativeMotorBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.CREATIVE_MOTOR.get();
    }
}
