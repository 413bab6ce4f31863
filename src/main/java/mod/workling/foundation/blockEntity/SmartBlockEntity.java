/*
 * Subclasses fill the behaviour list once, during construction. write and read then pass the same
 * CompoundTag to each behaviour in list order. Saving and loading call them with clientPacket
 * false. The update tag and its handling call them with true, and sendData asks the server to send
 * that update tag again. tick runs from the block's ticker, and destroy runs just before the block
 * is removed.
 */
package mod.workling.foundation.blockEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mod.workling.foundation.blockEntity.behaviour.BehaviourType;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A block entity made of behaviours, ticked by its block (see {@code IBE}). Its data is written and read as a
 * CompoundTag, with {@code clientPacket} false for the save and true for what its clients are sent.
 */
public abstract class SmartBlockEntity extends BlockEntity {

    /**
     * List order is the order behaviours were added, and both write and read visit them in that
     * order.
     */
    private final List<BlockEntityBehaviour> behaviours = new ArrayList<>();
    /** Set for a block entity of a preview, such as a schematic's, that stands in no real level. */
    private boolean virtualMode;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Added at once, so the behaviours are there from the moment the block is set.
        addBehaviours(behaviours);
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    public Collection<BlockEntityBehaviour> getAllBehaviours() {
        return behaviours;
    }

    /** The behaviour of that type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        // A linear scan comparing types by identity, returning the first match. The unchecked cast
        // relies on a type only being given to behaviours of its class.
        for (BlockEntityBehaviour behaviour : behaviours)
            if (behaviour.getType() == type)
                return (T) behaviour;
        return null;
    }

    /** Marks the block entity as one of a preview, not of the world. */
    public void markVirtual() {
        virtualMode = true;
    }

    /** Every game tick, on both sides. */
    public void tick() {
    }

    /** The block goes: the block entity undoes what it set up in the world. */
    public void destroy() {
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // destroy runs after the superclass's side effects.
        destroy();
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours)
            behaviour.write(tag, registries, clientPacket);
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours)
            behaviour.read(tag, registries, clientPacket);
    }

    /** Sends the block entity's client data to the players who see it. */
    public void sendData() {
        // On the client or with no level it does nothing. Passing the same state as old and new
        // only sends the data again.
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag holds only what behaviours write with clientPacket true, none of the data
        // the superclass saves.
        CompoundTag tag = new CompoundTag();
        write(tag, registries, true);
        return tag;
    }

    @Override
    public void handleUpdateTag(ValueInput input) {
        // The whole incoming tag goes to the behaviours, read with clientPacket true to match
        // getUpdateTag.
        read(input.tag(), input.lookup(), true);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Behaviours write into the same tag as the superclass, after it, so their keys must not
        // collide with its keys.
        write(output.tag(), output.lookup(), false);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The superclass reads first; behaviours then read from the same tag with clientPacket
        // false, matching saveAdditional.
        read(input.tag(), input.lookup(), false);
    }
}
