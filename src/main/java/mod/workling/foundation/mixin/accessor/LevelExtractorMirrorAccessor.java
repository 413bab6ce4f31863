package mod.workling.foundation.mixin.accessor;

import net.minecraft.client.renderer.extract.LevelExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Gives the mirror render access to LevelExtractor's private invalidation flags,
 * plus a setter for the extractor's previous camera X rotation.
 */
@Mixin(LevelExtractor.class)
public interface LevelExtractorMirrorAccessor {

	/**
	 * These four flags are exposed read-only. The mirror pass can check them but cannot clear them
	 * through this interface.
	 */
	@Accessor("shouldInvalidateCompiledGeometry")
	boolean workling$shouldInvalidateCompiledGeometry();

	@Accessor("shouldResetLevelRenderData")
	boolean workling$shouldResetLevelRenderData();

	@Accessor("shouldResetChunkLayerSampler")
	boolean workling$shouldResetChunkLayerSampler();

	@Accessor("shouldResetSkyRenderer")
	boolean workling$shouldResetSkyRenderer();

	/**
	 * This is setter-only. The previous camera X rotation can be overwritten here but not read
	 * back.
	 */
	@Accessor("prevCamRotX")
	void workling$setPrevCamRotX(double prevCamRotX);
}
