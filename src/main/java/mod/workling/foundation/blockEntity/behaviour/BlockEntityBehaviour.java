/*
 * Base for parts of a SmartBlockEntity: each behaviour reports a BehaviourType key, and the static
 * get finds the block entity at a position and asks it for the behaviour of that key. Subclasses
 * override write and read to put their own data into the owner's saved tag.
 */
package mod.workling.foundation.blockEntity.behaviour;

import mod.workling.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BlockGetter;

/**
 * A part of a {@link SmartBlockEntity}, saved and loaded with it.
 */
public abstract class BlockEntityBehaviour {

    /** The block entity it belongs to; may be null for a behaviour on its own. */
    protected final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public abstract BehaviourType<?> getType();

    /** The behaviour of that type of the block entity at pos, or null. */
    public static <T extends BlockEntityBehaviour> T get(BlockGetter level, BlockPos pos, BehaviourType<T> type) {
        // Yields null both when no block entity is there and when the one there is not a
        // SmartBlockEntity.
        return level.getBlockEntity(pos) instanceof SmartBlockEntity be ? be.getBehaviour(type) : null;
    }

    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }
}
