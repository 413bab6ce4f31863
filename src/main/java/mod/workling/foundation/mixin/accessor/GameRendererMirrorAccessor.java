package mod.workling.foundation.mixin.accessor;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Hands the mirror render pass the GameRenderer members it needs: fogRenderer,
 * renderBlockOutline and the camera extraction.
 */
@Mixin(GameRenderer.class)
public interface GameRendererMirrorAccessor {

	/**
	 * Accessor and invoker names must match GameRenderer's private members exactly, or applying
	 * the mixin fails.
	 */
	@Accessor("fogRenderer")
	FogRenderer workling$getFogRenderer();

	@Accessor("renderBlockOutline")
	boolean workling$getRenderBlockOutline();

	/**
	 * This calls the private extractCamera directly with whatever delta tracker and partial tick
	 * the caller supplies.
	 */
	@Invoker("extractCamera")
	void workling$extractCamera(DeltaTracker deltaTracker, float partialTick);
}
