package mod.workling.foundation.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.content.equipment.jumpspeeder.WorkshopCarpetBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shifts block-entity rendering vertically by the workshop carpet rest offset for its
 * position and state, translating the whole rendered submission.
 * Does nothing when no client level is loaded.
 */
@Mixin(BlockEntityRenderDispatcher.class)
public class CarpetRestBlockEntityMixin {

	/**
	 * The translate happens at HEAD, before vanilla submits, so it shifts everything this
	 * submission renders.
	 */
	@Inject(method = "submit", at = @At("HEAD"))
	private void workling$restOnCarpet(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
		ClientLevel level = Minecraft.getInstance().level;
		// With no client level loaded, the rest offset cannot be looked up, so rendering is left
		// unshifted.
		if (level == null)
			return;
		double rest = WorkshopCarpetBlock.restOffset(level, state.blockPos, state.blockState);
		// A zero offset skips the translate. An offset of 0.0625 would lift the render by one
		// sixteenth of a block.
		if (rest != 0)
			poseStack.translate(0, rest, 0);
	}
}
