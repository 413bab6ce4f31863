// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueOutput: output into a fresh CompoundTag, only
// what workling calls.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput extends ValueOutput {

    private TagValueOutput(CompoundTag tag) {
        super(tag);
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        // Reporter and registries are ignored here, so the output's lookup() gives null.
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag();
    }
}
