package mod.workling.foundation.blockEntity.behaviour.scrollValue;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/**
 * A number the player sets on a face of the block, kept within its bounds and saved as {@code ScrollValue}. The
 * label and the face it shows on serve the value box on the client, which this build does not draw.
 */
public class ScrollValueBehaviour extends BlockEntityBehaviour {

    private int value;
    private int min;
    private int max = Integer.MAX_VALUE;
    private Function<Integer, String> formatter = String::valueOf;
    private BooleanSupplier active = () -> true;

    public ScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(be);
    }

    public ScrollValueBehaviour between(int min, int max) {
        this.min = min;
        this.max = max;
        value = Math.clamp(value, min, max);
        return this;
    }

    /** How the value reads on the block. */
    public ScrollValueBehaviour withFormatter(Function<Integer, String> formatter) {
        this.formatter = formatter;
        return this;
    }

    /** How each value reads on the value settings board, which is drawn on the client only. */
    public ScrollValueBehaviour withCompactBoard(Function<Integer, String> formatter) {
        return this;
    }

    /** The block's own renderer draws the value, not the value box. */
    public ScrollValueBehaviour drawnByBlock() {
        return this;
    }

    /** The value box shows on the block, and takes input, only while this holds. */
    public ScrollValueBehaviour onlyActiveWhen(BooleanSupplier active) {
        this.active = active;
        return this;
    }

    public boolean isActive() {
        return active.getAsBoolean();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        value = Math.clamp(value, min, max);
        if (value == this.value)
            return;
        this.value = value;
        if (blockEntity != null)
            blockEntity.setChanged();
    }

    public String formatValue() {
        return formatter.apply(value);
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("ScrollValue", value);
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        value = tag.getIntOr("ScrollValue", 0);
    }
}
