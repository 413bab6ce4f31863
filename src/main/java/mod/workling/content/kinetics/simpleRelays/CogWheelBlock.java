/*
 * Makes the small cogwheel a kinetic block. Its shaft faces and its rotation axis both come from
 * the inherited AXIS state. It counts as a small cog through ICogWheel's default, and IBE ties it
 * to KineticBlockEntity under the cogwheel type.
 */
package mod.workling.content.kinetics.simpleRelays;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.IRotate;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A small cogwheel on a shaft: it passes rotation along its axis and to the cogs it meshes with.
 */
public class CogWheelBlock extends AbstractSimpleShaftBlock implements IRotate, ICogWheel, IBE<KineticBlockEntity> {

    public CogWheelBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Only the two faces on the axis have a shaft; for example, with AXIS x, east and west
        // answer true and the four other faces false.
        return face.getAxis() == state.getValue(AXIS);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(AXIS);
    }

    @Override
    public Class<KineticBlockEntity> getBlockEntityClass() {
        return KineticBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends KineticBlockEntity> getBlockEntityType() {
        // Read from the registry holder on each call, so the type must be registered before this
        // is asked.
        return AllBlockEntityTypes.COGWHEEL.get();
    }
}
