// Stand-in for Minecraft's net.minecraft.world.level.block.BubbleColumnBlock: a column of water that pushes what is
// in it up, or drags it down; only what workling calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public class BubbleColumnBlock extends Block {
    public static final BooleanProperty DRAG_DOWN = BooleanProperty.create("drag");

    /** How much the column changes an entity's vertical motion each tick. */
    private static final double PUSH = 0.1;

    public BubbleColumnBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DRAG_DOWN);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier,
            boolean isPrecise) {
        // Adds a flat 0.1 up or down every tick with no limit, unlike Minecraft, where a bubble
        // column changes the speed by smaller steps and caps it.
        entity.setDeltaMovement(entity.getDeltaMovement().add(new Vec3(0, state.getValue(DRAG_DOWN) ? -PUSH : PUSH, 0)));
    }

    /** A column that can no longer stand checks itself on its next tick. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Schedules a tick only when the column cannot survive and never schedules a water tick,
        // unlike Minecraft, which also checks the blocks above and below.
        if (!state.canSurvive(level, pos))
            ticks.scheduleTick(pos, this, 5);
        return state;
    }

    /** A column is water. */
    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.defaultFluidState();
    }
}
