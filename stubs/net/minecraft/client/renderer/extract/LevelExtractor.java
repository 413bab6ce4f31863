// Stand-in for Minecraft's net.minecraft.client.renderer.extract.LevelExtractor: nothing is extracted. It implements
// workling's LevelExtractorMirrorAccessor itself, standing for the woven mixin accessor. Only what workling calls.
package net.minecraft.client.renderer.extract;

import mod.workling.foundation.mixin.accessor.LevelExtractorMirrorAccessor;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;

public class LevelExtractor implements LevelExtractorMirrorAccessor {
    private boolean shouldInvalidateCompiledGeometry;
    private boolean shouldResetLevelRenderData;
    private boolean shouldResetChunkLayerSampler;
    private boolean shouldResetSkyRenderer;
    private double prevCamRotX;

    /** Takes what the level's pass draws from the camera's view; nothing is drawn here. */
    public void extract(DeltaTracker deltaTracker, Camera camera, float partialTick) {
    }

    @Override
    public boolean workling$shouldInvalidateCompiledGeometry() {
        return shouldInvalidateCompiledGeometry;
    }

    @Override
    public boolean workling$shouldResetLevelRenderData() {
        return shouldResetLevelRenderData;
    }

    @Override
    public boolean workling$shouldResetChunkLayerSampler() {
        return shouldResetChunkLayerSampler;
    }

    @Override
    public boolean workling$shouldResetSkyRenderer() {
        return shouldResetSkyRenderer;
    }

    @Override
    public void workling$setPrevCamRotX(double prevCamRotX) {
        this.prevCamRotX = prevCamRotX;
    }
}
