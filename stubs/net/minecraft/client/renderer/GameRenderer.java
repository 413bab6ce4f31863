// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: nothing is rendered. It implements
// workling's GameRendererMirrorAccessor itself, standing for the woven mixin accessor.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import mod.workling.foundation.mixin.accessor.GameRendererMirrorAccessor;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.fog.FogRenderer;

public class GameRenderer implements GameRendererMirrorAccessor {
    private final FogRenderer fogRenderer = new FogRenderer();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private boolean renderBlockOutline = true;

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    private void extractCamera(DeltaTracker deltaTracker, float partialTick) {
    }

    @Override
    public FogRenderer workling$getFogRenderer() {
        return fogRenderer;
    }

    @Override
    public boolean workling$getRenderBlockOutline() {
        return renderBlockOutline;
    }

    @Override
    public void workling$extractCamera(DeltaTracker deltaTracker, float partialTick) {
        extractCamera(deltaTracker, partialTick);
    }
}
