package mod.workling.foundation.blockEntity.behaviour;

import mod.workling.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/**
 * A part of a {@link SmartBlockEntity}, saved and loaded with it.
 */
public abstract class BlockEntityBehaviour {

    /** The block entity it belongs to; may be null for a behaviour on its own. */
    protected final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }
}
