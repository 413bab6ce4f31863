package mod.workling.content.equipment.jumpspeeder;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuTexture;

import mod.workling.Workling;
import mod.workling.foundation.mixin.accessor.GameRendererMirrorAccessor;
import mod.workling.foundation.mixin.accessor.LevelExtractorMirrorAccessor;
import mod.workling.infrastructure.config.AllConfigs;

import net.minecraft.client.Camera;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.state.OptionsRenderState;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.slf4j.Logger;

/**
 * The speeder's rear-view mirrors: a second, reduced world pass rendered into an offscreen
 * target looking backwards from the speeder, then blitted into two framed plates on the HUD.
 */
public final class JumpspeederMirrors {

    private JumpspeederMirrors() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * ARGB frame colours, drawn outermost first: dark edge, grey ring, gold frame, then light gold
     * corner pixels.
     */
    static final int EDGE = 0xFF282828;
    static final int RING = 0xFF5C5C5C;
    static final int GOLD = 0xFFEAA838;
    static final int GOLD_LIGHT = 0xFFF6C45C;

    /**
     * Allocated lazily at the size the GUI scale asks for. It is freed when that size changes or
     * the player leaves the speeder.
     */
    private static @Nullable TextureTarget target;
    /** The target a render pass is filling right now, readable by the pass's own listeners. */
    private static @Nullable RenderTarget passTarget;
    /** Whether the target holds a finished image that may be blitted. */
    private static boolean hasImage;
    /**
     * Set once a pass throws and never cleared here, so the mirrors stay off until the game
     * restarts.
     */
    private static boolean failed;
    /**
     * Util.getNanos() timestamp of the last pass that was started, used for the 50ms throttle.
     */
    private static long lastPass;

    /**
     * Non-null only inside renderPass. The viewport and living-render listeners act only while it
     * is set, so ordinary frames are untouched.
     */
    private static @Nullable Jumpspeeder passSpeeder;
    private static float passPartialTick;

    public static void register(final IEventBus modEventBus) {
        // Registered below the crosshair, so the crosshair is drawn over the plates.
        modEventBus.addListener((RegisterGuiLayersEvent event) -> event.registerBelow(VanillaGuiLayers.CROSSHAIR,
            Workling.asResource("jumpspeeder_mirrors"), JumpspeederMirrors::renderMirrors));
        NeoForge.EVENT_BUS.addListener(JumpspeederMirrors::afterFrame);
        // LOWEST lets the mirror's angles, FOV and fog override whatever other listeners set.
        // hidePillion runs at HIGHEST so it cancels before others handle the render.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, JumpspeederMirrors::cameraAngles);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, JumpspeederMirrors::fov);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, JumpspeederMirrors::fog);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, JumpspeederMirrors::hidePillion);
    }

    public static @Nullable RenderTarget passTarget() {
        return passTarget;
    }

    /** The speeder whose mirrors should be filling, or null when they should stand still. */
    private static @Nullable Jumpspeeder mirrored(final Minecraft mc) {
        if (failed || mc.player == null || mc.level == null || !(mc.player.getVehicle() instanceof Jumpspeeder speeder)) {
            return null;
        }
        // Only in first person with the HUD shown, and only if the client config allows it.
        return mc.options.getCameraType().isFirstPerson()
            && !mc.gui.hud.isHidden()
            && !mc.player.isSpectator()
            && AllConfigs.client().showJumpspeederMirrors.get()
            ? speeder
            : null;
    }

    /**
     * Runs after the main frame has finished, then reuses the game renderer for the second pass.
     */
    private static void afterFrame(final RenderFrameEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Jumpspeeder speeder = mirrored(mc);
        if (speeder == null) {
            // Drop the image; free the target once the player no longer rides a speeder.
            hasImage = false;
            // While the player still rides a speeder but the mirrors are hidden, the target is
            // kept, so showing them again needs no reallocation.
            if (target != null && (mc.player == null || !(mc.player.getVehicle() instanceof Jumpspeeder))) {
                release();
            }
            return;
        }

        long now = Util.getNanos();
        // 50_000_000 ns is 50ms, about 20 passes a second. Without an image the pass runs at once.
        if (hasImage && now - lastPass < 50_000_000L) {
            return; // one world re-render every 50ms at most
        }

        GameRenderer gameRenderer = mc.gameRenderer;
        // No pass while the camera follows another entity, since the mirror is built from the
        // player's own camera.
        if (!gameRenderer.gameRenderState().shouldRenderLevel || mc.getCameraEntity() != mc.player) {
            return;
        }
        Camera camera = gameRenderer.mainCamera();
        LevelExtractorMirrorAccessor extractor = (LevelExtractorMirrorAccessor) mc.levelExtractor;
        if (camera.getCapturedFrustum() != null
            || extractor.workling$shouldInvalidateCompiledGeometry()
            || extractor.workling$shouldResetLevelRenderData()
            || extractor.workling$shouldResetChunkLayerSampler()
            || extractor.workling$shouldResetSkyRenderer()) {
            // Skip frames where the level renderer has pending resets or a captured frustum.
            return;
        }
        // Set before the attempt, so the throttle counts from the start of a pass.
        lastPass = now;
        try {
            renderPass(mc, gameRenderer, camera, extractor, speeder, event.getPartialTick());
            // Only a pass that completed marks the image as blittable.
            hasImage = true;
        } catch (Throwable t) {
            // Turn the mirrors off for the rest of the session instead of failing every frame.
            failed = true;
            hasImage = false;
            LOGGER.error("Workling: the Jumpspeeder's mirrors failed and are off for this session", t);
        }
    }

