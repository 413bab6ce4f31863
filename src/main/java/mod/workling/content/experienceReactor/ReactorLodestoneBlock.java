package mod.workling.content.experienceReactor;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A lodestone variant that shows the stage of the experience reactor above it.
 * It only stays this block while the reactor sits directly above it; as soon as
 * that neighbour goes it reverts to a vanilla lodestone.
 */
public class ReactorLodestoneBlock extends Block {
	/**
	 * This is the same property object as the reactor's, so a reactor stage value is set here
	 * unchanged.
	 */
	public static final EnumProperty<ReactorStage> STAGE = ExperienceReactorBlock.STAGE;

	public ReactorLodestoneBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(defaultBlockState().setValue(STAGE, ReactorStage.OFF));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder.add(STAGE));
	}

	/**
	 * Accepts both forms so sync works on a vanilla lodestone or on one already swapped.
	 */
	public static boolean isLodestone(BlockState state) {
		return state.is(Blocks.LODESTONE) || state.is(AllBlocks.REACTOR_LODESTONE.get());
	}

	/**
	 * Pushes the reactor stage to the lodestone, swapping in this block when
	 * needed, and raises bubble columns beside it while the stage is lit.
	 */
	public static void sync(ServerLevel level, BlockPos pos, ReactorStage stage) {
		BlockState state = level.getBlockState(pos);
		// Any other block at pos is left as it is.
		if (!isLodestone(state)) return;

		BlockState wanted = AllBlocks.REACTOR_LODESTONE.getDefaultState().setValue(STAGE, stage);
		// Block states are shared instances per property set, so != catches both a vanilla
		// lodestone and a stage change, and setBlock runs only then.
		if (state != wanted) {
			level.setBlock(pos, wanted, Block.UPDATE_ALL);
			// Drop capabilities cached for the old block.
			level.invalidateCapabilities(pos);
		}

		if (stage.lit()) {
			// Columns are raised only for a lit stage; this method never removes them.
			for (var side : Direction.Plane.HORIZONTAL) ReactorBubbleColumnBlock.column(level, pos.relative(side), stage);
		}
	}

	/** Turns a reactor lodestone back into a vanilla lodestone. */
	public static void restore(Level level, BlockPos pos) {
		// Only the reactor variant is swapped; a vanilla lodestone or any other block stays.
		if (level.getBlockState(pos).is(AllBlocks.REACTOR_LODESTONE.get())) {
			level.setBlock(pos, Blocks.LODESTONE.defaultBlockState(), Block.UPDATE_ALL);
			level.invalidateCapabilities(pos);
		}
	}

	/** The highest lit stage among reactor lodestones beside pos, null if none. */
	@Nullable
	public static ReactorStage bubbling(BlockGetter level, BlockPos pos) {
		ReactorStage out = null;
		for (var direction : Direction.Plane.HORIZONTAL) {
			BlockState state = level.getBlockState(pos.relative(direction));
			// The highest ordinal wins, so ReactorStage's declaration order ranks the stages;
			// unlit lodestones never count.
			if (state.is(AllBlocks.REACTOR_LODESTONE.get()) && state.getValue(STAGE).lit()
					&& (out == null || state.getValue(STAGE).ordinal() > out.ordinal()))
				out = state.getValue(STAGE);
		}
		return out;
	}

	@Override
	protected BlockState updateShape(
			BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
			BlockPos neighbourPos, BlockState neighbourState, RandomSource random
	) {
		// Any change above that is not the reactor turns this back into a vanilla lodestone, and
		// the stage is lost.
		if (direction == Direction.UP && !neighbourState.is(AllBlocks.EXPERIENCE_REACTOR.get()))
			return Blocks.LODESTONE.defaultBlockState();
		return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
	}

	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
		// Neighbours are updated first, then the capability cache is dropped.
		super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
		// Drop capabilities cached for the removed block.
		level.invalidateCapabilities(pos);
	}

	// Pick-block gives back a vanilla lodestone.
	@Override
	protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
		return new ItemStack(Items.LODESTONE);
	}
}
