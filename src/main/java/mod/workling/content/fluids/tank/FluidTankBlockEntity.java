/*
 * Gives a block one fluid tank that accepts any fluid, saves it with the block entity and offers
 * it as the fluid capability for tanks and item drains. Subclasses pass their own capacity through
 * the protected constructor.
 */
package mod.workling.content.fluids.tank;

import mod.workling.AllBlocks;
import mod.workling.foundation.fluid.FluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * What a fluid tank holds: {@link #CAPACITY} of one fluid, offered on every side. Other blocks that hold one tank
 * (the item drain) build on it with their own capacity.
 */
public class FluidTankBlockEntity extends BlockEntity {

    /** In mB: eight buckets. */
    public static final int CAPACITY = 8000;

    public final FluidTank tank;

    public FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this(type, pos, state, CAPACITY);
    }

    protected FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
        super(type, pos, state);
        // The filter accepts every fluid, and any change to the contents marks the block entity
        // for saving.
        tank = new FluidTank(capacity, fluid -> true) {
            @Override
            protected void onContentsChanged() {
                setChanged();
            }
        };
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Registered for both blocks; the same handler is returned for every side, and null when
        // the entity there is not a tank entity.
        event.registerBlock(Capabilities.Fluid.BLOCK, (level, pos, state, be, side) ->
            be instanceof FluidTankBlockEntity tank ? tank.tank : null, AllBlocks.FLUID_TANK.get(), AllBlocks.ITEM_DRAIN.get());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The contents are written by the tank itself and read back the same way in
        // loadAdditional.
        tank.write(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        tank.read(input);
    }
}
