/*
 * Stores a gearshift's speed factor, which ChainGearshiftBlock.tick sets from the gearshift's own
 * redstone signal, and saves it with the block entity's data.
 */
package mod.workling.content.kinetics.chainDrive;

import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An adjustable chain gearshift: the factor it turns its chain by, from its own redstone signal.
 */
public class ChainGearshiftBlockEntity extends KineticBlockEntity {

    private float modifier = 1;

    public ChainGearshiftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** 1 without a signal, up to 2 with a full one. */
    public float getModifier() {
        return modifier;
    }

    void setSignal(int signal) {
        // Float division keeps fractions: signal 15 gives 2, 7 gives about 1.47, and 0 gives 1.
        modifier = 1 + signal / 15f;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("Modifier", modifier);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A tag without the key keeps the current value, which is 1 for a new block entity.
        modifier = tag.getFloatOr("Modifier", modifier);
    }
}
