/*
 * Adjusts the player model's pose after vanilla animation has run, through BackpackRenderers.
 */
package mod.workling.foundation.mixin.client;

import mod.workling.content.equipment.backpack.BackpackRenderers;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Poses a speeder's rider and a jetpack flyer once the player model has its own pose for the frame.
 */
@Mixin(PlayerModel.class)
public class PlayerModelPoseMixin {

	/**
	 * TAIL means vanilla setupAnim has finished, so the pose set here overrides it instead of
	 * being overwritten.
	 */
	@Inject(method = "setupAnim", at = @At("TAIL"))
	private void workling$pose(AvatarRenderState state, CallbackInfo ci) {
		// The cast goes through Object because the mixin class is not a PlayerModel at compile
		// time.
		BackpackRenderers.pose(state, (PlayerModel) (Object) this);
	}
}
