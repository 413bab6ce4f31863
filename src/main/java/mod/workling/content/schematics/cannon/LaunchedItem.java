/*
 * Describes something to be put down at a target block: a block state with optional block-entity
 * data, a belt segment with its casings, or a copy of an entity. Each keeps its start, its target
 * and the item stack it was made from. placeNow skips the flight and places it at once. ForBelt
 * builds on ForBlockState's placement, because the belt's block entity only exists once the block
 * is set.
 */
package mod.workling.content.schematics.cannon;

import mod.workling.content.kinetics.belt.BeltBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

import org.jetbrains.annotations.Nullable;

import java.util.UUID;

/**
 * Something launched from start to target: a block, a belt or an entity, with the item it was made from.
 */
public abstract class LaunchedItem {

    public final BlockPos start;
    public final BlockPos target;
    public final ItemStack stack;

    protected LaunchedItem(BlockPos start, BlockPos target, ItemStack stack) {
        this.start = start;
        this.target = target;
        this.stack = stack;
    }

    /** Puts it at its target at once, without the flight. */
    public abstract void placeNow(ServerLevel level);

    /** A block, with the data of its block entity if it has one. */
    public static class ForBlockState extends LaunchedItem {
        public final BlockState state;
        @Nullable
        public final CompoundTag data;

        public ForBlockState(BlockPos start, BlockPos target, ItemStack stack, BlockState state, @Nullable CompoundTag data) {
            super(start, target, stack);
            this.state = state;
            this.data = data;
        }

        @Override
        public void placeNow(ServerLevel level) {
            // The block is set before the block entity is looked up, because that block entity is
            // created by setting the block; asking first would find whatever stood there before.
            level.setBlockAndUpdate(target, state);
            BlockEntity blockEntity = level.getBlockEntity(target);
            // Data is loaded only when there is both data and a block entity; for a block with no
            // block entity the data is dropped.
            if (data != null && blockEntity != null)
                blockEntity.loadWithComponents(new ValueInput(data));
        }
    }

    /** The segment of a belt that carries it, with the casing of each of its segments. */
    public static class ForBelt extends ForBlockState {
        public final BeltBlockEntity.CasingType[] casings;

        public ForBelt(BlockPos start, BlockPos target, ItemStack stack, BlockState state,
            BeltBlockEntity.CasingType[] casings) {
            // Passing null data means the parent places only the block state; the casings are
            // applied afterwards instead.
            super(start, target, stack, state, null);
            this.casings = casings;
        }

        @Override
        public void placeNow(ServerLevel level) {
            super.placeNow(level);
            // If the target does not end up holding a belt block entity, the casings are not
            // applied.
            if (level.getBlockEntity(target) instanceof BeltBlockEntity belt)
                belt.casings = casings.clone();
        }
    }

    /** A copy of the schematic's entity, standing at the target. */
    public static class ForEntity extends LaunchedItem {
        public final Entity entity;

        public ForEntity(BlockPos start, BlockPos target, ItemStack stack, Entity entity) {
            super(start, target, stack);
            this.entity = entity;
        }

        @Override
        public void placeNow(ServerLevel level) {
            Entity copy = entity.getType().create(level);
            // If no entity of that type can be created, nothing is placed and nothing is reported.
            if (copy == null)
                return;
            // The fresh UUID is kept aside and set again after restoreFrom, so the copy keeps its
            // own id instead of any id carried over from the source entity.
            UUID id = copy.getUUID();
            copy.restoreFrom(entity);
            copy.setUUID(id);
            // The copy stands at the source entity's own coordinates; target is not used here.
            copy.setPos(entity.getX(), entity.getY(), entity.getZ());
            level.addFreshEntity(copy);
        }
    }
}
