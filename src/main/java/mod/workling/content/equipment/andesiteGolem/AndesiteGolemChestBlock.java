/*
 * The golem chest block: it has an ACTIVE state flag, creates its block entity, records the
 * placing entity as owner, and opens the entity's menu when used. A player breaking it while its
 * living golem is attached goes through two steps. playerWillDestroy packs the golem's save into
 * the block entity and removes it from the delivery directory. playerDestroy then drops one item
 * carrying that save in place of the usual drops. Only the server gets a ticker.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A golem's home chest; active while its golem works from it. Using it opens its menu; breaking it with its golem
 * packs the golem into the chest's item.
 */
public class AndesiteGolemChestBlock extends Block implements EntityBlock {

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public AndesiteGolemChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return AllBlockEntityTypes.ANDESITE_GOLEM_CHEST.get().create(pos, state);
    }

    /** The chest belongs to the player who placed it. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Without a placer no owner is set.
        if (placer != null && level.getBlockEntity(pos) instanceof AndesiteGolemChestBlockEntity chest)
            chest.setOwner(placer.getUUID());
    }

    /**
     * The server opens the chest's menu, its client building its copy from the chest's position and whether it
     * builds; the clients are sent the chest's state first, which the screen shows.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu, but SUCCESS is returned on both sides, so the click is
        // consumed everywhere.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AndesiteGolemChestBlockEntity chest) {
            chest.sendData();
            // The position is written before the builder flag; the client menu must read them in
            // this order.
            player.openMenu(chest, buf -> {
                buf.writeBlockPos(pos);
                buf.writeBoolean(chest.isBuilder());
            });
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Broken with its golem, the chest packs the golem: the golem's save is kept for the dropped item, and the golem
     * leaves the level and the delivery directory.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Only a living golem attached to this chest is packed; a dead or missing golem leaves the
        // chest to break normally.
        if (level instanceof ServerLevel server && level.getBlockEntity(pos) instanceof AndesiteGolemChestBlockEntity chest
            && chest.getGolem() instanceof AndesiteGolem golem && golem.isAlive()) {
            // Packed here, before the block is removed, while the block entity and golem are still
            // in the level.
            chest.setPackedGolem(PackedAndesiteGolemChestItem.pack(golem));
            DeliveryDirectory.get(server.getServer()).forgetStocker(golem.getUUID());
        }
        // super still runs, so the usual breaking behaviour happens either way.
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** A packed golem goes with the chest's item. */
    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity,
        ItemStack tool) {
        // With a packed golem the item replaces super.playerDestroy, so the normal drops never
        // appear alongside it.
        if (blockEntity instanceof AndesiteGolemChestBlockEntity chest && chest.getPackedGolem() != null)
            popResource(level, pos, PackedAndesiteGolemChestItem.withGolem(asItem(), chest.getPackedGolem()));
        else
            super.playerDestroy(level, player, pos, state, blockEntity, tool);
    }

    /** On the server the chest ticks its build and hands its milestones over. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Null on the client and for any other block entity type, so only the golem chest ticks,
        // and only on the server; the double cast makes the method reference fit the generic T.
        return level.isClientSide() || type != AllBlockEntityTypes.ANDESITE_GOLEM_CHEST.get() ? null
            : (BlockEntityTicker<T>) (BlockEntityTicker<AndesiteGolemChestBlockEntity>) AndesiteGolemChestBlockEntity::tick;
    }
}
