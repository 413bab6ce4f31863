// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: nothing is drawn; a frame updates the camera and
// submits the client level's entities through their renderers, after NeoForge's field of view and fog events, and what
// they submitted is kept for a reader. It implements workling's GameRendererMirrorAccessor itself, standing for the
// woven mixin accessor. Only what workling calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.GpuFormat;

import mod.workling.foundation.mixin.accessor.GameRendererMirrorAccessor;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer implements GameRendererMirrorAccessor {
    private final FogRenderer fogRenderer = new FogRenderer();
    private boolean renderBlockOutline = true;
    private final GameRenderState gameRenderState = new GameRenderState();
    private final Camera mainCamera = new Camera();
    private final RenderTarget mainRenderTarget;
    private DeltaTracker deltaTracker = DeltaTracker.ONE;
    private SubmitNodeCollector levelSubmits = new SubmitNodeCollector();

    public GameRenderer(int width, int height) {
        mainRenderTarget = new TextureTarget("Main", width, height, GpuFormat.RGBA8_UNORM, GpuFormat.D32_FLOAT);
    }

    public GameRenderState gameRenderState() {
        return gameRenderState;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    public void setRenderBlockOutline(boolean renderBlockOutline) {
        this.renderBlockOutline = renderBlockOutline;
    }

    /** One frame, at the frame's time between two ticks. */
    public void render(DeltaTracker deltaTracker) {
        this.deltaTracker = deltaTracker;
        mainCamera.update(deltaTracker);
        renderLevel();
    }

    /** The level's pass: the view's events, then every entity of the client's level goes through its renderer. */
    public void renderLevel() {
        Minecraft mc = Minecraft.getInstance();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70));
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(new FogData()));
        levelSubmits = new SubmitNodeCollector();
        CameraRenderState camera = new CameraRenderState();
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
