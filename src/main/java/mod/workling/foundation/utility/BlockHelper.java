/*
 * Static helpers that copy a block entity's data and break a block with its drops.
 */
package mod.workling.foundation.utility;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block work shared by the mod's machines.
 */
public class BlockHelper {

    /**
     * The data a placed copy of the block entity starts with; null when the state has no block entity or nothing
     * to copy.
     */
    @Nullable
    public static CompoundTag prepareBlockEntityData(Level level, BlockState blockState, @Nullable BlockEntity blockEntity) {
        // Both checks are needed: the state may allow a block entity when none is passed, and one
        // may be passed for a state that allows none.
        if (!blockState.hasBlockEntity() || blockEntity == null)
            return null;
        CompoundTag data = blockEntity.saveWithoutMetadata(level.registryAccess());
        // An empty tag counts as nothing to copy, so callers handle it the same as having no block
        // entity.
        return data.isEmpty() ? null : data;
    }

    /**
     * Breaks the block and hands each drop to droppedItemCallback; the break shows its particles and sound with the
     * given chance.
     */
    public static void destroyBlock(Level level, BlockPos pos, float effectChance, Consumer<ItemStack> droppedItemCallback) {
        BlockState state = level.getBlockState(pos);
        // nextFloat lies in [0, 1), so a chance of 0 never shows the effect and a chance of 1
        // always does.
        if (level.getRandom().nextFloat() < effectChance)
            level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
        // Drops are worked out only on a server level; on the client the block is only removed.
        if (level instanceof ServerLevel serverLevel)
            Block.getDrops(state, serverLevel, pos, level.getBlockEntity(pos)).forEach(droppedItemCallback);
        // Removed without dropping, since the drops were already handed out above; false means the
        // block is not being moved.
        level.removeBlock(pos, false);
    }
}
