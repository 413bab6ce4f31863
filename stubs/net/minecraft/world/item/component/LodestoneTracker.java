// Stand-in for Minecraft's net.minecraft.world.item.component.LodestoneTracker: the lodestone a compass points to,
// only what workling calls.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {

    /** A tracked compass loses its target in this level once no lodestone stands there. */
    public LodestoneTracker tick(ServerLevel level) {
        if (!tracked || target.isEmpty() || !target.get().dimension().equals(level.dimension())
                || level.getBlockState(target.get().pos()).is(Blocks.LODESTONE))
            return this;
        return new LodestoneTracker(Optional.empty(), true);
    }
}
