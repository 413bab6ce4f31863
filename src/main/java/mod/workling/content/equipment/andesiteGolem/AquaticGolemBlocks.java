/*
 * Waterlogging helpers for aquatic golem blocks: they set WATERLOGGED on placement, report a water
 * source while it is set, and keep that water flowing after block updates.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * Water in the blocks of aquatic golems: only those are waterlogged, when placed into water.
 */
public final class AquaticGolemBlocks {

    private AquaticGolemBlocks() {}

    /** The state to place: waterlogged where an aquatic block goes into a water source. */
    public static @Nullable BlockState atPlacement(BlockState state, BlockPlaceContext context, boolean aquatic) {
        // Only a water source counts, so flowing water, or any block that is not aquatic, gives
        // false; this method never returns null.
        boolean water = aquatic && context.getLevel().getFluidState(context.getClickedPos()).isSourceOfType(Fluids.WATER);
        return state.setValue(BlockStateProperties.WATERLOGGED, water);
    }

    public static FluidState fluid(BlockState state) {
        return (state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER : Fluids.EMPTY).defaultFluidState();
    }

    /** The water of a waterlogged block keeps flowing. */
    public static void scheduleWater(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos) {
        if (state.getValue(BlockStateProperties.WATERLOGGED))
            ticks.scheduleTick(pos, Fluids.WATER, 5);
    }
}
