// Stand-in for Minecraft's net.minecraft.world.item.component.LodestoneTracker: the lodestone a compass points to,
// only what workling calls. It extends workling's mixin of it, standing for the woven class (see MixinHandlers).
package net.minecraft.world.item.component;

import java.util.Optional;

import mod.workling.foundation.mixin.ReactorLodestoneCompassMixin;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.MixinHandlers;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class LodestoneTracker extends ReactorLodestoneCompassMixin {
    private final Optional<GlobalPos> target;
    private final boolean tracked;

    public LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
        this.target = target;
        this.tracked = tracked;
    }

    public Optional<GlobalPos> target() {
        return target;
    }

    public boolean tracked() {
        return tracked;
    }

    /**
     * A tracked compass loses its target in this level once no lodestone stands there; a handler injected at the head
     * may give the result instead.
     */
    public LodestoneTracker tick(ServerLevel level) {
        CallbackInfoReturnable<LodestoneTracker> head = MixinHandlers.injectInto(this, "tick", "HEAD", null, level);
        if (head.isCancelled())
            return head.getReturnValue();
        // Checks the block itself, where Minecraft asks the level's point-of-interest manager for
        // a lodestone at that spot.
        if (!tracked || target.isEmpty() || !target.get().dimension().equals(level.dimension())
                || level.getBlockState(target.get().pos()).is(Blocks.LODESTONE))
            return this;
        return new LodestoneTracker(Optional.empty(), true);
    }
}
