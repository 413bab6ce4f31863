/*
 * Wraps a compound tag and registries in a ValueInput.
 */
package mod.workling.foundation.utility;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.storage.ValueInput;

/**
 * Plain NBT read as the value input that block entities load from.
 */
public class NbtValueIO {

    /** The tag as a value input against the given registries. */
    public static ValueInput fromTag(CompoundTag tag, HolderLookup.Provider registries) {
        // A new input on each call; the tag is read from as it is.
        return new ValueInput(tag, registries);
    }
}
