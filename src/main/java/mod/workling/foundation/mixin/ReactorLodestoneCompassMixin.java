/*
 * Short-circuits the lodestone tracker's server tick. When a tracked target lies in the level
 * being ticked and the block there is a Reactor Lodestone, the tick returns the tracker itself and
 * skips the rest of vanilla's tick.
 */
package mod.workling.foundation.mixin;

import mod.workling.AllBlocks;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.component.LodestoneTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a tracked lodestone compass keep its target unchanged when that target,
 * in the current dimension, is a Reactor Lodestone.
 */
@Mixin(LodestoneTracker.class)
public abstract class ReactorLodestoneCompassMixin {

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void workling$reactorLodestoneCounts(ServerLevel level, CallbackInfoReturnable<LodestoneTracker> result) {
		LodestoneTracker self = (LodestoneTracker) (Object) this;
		// Untracked trackers and ones without a target fall through to the vanilla tick.
		if (!self.tracked() || self.target().isEmpty())
			return;
		GlobalPos target = self.target().get();
		// The dimension check comes first so that this level is never queried for a position that
		// belongs to another dimension.
		if (target.dimension().equals(level.dimension()) && level.getBlockState(target.pos()).is(AllBlocks.REACTOR_LODESTONE.get()))
			result.setReturnValue(self);
	}
}
