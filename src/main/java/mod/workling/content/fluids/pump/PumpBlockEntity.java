/*
 * On the server each tick, a turning pump finds the fluid handlers behind it and in front of it
 * and moves fluid from the first non-empty slot behind. A trial insert measures how much the front
 * will take, then one transaction extracts that amount and inserts it, committing only if all of
 * it went in.
 */
package mod.workling.content.fluids.pump;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import mod.workling.content.kinetics.base.KineticBlockEntity;

/**
 * A turning pump moves, each tick, as many mB as its speed in RPM from the fluid handler behind it to the one in
 * front, as far as the one in front has room.
 */
public class PumpBlockEntity extends KineticBlockEntity {

    public PumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        // The speed has been refreshed by the superclass tick, which runs first.
        if (level == null || level.isClientSide() || getSpeed() == 0)
            return;
        Direction facing = getBlockState().getValue(PumpBlock.FACING);
        // Each handler is asked for the face that touches the pump: the block behind on its facing
        // side, and the block in front on the opposite side.
        ResourceHandler<FluidResource> from = level.getCapability(Capabilities.Fluid.BLOCK, worldPosition.relative(facing.getOpposite()), facing);
        ResourceHandler<FluidResource> to = level.getCapability(Capabilities.Fluid.BLOCK, worldPosition.relative(facing), facing.getOpposite());
        if (from == null || to == null)
            return;
        for (int index = 0; index < from.size(); index++) {
            FluidResource fluid = from.getResource(index);
            if (fluid.fluid() == Fluids.EMPTY)
                continue;
            int room;
            // The trial is never committed, so closing it undoes the insert; it only measures
            // room, up to the absolute speed truncated to whole mB, so -2.5 RPM allows 2 mB.
            try (Transaction trial = Transaction.openRoot()) {
                room = to.insert(fluid, (int) Math.abs(getSpeed()), trial);
            }
            try (Transaction transaction = Transaction.openRoot()) {
                int moved = from.extract(index, fluid, room, transaction);
                // If the front takes less than was extracted, nothing is committed and both sides
                // roll back.
                if (to.insert(fluid, moved, transaction) == moved)
                    transaction.commit();
            }
            // Only the first non-empty slot is handled each tick, whether or not anything moved.
            return;
        }
    }
}
