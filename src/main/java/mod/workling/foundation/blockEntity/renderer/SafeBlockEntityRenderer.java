/*
 * Renders block entities in two steps. extractRenderState copies data from the block entity into a
 * SafeRenderState, skipping one with no level or one already removed, and submit draws from that
 * state alone. Subclasses implement extractSafe and submitSafe.
 */
package mod.workling.foundation.blockEntity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A renderer that leaves out a block entity no longer in a level, so its subclasses only see live ones.
 */
public abstract class SafeBlockEntityRenderer<T extends BlockEntity, S extends SafeBlockEntityRenderer.SafeRenderState>
        implements BlockEntityRenderer<T, S> {

    public static class SafeRenderState extends BlockEntityRenderState {
    }

    @Override
    public abstract S createRenderState();

    @Override
    public final void extractRenderState(T be, S state, float partialTicks, Vec3 cameraPosition) {
        // Skipping here means extractSafe may call level-dependent methods without a null check.
        if (be.getLevel() == null || be.isRemoved())
            return;
        extractSafe(be, state, partialTicks, cameraPosition);
    }

    protected abstract void extractSafe(T be, S state, float partialTicks, Vec3 cameraPosition);

    @Override
    public final void submit(S state, PoseStack ms, SubmitNodeCollector collector, CameraRenderState camera) {
        // No check is needed here, since submit only reads the render state and never the block
        // entity.
        submitSafe(state, ms, collector, camera);
    }

    protected abstract void submitSafe(S state, PoseStack ms, SubmitNodeCollector collector, CameraRenderState camera);
}
