package mod.workling.content.experienceReactor;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * A bubble column driven by a reactor lodestone below it. Its {@code STAGE} scales the push the vanilla column gives.
 * Without a column or a bubbling lodestone below, it turns back into water.
 */
public class ReactorBubbleColumnBlock extends BubbleColumnBlock {

	public static final EnumProperty<ReactorStage> STAGE = EnumProperty.create("stage",
		ReactorStage.class, ReactorStage.GREEN, ReactorStage.ORANGE, ReactorStage.RED);

	public ReactorBubbleColumnBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// New columns drag downward by default, at green.
		registerDefaultState(defaultBlockState().setValue(DRAG_DOWN, true).setValue(STAGE, ReactorStage.GREEN));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(STAGE);
	}

	/** Factor on the vanilla push: green halves it, red doubles it. */
	public static float strength(ReactorStage stage) {
		return switch (stage) {
			case GREEN -> 0.5f;
			case RED -> 2f;
			default -> 1f;
		};
	}

	/** Scales whatever change of motion the vanilla bubble column applied to the entity. */
	@Override
	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isPrecise) {
		Vec3 before = entity.getDeltaMovement();
		super.entityInside(state, level, pos, entity, effectApplier, isPrecise);
		float strength = strength(state.getValue(STAGE));
		// Only a motion change made by the vanilla column is scaled. A change of 0.1 becomes 0.2
		// at red and 0.05 at green.
		if (strength != 1 && !entity.getDeltaMovement().equals(before))
			entity.setDeltaMovement(before.add(entity.getDeltaMovement().subtract(before).scale(strength)));
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// The block survives on top of another column of this block, or where
		// ReactorLodestoneBlock.bubbling reports a stage.
		return level.getBlockState(pos.below()).is(this) || ReactorLodestoneBlock.bubbling(level, pos) != null;
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Upper parts of the column defer to the vanilla tick; only the foot checks what drives
		// it.
		if (level.getBlockState(pos.below()).is(this)) {
			super.tick(state, level, pos, random);
			return;
		}
		ReactorStage stage = ReactorLodestoneBlock.bubbling(level, pos);
		// Flag 3 also notifies neighbours.
		if (stage == null) level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL); // nothing drives it: back to water
		else column(level, pos, stage);
	}

	/** Extends the column upward from {@code foot} at {@code stage}, stopping at the first block it cannot occupy or
	 *  cannot set. */
	public static void column(LevelAccessor level, BlockPos foot, ReactorStage stage) {
		// Block states are shared instances, one per property combination, so the != below works
		// as an equality test.
		BlockState column = AllBlocks.REACTOR_BUBBLE_COLUMN.getDefaultState().setValue(STAGE, stage);
		BlockPos.MutableBlockPos pos = foot.mutable();
		while (!level.isOutsideBuildHeight(pos)) {
			BlockState state = level.getBlockState(pos);
			if (!canOccupy(state))
				return;
			// Flag 2 sends the change to clients without neighbour updates. A refused set ends the
			// column.
			if (state != column && !level.setBlock(pos, column, Block.UPDATE_CLIENTS))
				return;
			pos.move(Direction.UP);
		}
	}

	/** The column grows through water source blocks (and other columns), not air. */
	private static boolean canOccupy(BlockState state) {
		// An existing column of any stage is taken over and set to this stage.
		if (state.is(AllBlocks.REACTOR_BUBBLE_COLUMN.get()))
			return true;
		FluidState fluid = state.getFluidState();
		// Only a full water source held by a liquid block qualifies. Flowing water, waterlogged
		// blocks and air stop the column.
		return fluid.is(FluidTags.BUBBLE_COLUMN_CAN_OCCUPY)
			&& state.getBlock() instanceof LiquidBlock
			&& fluid.isSource()
			&& fluid.getAmount() >= 8;
	}
}