    /**
     * Borrows the shared window, camera, renderer and options. Every value it changes is read
     * first and restored in the finally block.
     */
    private static void renderPass(final Minecraft mc, final GameRenderer gameRenderer, final Camera camera, final LevelExtractorMirrorAccessor extractor, final Jumpspeeder speeder, final DeltaTracker deltaTracker) {
        Window window = mc.getWindow();
        int w = JumpspeederRideFx.targetWidth(window.getGuiScale());
        int h = JumpspeederRideFx.targetHeight(window.getGuiScale());
        TextureTarget mirror = ensureTarget(gameRenderer, w, h);

        GameRendererMirrorAccessor renderer = (GameRendererMirrorAccessor) gameRenderer;
        OptionsRenderState options = gameRenderer.gameRenderState().optionsRenderState;
        int windowW = window.getWidth();
        int windowH = window.getHeight();
        CloudStatus clouds = options.cloudStatus;
        boolean outline = renderer.workling$getRenderBlockOutline();
        float worldPartialTicks = deltaTracker.getGameTimeDeltaPartialTick(false);
        try {
            passTarget = mirror;
            passSpeeder = speeder;
            passPartialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
            // The pass renders at the mirror target's size.
            window.setWidth(w);
            window.setHeight(h);
            gameRenderer.setRenderBlockOutline(false);
            options.cloudStatus = CloudStatus.OFF;
            // Close the fog renderer's current frame before preparing it again.
            renderer.workling$getFogRenderer().endFrame();

            camera.update(deltaTracker);
            Vec3 pos = camera.position();
            // Cull against the mirror's own view and projection, not the player's.
            Matrix4f projection = new Matrix4f().perspective(
                (float) Math.toRadians(JumpspeederRideFx.verticalFov((float) w / h)), (float) w / h, 0.05F, JumpspeederRideFx.FAR,
                RenderSystem.getDevice().getDeviceInfo().isZZeroToOne()
            );
            Frustum frustum = new Frustum(camera.getViewRotationMatrix(new Matrix4f()), projection);
            frustum.prepare(pos.x, pos.y, pos.z);
            camera.getCullFrustum().set(frustum);
            // Written before the pass and again after it, so neither the mirror nor the next main
            // frame starts from the other's stored rotation.
            extractor.workling$setPrevCamRotX(Double.MIN_VALUE);
            renderer.workling$extractCamera(deltaTracker, worldPartialTicks);
            mc.levelExtractor.extract(deltaTracker, camera, worldPartialTicks);
            // The mirror never draws entity outlines.
            gameRenderer.gameRenderState().levelRenderState.shouldShowEntityOutlines = false;
            gameRenderer.renderLevel();
        } finally {
            // Restore everything the pass changed, even if it threw.
            passTarget = null;
            passSpeeder = null;
            window.setWidth(windowW);
            window.setHeight(windowH);
            gameRenderer.setRenderBlockOutline(outline);
            options.cloudStatus = clouds;
            extractor.workling$setPrevCamRotX(Double.MIN_VALUE);
            // passSpeeder is already null here, so cameraAngles leaves this update alone and the
            // camera returns to the player's own view.
            camera.update(deltaTracker);
        }
    }

    private static TextureTarget ensureTarget(final GameRenderer gameRenderer, final int w, final int h) {
        // The size follows the GUI scale, so a scale change reallocates the target.
        if (target != null && (target.width != w || target.height != h)) {
            // The wanted size changed: reallocate.
            release();
        }
        if (target == null) {
            // Match the main target's depth format, if it has a depth texture.
            GpuTexture depth = gameRenderer.mainRenderTarget().getDepthTexture();
            // With no main depth texture, the target is created without a depth format.
            target = new TextureTarget("Workling Jumpspeeder mirrors", w, h, GpuFormat.RGBA8_UNORM, depth == null ? null : depth.getFormat());
            hasImage = false;
        }
        return target;
    }

    private static void release() {
        if (target != null) {
            target.destroyBuffers();
        }
        target = null;
        hasImage = false;
    }

    // ----- the mirror camera -------------------------------------------------------------

    private static void cameraAngles(final ViewportEvent.ComputeCameraAngles event) {
        Jumpspeeder speeder = passSpeeder;
        if (speeder == null) {
            return;
        }
        // Look backwards along the speeder, slightly downwards, without roll.
        event.setYaw(speeder.getViewYRot(passPartialTick) + 180F);
        event.setPitch(JumpspeederRideFx.PITCH);
        event.setRoll(0F);
    }

