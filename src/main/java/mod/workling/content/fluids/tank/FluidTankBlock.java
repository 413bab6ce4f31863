/*
 * A plain block for fluid tanks that leaves holding fluid to FluidTankBlockEntity; FluidTankTiles
 * decides how each tank is drawn.
 */
package mod.workling.content.fluids.tank;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * A fluid tank: a block that holds fluid. Tanks beside each other are drawn as one (see {@link FluidTankTiles}).
 */
public class FluidTankBlock extends Block implements IBE<FluidTankBlockEntity> {

    public FluidTankBlock(Properties properties) {
        // Built with noOcclusion, so it never culls the faces of the blocks beside it.
        super(properties.noOcclusion());
    }

    @Override
    public Class<FluidTankBlockEntity> getBlockEntityClass() {
        return FluidTankBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends FluidTankBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.FLUID_TANK.get();
    }
}
