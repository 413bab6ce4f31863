/*
 * Places the speed controller block and, through IBE, binds it to SpeedControllerBlockEntity under
 * the rotation speed controller type. The block adds no state or behaviour of its own.
 */
package mod.workling.content.kinetics.speedController;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The rotation speed controller: the speed it is set to is picked on its value board.
 */
public class SpeedControllerBlock extends Block implements IBE<SpeedControllerBlockEntity> {

    public SpeedControllerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<SpeedControllerBlockEntity> getBlockEntityClass() {
        return SpeedControllerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SpeedControllerBlockEntity> getBlockEntityType() {
        // Read from the registry holder on each call, so the entity type must be registered before
        // this runs.
        return AllBlockEntityTypes.ROTATION_SPEED_CONTROLLER.get();
    }
}
