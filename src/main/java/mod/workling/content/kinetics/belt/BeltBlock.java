package mod.workling.content.kinetics.belt;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.equipment.wrench.IWrenchable;
import mod.workling.content.logistics.tunnel.BeltTunnelBlock;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One segment of a mechanical belt. A segment takes a casing from the hand; hitting an encased segment or using the
 * wrench on it takes the casing off again, and a bare segment that goes takes the whole belt with it.
 */
public class BeltBlock extends Block implements IBE<BeltBlockEntity>, IWrenchable {

    public static final EnumProperty<Direction> HORIZONTAL_FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<BeltSlope> SLOPE = EnumProperty.create("slope", BeltSlope.class);
    public static final EnumProperty<BeltPart> PART = EnumProperty.create("part", BeltPart.class);
    /** Whether the segment is encased; the block entity says in which casing. */
    public static final BooleanProperty CASING = BooleanProperty.create("casing");

    public BeltBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HORIZONTAL_FACING, SLOPE, PART, CASING);
    }

    /** A casing in hand encases a bare segment, using one up unless the player has infinite materials. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        BeltBlockEntity.CasingType casing = BeltBlockEntity.CasingType.of(stack);
        if (casing == BeltBlockEntity.CasingType.NONE || !(level.getBlockEntity(pos) instanceof BeltBlockEntity belt)
                || belt.casing != BeltBlockEntity.CasingType.NONE)
            return InteractionResult.PASS;
        if (!level.isClientSide()) {
            belt.setCasing(casing);
            if (!player.hasInfiniteMaterials())
                stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** The wrench takes the casing off into the player's keeping. */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        if (!(level.getBlockEntity(context.getClickedPos()) instanceof BeltBlockEntity belt)
                || belt.casing == BeltBlockEntity.CasingType.NONE)
            return InteractionResult.PASS;
        if (!level.isClientSide()) {
            ItemStack casing = new ItemStack(belt.casing.block());
            belt.setCasing(BeltBlockEntity.CasingType.NONE);
            if (context.getPlayer() != null)
                PlayerGear.give(context.getPlayer(), casing);
        }
        return InteractionResult.SUCCESS;
    }

    /** Hitting an encased segment breaks its casing alone, which drops; a bare segment breaks as usual. */
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, ItemStack tool,
            boolean willHarvest, FluidState fluid) {
        if (level.getBlockEntity(pos) instanceof BeltBlockEntity belt && belt.casing != BeltBlockEntity.CasingType.NONE) {
            ItemStack casing = new ItemStack(belt.casing.block());
            belt.setCasing(BeltBlockEntity.CasingType.NONE);
            if (willHarvest)
                popResource(level, pos, casing);
            return false;
        }
        return super.onDestroyedByPlayer(state, level, pos, player, tool, willHarvest, fluid);
    }

    /**
     * A gone segment takes the segments beside it along the belt, a block up or down on a slope, and the tunnel on
     * it, with it.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        if (level.getBlockState(pos.above()).getBlock() instanceof BeltTunnelBlock)
            level.destroyBlock(pos.above(), true);
        Direction facing = state.getValue(HORIZONTAL_FACING);
        BeltSlope slope = state.getValue(SLOPE);
        for (Direction side : new Direction[]{facing, facing.getOpposite()}) {
            BlockPos at = pos.relative(side);
            if (slope == BeltSlope.UPWARD || slope == BeltSlope.DOWNWARD)
                at = at.relative((side == facing) == (slope == BeltSlope.UPWARD) ? Direction.UP : Direction.DOWN);
            BlockState next = level.getBlockState(at);
            if (next.getBlock() == this && next.getValue(HORIZONTAL_FACING).getAxis() == facing.getAxis())
                level.removeBlock(at, false);
        }
    }

    @Override
    public Class<BeltBlockEntity> getBlockEntityClass() {
        return BeltBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BeltBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.BELT.get();
    }
}
