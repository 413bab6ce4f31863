/*
 * Keeps a preview of the deployed schematic in the main hand and draws it, through three hooks
 * that share the static preview and anchor fields. tick drops, keeps or replaces the preview each
 * client tick and updates the anchor. submit places the built renderer relative to the camera, and
 * does nothing until the preview's get returns a renderer. draw then opens a render pass over the
 * main target and flushes SchematicRenderer's pending draws into it.
 */
package mod.workling.content.schematics.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.OptionalDouble;
import java.util.OptionalInt;

import mod.workling.AllDataComponents;
import mod.workling.AllItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

import org.jspecify.annotations.Nullable;

/**
 * Shows the player the schematic in their hand: while the main hand holds a deployed schematic, its preview is built
 * and drawn at its anchor, as it is (not mirrored). Another schematic file, or a change to the file, gives a new
 * preview and frees the old one; an empty hand frees it.
 */
public final class SchematicHandler {

    /**
     * Only static state and hooks; no instances.
     */
    private SchematicHandler() {}

    /** The preview of the schematic in the hand; null while the hand holds none. */
    static @Nullable SchematicPreview preview;
    /** Where the schematic in the hand was deployed. */
    private static BlockPos anchor = BlockPos.ZERO;

    /** After each client tick: keeps the preview to the schematic in the hand, and starts its build. */
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no player the held stack counts as empty, so the check below closes any preview.
        ItemStack held = mc.player == null ? ItemStack.EMPTY : mc.player.getItemInHand(InteractionHand.MAIN_HAND);
        String file = held.get(AllDataComponents.SCHEMATIC_FILE);
        BlockPos at = held.get(AllDataComponents.SCHEMATIC_ANCHOR);
        // A missing file or anchor closes the preview just as a non-schematic or undeployed item
        // does.
        if (!held.is(AllItems.SCHEMATIC.get()) || !held.getOrDefault(AllDataComponents.SCHEMATIC_DEPLOYED, false)
                || file == null || at == null) {
            close();
            return;
        }
        // The anchor is refreshed every tick even when the preview is kept, so moving the anchor
        // never causes a rebuild.
        anchor = at;
        SchematicPreview.Key key = SchematicPreview.Key.of(file);
        // The old preview is closed before the new one is made, so at most one is held.
        if (preview == null || !preview.key().equals(key)) {
            close();
            preview = new SchematicPreview(key, held);
        }
        // The returned renderer is not used here; submit asks for it again each frame and skips
        // while it is null.
        preview.get(SchematicPreview.NORMAL);
    }

    /** While the level's frame is submitted: the built preview, at its anchor as the camera sees it. */
    public static void submit(SubmitCustomGeometryEvent event) {
        SchematicRenderer renderer = preview == null ? null : preview.get(SchematicPreview.NORMAL);
        if (renderer == null)
            return;
        CameraRenderState camera = event.getLevelRenderState().cameraRenderState;
        PoseStack ms = event.getPoseStack();
        // Push and pop keep the translation from leaking into later geometry on the same stack.
        ms.pushPose();
        // Geometry is placed relative to the camera: with the anchor at (100, 64, -20) and the
        // camera at (98.5, 65, -20), the shift is (1.5, -1, 0).
        ms.translate(anchor.getX() - camera.pos.x, anchor.getY() - camera.pos.y, anchor.getZ() - camera.pos.z);
        renderer.submit(ms, event.getSubmitNodeCollector(), camera);
        ms.popPose();
    }

    /** After the level's opaque blocks: the draw the preview recorded, in a pass over the frame. */
    public static void draw(RenderLevelStageEvent.AfterOpaqueBlocks event) {
        // With no preview, no render pass is opened.
        if (preview == null)
            return;
        RenderTarget target = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        // Both clear arguments are empty, so the frame's colour and depth are kept and the preview
        // draws over the level already drawn. The try block closes the pass.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Workling schematic preview", target.getColorTextureView(), OptionalInt.empty(),
                target.getDepthTextureView(), OptionalDouble.empty())) {
            SchematicRenderer.drawPending(pass);
        }
    }

    /**
     * With no preview this only clears the field, which is why tick can call it on every tick.
     */
    private static void close() {
        if (preview != null)
            preview.close();
        preview = null;
    }
}
