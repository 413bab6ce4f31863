package mod.workling.foundation.mixin.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import mod.workling.content.equipment.jumpspeeder.JumpspeederMirrors;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a jumpspeeder mirror pass is active, the world renders into the mirror's
 * own pass target instead of the main one, and the 3D HUD pass is skipped.
 */
@Mixin(GameRenderer.class)
public class JumpspeederMirrorRenderMixin {

	/**
	 * Every caller of mainRenderTarget gets the mirror target while passTarget is non-null. A null
	 * passTarget leaves vanilla's main target in place.
	 */
	@Inject(method = "mainRenderTarget", at = @At("HEAD"), cancellable = true)
	private void workling$mirrorTarget(CallbackInfoReturnable<RenderTarget> cir) {
		RenderTarget mirror = JumpspeederMirrors.passTarget();
		if (mirror != null)
			cir.setReturnValue(mirror);
	}

	/**
	 * The same non-null test skips the 3D HUD, so it is never drawn into a mirror pass.
	 */
	@Inject(method = "render3dHud", at = @At("HEAD"), cancellable = true)
	private void workling$noHudInMirror(CallbackInfo ci) {
		if (JumpspeederMirrors.passTarget() != null)
			ci.cancel();
	}
}
