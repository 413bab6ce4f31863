// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: nothing is drawn; a frame submits the client
// level's entities through their renderers, and what they submitted is kept for a reader. It implements workling's
// GameRendererMirrorAccessor itself, standing for the woven mixin accessor.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.foundation.mixin.accessor.GameRendererMirrorAccessor;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public class GameRenderer implements GameRendererMirrorAccessor {
    private final FogRenderer fogRenderer = new FogRenderer();
    private boolean renderBlockOutline = true;
    private DeltaTracker deltaTracker = DeltaTracker.ONE;
    private SubmitNodeCollector levelSubmits = new SubmitNodeCollector();

    /** One frame, at the frame's time between two ticks. */
    public void render(DeltaTracker deltaTracker) {
        this.deltaTracker = deltaTracker;
        renderLevel();
    }

    /** The level's pass: every entity of the client's level goes through its renderer. */
    public void renderLevel() {
        Minecraft mc = Minecraft.getInstance();
        levelSubmits = new SubmitNodeCollector();
        CameraRenderState camera = new CameraRenderState();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        for (Entity entity : mc.level.entitiesForRendering())
            mc.getEntityRenderDispatcher().submit(entity, partialTick, new PoseStack(), levelSubmits, camera);
    }

    /** What the last level pass submitted. */
    public SubmitNodeCollector levelSubmits() {
        return levelSubmits;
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
