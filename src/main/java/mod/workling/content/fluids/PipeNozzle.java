/*
 * A directional block that holds at most one source fluid, stored in the FLUID state property as a
 * 1-based index into a sorted list of registered source fluids, with 0 meaning empty. fluids()
 * builds that list once, and index and held translate between a fluid and the property value.
 * Placement, placeLiquid, give and take set or clear the property. Whenever a fluid is stored, and
 * on each neighbour shape update while one is held, that fluid's tick is scheduled at the nozzle.
 * getFluidState reports the held fluid as a non-falling source.
 */
package mod.workling.content.fluids;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mod.workling.foundation.block.WrenchableDirectionalBlock;

import net.createmod.catnip.api.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A directional nozzle block that can hold a single fluid source. The held
 * fluid is stored as an index into {@link #fluids()} in the {@link #FLUID}
 * property, where 0 means empty.
 * <p>
 * Implements {@link LiquidBlockContainer} so that a source fluid can be placed
 * into it, and its held fluid is reported as its fluid state.
 */
public class PipeNozzle extends WrenchableDirectionalBlock implements LiquidBlockContainer {
	/**
	 * The property runs from 0 to 63; with 0 reserved for empty, values 1 to 63 address at most 63
	 * fluids, so the list is capped to match.
	 */
	public static final int MAX_FLUIDS = 63;
	public static final IntegerProperty FLUID = IntegerProperty.create("fluid", 0, MAX_FLUIDS);

	/**
	 * The shape is modelled pointing up and rotated by VoxelShaper to each FACING value.
	 */
	private static final VoxelShaper SHAPE = VoxelShaper.forDirectional(Shapes.or(
			Block.box(4, 0, 4, 12, 1, 12), // plate
			Block.box(4.5, 1, 4.5, 11.5, 2.5, 11.5), // socket
			Block.box(5, 2.5, 5, 11, 9, 11) // proboscis
	), Direction.UP);

	/**
	 * Registered source fluids that can be held, sorted by registry id and capped
	 * at {@link #MAX_FLUIDS}. Null when not yet initialised.
	 */
	@Nullable
	private static List<FlowingFluid> fluids;

	public PipeNozzle(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(defaultBlockState().setValue(FLUID, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder.add(FLUID));
	}

	public static List<FlowingFluid> fluids() {
		// Computed once and cached for later calls
		if (fluids == null) {
			List<FlowingFluid> all = new ArrayList<>();
			for (Fluid fluid : BuiltInRegistries.FLUID) {
				// Each flowing fluid registers both a source and a flowing form; keeping only
				// entries that are their own source lists each kind once.
				if (fluid instanceof FlowingFluid flowing && flowing.getSource() == fluid && fluid != Fluids.EMPTY) {
					all.add(flowing);
				}
			}
			// Sorting by registry key string makes the order depend only on fluid ids, e.g.
			// "minecraft:lava" sorts before "minecraft:water", so the same ids always give the
			// same indices.
			all.sort(Comparator.comparing(f -> BuiltInRegistries.FLUID.getKey(f).toString()));
			// Fluids beyond the 63rd are dropped and index() returns 0 for them, so they can never
			// be held.
			fluids = List.copyOf(all.subList(0, Math.min(all.size(), MAX_FLUIDS)));
		}
		return fluids;
	}

	/**
	 * Index to use in {@link #FLUID} property for the given fluid type. Takes the
	 * source fluid regardless of whether the given fluid is the source or flowing
	 * variant; 0 if the fluid is not in {@link #fluids()}.
	 */
	public static int index(Fluid fluid) {
		if (fluid instanceof FlowingFluid flowing) {
			int i = fluids().indexOf(flowing.getSource());
			// Shifted by one so 0 stays free for empty; a fluid at list position 1 gets property
			// value 2, and so does its flowing form.
			return i < 0 ? 0 : i + 1;
		} else {
			return 0;
		}
	}

	@Nullable
	public static FlowingFluid held(BlockState state) {
		int i = state.getValue(FLUID);
		// A stored value above the list size, e.g. 40 when only 30 fluids are listed, yields null
		// instead of an out-of-range get.
		if (i != 0 && i <= fluids().size()) {
			return fluids().get(i - 1);
		} else {
			return null;
		}
	}

	@Override
	protected FluidState getFluidState(BlockState state) {
		FlowingFluid fluid = held(state);
		// getSource(false) gives the still, non-falling source state.
		return fluid == null ? Fluids.EMPTY.defaultFluidState() : fluid.getSource(false);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Placing into an existing source block of a listed fluid keeps that fluid in the nozzle;
		// flowing or unlisted fluid gives an empty nozzle.
		FluidState there = context.getLevel().getFluidState(context.getClickedPos());
		return defaultBlockState().setValue(FACING, context.getClickedFace()).setValue(FLUID,
				there.isSource() ? index(there.getType()) : 0);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return SHAPE.get(state.getValue(FACING));
	}

	@Override
	protected boolean isPathfindable(BlockState state, PathComputationType type) {
		return false;
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
			Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		FlowingFluid fluid = held(state);
		if (fluid != null) {
			// Rescheduling the held fluid's tick lets it react to neighbour changes the way a
			// placed fluid block would.
			ticks.scheduleTick(pos, fluid, fluid.getTickDelay(level));
		}
		return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
	}

	public static boolean fittedTo(BlockState nozzle, Direction fromPipe) {
		return nozzle.getBlock() instanceof PipeNozzle && nozzle.getValue(FACING) == fromPipe;
	}

	@Override
	public boolean canPlaceLiquid(@Nullable LivingEntity placer, BlockGetter level, BlockPos pos, BlockState state,
			Fluid fluid) {
		// Only an empty nozzle accepts, and only the source form of a listed fluid; a flowing
		// variant is refused here.
		return state.getValue(FLUID) == 0 && fluid instanceof FlowingFluid flowing && flowing.getSource() == fluid
				&& index(fluid) > 0;
	}

	@Override
	public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluid) {
		if (fluid.isSource() && canPlaceLiquid(null, level, pos, state, fluid.getType())) {
			// The client reports success without changing state; the server performs the store and
			// schedules the tick.
			if (!level.isClientSide()) {
				level.setBlock(pos, state.setValue(FLUID, index(fluid.getType())), Block.UPDATE_ALL);
				level.scheduleTick(pos, fluid.getType(), fluid.getType().getTickDelay(level));
			}
			return true;
		}
		return false;
	}

	public static boolean give(LevelAccessor level, BlockPos pos, BlockState state, Fluid fluid, boolean simulate) {
		// Unlike canPlaceLiquid, flowing variants are accepted; index() is nonzero only for a
		// FlowingFluid, so the cast below holds, and the fluid is converted to its source before
		// storing.
		if (state.getValue(FLUID) == 0 && index(fluid) != 0) {
			if (simulate) {
				return true;
			} else {
				Fluid source = ((FlowingFluid) fluid).getSource();
				level.setBlock(pos, state.setValue(FLUID, index(source)), Block.UPDATE_ALL);
				level.scheduleTick(pos, source, source.getTickDelay(level));
				return true;
			}
		} else {
			return false;
		}
	}

	@Nullable
	public static FlowingFluid take(LevelAccessor level, BlockPos pos, BlockState state, boolean simulate) {
		FlowingFluid fluid = held(state);
		// With simulate set, the held fluid is reported but the nozzle keeps it; otherwise it is
		// emptied and no tick is scheduled.
		if (fluid != null && !simulate) {
			level.setBlock(pos, state.setValue(FLUID, 0), Block.UPDATE_ALL);
		}
		return fluid;
	}
}
