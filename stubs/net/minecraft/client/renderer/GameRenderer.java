// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: nothing is drawn; a frame updates the camera and
// submits the client level's entities and the block entities near the camera through their renderers, and puts the
// blocks near it out through their block models, after NeoForge's field of view and fog events, then posts its custom
// geometry and level stage events; what was submitted is kept for a reader. It implements workling's
// GameRendererMirrorAccessor itself, standing for the woven mixin accessor, and runs the hooks the mod's mixins inject
// into it (see MixinHandlers). Only what workling calls.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.GpuFormat;

import mod.workling.foundation.mixin.accessor.GameRendererMirrorAccessor;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.MixinHandlers;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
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
    /** How far from the camera blocks and block entities are drawn, in blocks. */
    private static final double BLOCK_ENTITY_VIEW = 64;

    public GameRenderer(int width, int height) {
        mainRenderTarget = new TextureTarget("Main", width, height, GpuFormat.RGBA8_UNORM, GpuFormat.D32_FLOAT);
    }

    public GameRenderState gameRenderState() {
        return gameRenderState;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    /** The main target, unless a hook injected at its head hands out another. */
    public RenderTarget mainRenderTarget() {
        return MixinHandlers.inject(GameRenderer.class, "mainRenderTarget", "HEAD", mainRenderTarget).getReturnValue();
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

    /**
     * The level's pass: the view's events; every entity of the client's level, and every block entity within
     * {@link #BLOCK_ENTITY_VIEW} blocks of the camera, goes through its renderer, and every block as near through its
     * block model, as the game's chunk compiling asks it; mods submit their geometry; then the level is drawn, its
     * opaque blocks first, and the 3D HUD over it.
     */
    public void renderLevel() {
        Minecraft mc = Minecraft.getInstance();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        // Both view events go to listeners only. The field of view starts at a fixed 70 and
        // neither result is read back; the game starts from the options and uses what listeners
        // set.
        NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70));
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(new FogData()));
        levelSubmits = new SubmitNodeCollector();
        LevelRenderState level = new LevelRenderState();
        CameraRenderState camera = level.cameraRenderState;
        // Every entity of the level is submitted, near or far; no frustum or distance culling
        // runs, as it does in the game.
        for (Entity entity : mc.level.entitiesForRendering())
            mc.getEntityRenderDispatcher().submit(entity, partialTick, new PoseStack(), levelSubmits, camera);
        PoseStack poseStack = new PoseStack();
        for (BlockEntity blockEntity : List.copyOf(mc.level.getBlockEntities())) {
            if (!near(blockEntity.getBlockPos()))
                continue;
            BlockEntityRenderState state = mc.getBlockEntityRenderDispatcher().tryExtractRenderState(blockEntity,
                    partialTick, camera.pos);
            if (state == null)
                continue;
            poseStack.pushPose();
            mc.getBlockEntityRenderDispatcher().submit(state, poseStack, levelSubmits, camera);
            poseStack.popPose();
        }
        ModelBlockRenderer blocks = new ModelBlockRenderer(true, true, mc.getBlockColors());
        for (BlockPos pos : List.copyOf(mc.level.getBlockPositions()))
            if (near(pos)) {
                BlockState state = mc.level.getBlockState(pos);
                // The quads are dropped, so only each model's part collection runs; the game's
                // chunk compiling writes them into section buffers.
                blocks.tesselateBlock((x, y, z, quad, instance) -> {}, pos.getX(), pos.getY(), pos.getZ(), mc.level, pos, state,
                        mc.getModelManager().getBlockStateModelSet().get(state), state.getSeed(pos));
            }
        NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(level, levelSubmits, poseStack));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterOpaqueBlocks());
        render3dHud();
    }

    /** Whether the block is within {@link #BLOCK_ENTITY_VIEW} blocks of the camera. */
    private boolean near(BlockPos pos) {
        return Vec3.atCenterOf(pos).distanceToSqr(mainCamera.position()) <= BLOCK_ENTITY_VIEW * BLOCK_ENTITY_VIEW;
    }

    /** The hand and what it holds, over the level: the hooks injected at its head run; nothing is drawn after them. */
    private void render3dHud() {
        MixinHandlers.inject(GameRenderer.class, "render3dHud", "HEAD", null);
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
