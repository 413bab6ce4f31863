/*
 * Maps each target block of a site to the stand a golem found for it; a target that was never
 * remembered, or was forgotten, gives null.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * The spots golems found to stand on to reach each target of a site, kept until the site is planned again.
 */
public class BuilderAccessNetwork {

    private final Map<BlockPos, BlockPos> standFor = new HashMap<>();

    @Nullable
    public BlockPos standFor(BlockPos target) {
        return standFor.get(target);
    }

    public void remember(BlockPos target, BlockPos stand) {
        // Immutable copies stop a mutable position passed in from changing a key or value later.
        standFor.put(target.immutable(), stand.immutable());
    }

    public void forget(BlockPos target) {
        standFor.remove(target);
    }

    public void clear() {
        standFor.clear();
    }
}
