// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueInput: input read from a CompoundTag, only what
// workling calls.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput {

    private TagValueInput() {}

    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        // Reporter and registries are ignored here, so the input's lookup() gives null.
        return new ValueInput(tag);
    }
}