    private static void fov(final ViewportEvent.ComputeFov event) {
        RenderTarget mirror = passTarget;
        if (mirror != null) {
            // Uses the same vertical FOV as the projection built for culling in renderPass, so the
            // culled and rendered views agree.
            event.setFOV(JumpspeederRideFx.verticalFov((float) mirror.width / mirror.height));
        }
    }

    private static void fog(final ViewportEvent.RenderFog event) {
        if (passTarget == null) {
            return;
        }
        // Clamp the fog to the mirror pass's far plane.
        FogData fog = event.getFogData();
        fog.renderDistanceEnd = Math.min(fog.renderDistanceEnd, JumpspeederRideFx.FAR);
        // The fog starts at 60% of the far plane, 48 * 0.6 = 28.8 blocks, and ends at 48 at most.
        fog.renderDistanceStart = Math.min(fog.renderDistanceStart, JumpspeederRideFx.FAR * 0.6F);
    }

    private static void hidePillion(final RenderLivingEvent.Pre<?, ?, ?> event) {
        Jumpspeeder speeder = passSpeeder;
        if (speeder == null) {
            return;
        }
        // Skip any render state within half a block of a passenger other than the camera entity.
        LivingEntityRenderState state = event.getRenderState();
        Entity camera = Minecraft.getInstance().getCameraEntity();
        for (Entity rider : speeder.getPassengers()) {
            // The camera entity sits at the mirror's eye and is left to the renderer. Only other
            // riders, such as a pillion, would block the rear view.
            if (rider == camera) {
                continue;
            }
            Vec3 at = rider.getPosition(passPartialTick);
            // 0.25 is 0.5 squared, which gives the half-block radius.
            if (Mth.square(state.x - at.x) + Mth.square(state.y - at.y) + Mth.square(state.z - at.z) < 0.25) {
                event.setCanceled(true);
                return;
            }
        }
    }

    // ----- the HUD -----------------------------------------------------------------------

    private static void renderMirrors(final GuiGraphicsExtractor g, final DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        TextureTarget mirror = target;
        // mirrored is checked again because the HUD draws before afterFrame clears hasImage.
        // Without it, a stale image would show for one frame after switching camera or hiding the
        // HUD.
        if (!hasImage || mirror == null || mirror.getColorTextureView() == null || mirrored(mc) == null) {
            return;
        }
        int width = g.guiWidth();
        int height = g.guiHeight();
        // Example: at a GUI width of 480 the margin is 19. At a height of 270, y0 = 162 - 10 =
        // 152, which centres the 20-high plate on 60% of the height.
        int margin = Math.round(width * JumpspeederRideFx.SIDE_MARGIN);
        int y0 = Math.round(height * JumpspeederRideFx.CENTRE_Y) - JumpspeederRideFx.MIRROR_H / 2;
        // The left plate takes u 1 to 0.5 and the right takes 0.5 to 0. Both are reversed, so each
        // plate shows its half mirror-wise.
        drawMirror(g, mirror, margin, y0, 1F, 0.5F);
        drawMirror(g, mirror, width - margin - JumpspeederRideFx.MIRROR_W, y0, 0.5F, 0F);
    }

    /** A dark edge, a grey ring, a gold frame with light corners, and the image blitted into it. */
    private static void drawMirror(final GuiGraphicsExtractor g, final TextureTarget mirror, final int x0, final int y0, final float u0, final float u1) {
        // Each plate is 34x20 GUI pixels. The image is inset 3 pixels, leaving 28x14.
        int x1 = x0 + JumpspeederRideFx.MIRROR_W;
        int y1 = y0 + JumpspeederRideFx.MIRROR_H;
        g.fill(x0, y0, x1, y1, EDGE);
        g.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, RING);
        g.fill(x0 + 2, y0 + 2, x1 - 2, y1 - 2, GOLD);
        // Each light pixel sits on the ring at one corner of the gold frame.
        g.fill(x0 + 1, y0 + 1, x0 + 2, y0 + 2, GOLD_LIGHT);
        g.fill(x1 - 2, y0 + 1, x1 - 1, y0 + 2, GOLD_LIGHT);
        g.fill(x0 + 1, y1 - 2, x0 + 2, y1 - 1, GOLD_LIGHT);
        g.fill(x1 - 2, y1 - 2, x1 - 1, y1 - 1, GOLD_LIGHT);
        // Each mirror shows one half of the texture, flipped horizontally and vertically.
        g.blit(
            mirror.getColorTextureView(), RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST),
            x0 + JumpspeederRideFx.FRAME, y0 + JumpspeederRideFx.FRAME, x1 - JumpspeederRideFx.FRAME, y1 - JumpspeederRideFx.FRAME, u0, u1, 1F, 0F
        );
    }
}
