// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid: a fluid that flows from its source, a
// level thinner each block and as a fall downwards; water between two sources over solid ground becomes a source.
// Only what workling calls; no slope is sought, a flow goes to every side it may.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    private final int tickDelay;
    private final boolean convertsToSource;
    /** The levels a flow loses each block it goes. */
    private final int dropOff;

    public FlowingFluid(int tickDelay, boolean convertsToSource, int dropOff) {
        this.tickDelay = tickDelay;
        this.convertsToSource = convertsToSource;
        this.dropOff = dropOff;
    }

    public Fluid getSource() {
        return this;
    }

    /**
     * Ignores falling and gives the plain source, where Minecraft sets the FALLING property on the
     * source.
     */
    public FluidState getSource(boolean falling) {
        return defaultFluidState();
    }

    /** A flow of the amount (1 to 8), or a fall. */
    public FluidState getFlowing(int amount, boolean falling) {
        // Keeps the legacy block level (8 for a fall, else 8 minus amount), where Minecraft keeps
        // amount and falling as two properties, so a fall here carries no amount.
        return new FluidState(this, falling ? 8 : 8 - amount);
    }

    @Override
    public int getTickDelay(LevelReader level) {
        return tickDelay;
    }

    /** A flow settles to what its neighbours give it, then the fluid spreads down, or else to its sides. */
    @Override
    public void tick(ServerLevel level, BlockPos pos, FluidState state) {
        BlockState block = level.getBlockState(pos);
        if (!state.isSource() && block.getBlock() instanceof LiquidBlock) {
            FluidState now = getNewLiquid(level, pos);
            if (!now.equals(state))
                level.setBlock(pos, now.isEmpty() ? Blocks.AIR.defaultBlockState() : now.createLegacyBlock(), Block.UPDATE_ALL);
            state = now;
        }
        if (state.isEmpty())
            return;
        BlockPos below = pos.below();
        if (canTake(level, below, level.getBlockState(below))) {
            spreadTo(level, below, getFlowing(8, true));
            return;
        }
        int amount = state.getAmount() - dropOff;
        if (amount <= 0 && state.level() < 8)
            return;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos at = pos.relative(side);
            FluidState there = level.getFluidState(at);
            FluidState next = getNewLiquid(level, at);
            if (!next.isEmpty() && canTake(level, at, level.getBlockState(at))
                    && (there.getType() != this || !there.isSource() && next.getAmount() > there.getAmount() || next.isSource() && !there.isSource()))
                spreadTo(level, at, next);
        }
    }

    /**
     * The fluid a block would hold from its neighbours: a source between two sources over solid ground or a source
     * (where the fluid converts), a fall under the fluid, else a level less than its fullest side.
     */
    private FluidState getNewLiquid(ServerLevel level, BlockPos pos) {
        int sources = 0, fullest = 0;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            FluidState beside = level.getFluidState(pos.relative(side));
            if (beside.getType() == this) {
                if (beside.isSource())
                    sources++;
                fullest = Math.max(fullest, beside.getAmount());
            }
        }
        if (convertsToSource && sources >= 2) {
            BlockPos below = pos.below();
            FluidState under = level.getFluidState(below);
            if (under.isSource() && under.getType() == this || level.getBlockState(below).isFaceSturdy(level, below, Direction.UP))
                return defaultFluidState();
        }
        if (level.getFluidState(pos.above()).getType() == this)
            return getFlowing(8, true);
        int amount = fullest - dropOff;
        return amount <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(amount, false);
    }

    /** Air, a block the fluid may wash away, its own flow or a block that takes fluid in. */
    private boolean canTake(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.getBlock() instanceof LiquidBlockContainer container)
            return container.canPlaceLiquid(null, level, pos, state, this);
        FluidState fluid = state.getFluidState();
        return fluid.isEmpty() ? state.canBeReplaced() : fluid.getType() == this && !fluid.isSource();
    }

    private void spreadTo(ServerLevel level, BlockPos pos, FluidState fluid) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof LiquidBlockContainer container)
            container.placeLiquid(level, pos, state, fluid);
        else if (!state.getFluidState().equals(fluid))
            level.setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL);
    }
}
