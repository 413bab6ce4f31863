/*
 * Spawns a new golem of this block's kind and links it to the golem chest below, consuming the
 * pumpkin. Placement on the server first checks for a golem pumpkin spawn. If that does not take
 * it, it reads the chest below through outcome and GolemRevivalRules.decide. On REVIVE, when
 * GolemSpawnSpace reports the space above as free, revive drops the previous golem's graveyard
 * entry and activates the chest. It then spawns the golem on the pumpkin's spot and records its id
 * in the chest's block entity. Water handling is open only to aquatic kinds.
 */
package mod.workling.content.equipment.golemRevival;

import java.util.UUID;

import mod.workling.content.equipment.andesiteGolem.AbyssalWaterArea;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AquaticGolemBlocks;
import mod.workling.content.equipment.andesiteGolem.GolemSpawnSpace;
import mod.workling.content.equipment.wrench.IWrenchable;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * A revival pumpkin bound to one golem kind. Placed on a golem chest, it asks {@link GolemRevivalRules}
 * whether to revive; if so the pumpkin is consumed and a fresh golem of its kind is spawned and linked
 * to the chest.
 */
public class RevivalPumpkinBlock extends HorizontalDirectionalBlock implements IWrenchable, SimpleWaterloggedBlock {

    /**
     * Fixed per block instance; it selects the water rules, which golem type is created and which
     * chest activity property gets set.
     */
    private final GolemKind kind;

    public RevivalPumpkinBlock(BlockBehaviour.Properties properties, GolemKind kind) {
        super(properties);
        this.kind = kind;
        // Both properties must also be added in createBlockStateDefinition, since setValue throws
        // for a property the state definition lacks.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(BlockStateProperties.WATERLOGGED, false));
    }

    /** Which golem this pumpkin revives. */
    public GolemKind getKind() {
        return kind;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(FACING, BlockStateProperties.WATERLOGGED));
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces back toward the placer; AquaticGolemBlocks then settles the waterlogged
        // value, given whether this kind is aquatic.
        return AquaticGolemBlocks.atPlacement(defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()), context, kind.aquatic);
    }

    // Only the aquatic kind takes water.
    @Override
    public FluidState getFluidState(BlockState state) {
        return AquaticGolemBlocks.fluid(state);
    }

    @Override
    public boolean canPlaceLiquid(@Nullable LivingEntity by, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Only water and only for aquatic kinds, so a land pumpkin can never be filled by a bucket
        // or flow.
        return kind.aquatic && fluid == Fluids.WATER;
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // The short-circuit keeps non-aquatic pumpkins from ever reaching the default waterlogging
        // logic.
        return kind.aquatic && SimpleWaterloggedBlock.super.placeLiquid(level, pos, state, fluidState);
    }

    @Override
    public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        AquaticGolemBlocks.scheduleWater(state, level, ticks, pos);
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // Skips state changes of the same block, such as turning or becoming waterlogged, so only
        // a fresh placement can trigger a revival; revive also needs a ServerLevel.
        if (!oldState.is(state.getBlock()) && level instanceof ServerLevel serverLevel) {
            // Already handled as a golem pumpkin spawn.
            if (GolemPumpkinSpawning.fromGolemPumpkin(level, pos))
                return;

            // Both the rules and the spawn space must allow it; the space is cleared only when the
            // golem will not keep a water source there.
            if (willRevive(level, pos) && GolemSpawnSpace.free(level, pos.above())) {
                // An aquatic golem keeps the water source it spawns into.
                if (!kind.aquatic || !level.getFluidState(pos.above()).isSourceOfType(Fluids.WATER))
                    GolemSpawnSpace.clear(level, pos.above());
                revive(serverLevel, pos, state);
            }
        }
    }

    /** Reads the chest below and decides, entirely from world state; nothing rides in on the item. */
    public boolean willRevive(Level level, BlockPos pos) {
        // The chest is the block directly beneath the pumpkin.
        return outcome(level, pos.below()) == GolemRevivalRules.Outcome.REVIVE;
    }

    private GolemRevivalRules.Outcome outcome(Level level, BlockPos chest) {
        BlockState below = level.getBlockState(chest);
        GolemKind chestKind = GolemKind.ofChest(below);
        // Null when the block below has no golem chest entity or that entity reports no golem.
        UUID linked = level.getBlockEntity(chest) instanceof AndesiteGolemChestBlockEntity data ? data.getGolemId() : null;

        // A linked golem counts as dead only if the graveyard has it recorded.
        boolean knownDead = linked != null && level instanceof ServerLevel sl
                && GolemGraveyard.get(sl.getServer()).isDead(linked);
        // For example, a matching chest whose linked golem is recorded dead passes decide(true,
        // true, true, true).
        return GolemRevivalRules.decide(chestKind != null, chestKind == kind, linked != null, knownDead);
    }

    private void revive(ServerLevel level, BlockPos pos, BlockState state) {
        BlockPos chestPos = pos.below();

        // Tell nearby players about any unmet aquatic rules.
        if (kind.aquatic)
            for (ServerPlayer nearby : level.getEntitiesOfClass(ServerPlayer.class, new AABB(chestPos).inflate(5.0)))
                AbyssalWaterArea.warnUnmetRules(level, chestPos, true, nearby::sendSystemMessage);
        // The warnings above are sent before this check, so players hear them even if no chest
        // entity is found.
        if (!(level.getBlockEntity(chestPos) instanceof AndesiteGolemChestBlockEntity data))
            return;

        AndesiteGolem golem = kind.golem().create(level, EntitySpawnReason.TRIGGERED);
        // Returning here changes nothing: the pumpkin stays and the graveyard entry of the old
        // golem is kept.
        if (golem == null)
            return;

        // The previous golem is replaced, so drop its graveyard entry.
        java.util.UUID previous = data.getGolemId();
        // The old id is forgotten before linkGolem overwrites it on the chest entity.
        if (previous != null)
            GolemGraveyard.get(level.getServer()).forget(previous);

        // Consume the pumpkin, leaving water behind if it was waterlogged.
        level.setBlock(pos, state.getValue(BlockStateProperties.WATERLOGGED) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));

        BlockState chestState = level.getBlockState(chestPos);
        // The kind's active flag is written only when it is still false, which avoids a needless
        // block update.
        if (!chestState.getValue(kind.active))
            level.setBlock(chestPos, chestState.setValue(kind.active, true), Block.UPDATE_ALL);
        // Centres the golem on the block, 0.05 above its floor, with yaw taken from the pumpkin's
        // facing.
        golem.snapTo(pos.getX() + 0.5, pos.getY() + 0.05, pos.getZ() + 0.5, state.getValue(FACING).toYRot(), 0);
        golem.setChest(chestPos);
        // The chest learns the golem's id before the entity joins the level.
        data.linkGolem(golem.getUUID());
        level.addFreshEntity(golem);

        data.markPendingMilestone("first_revival");

        level.playSound(null, chestPos, SoundEvents.ANVIL_DESTROY, SoundSource.BLOCKS, 1, 1);
        // Each server player within 5 blocks of the new golem's box gets the summoned-entity
        // advancement trigger.
        for (ServerPlayer nearby : level.getEntitiesOfClass(ServerPlayer.class, golem.getBoundingBox().inflate(5.0)))
            CriteriaTriggers.SUMMONED_ENTITY.trigger(nearby, golem);

        // Notify neighbours that the pumpkin is gone.
        level.updateNeighborsAt(pos, Blocks.AIR);
    }
}
