// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: the renderer made
// for each block entity type, through which a frame takes and submits the block entities' states; nothing is drawn.
// Only what workling calls, its mixins name and the game's frame needs.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.MixinHandlers;

public class BlockEntityRenderDispatcher {
    final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();

    /** Makes the type's renderer from its provider, as loading the resources does. */
    public void register(BlockEntityType<?> type, BlockEntityRendererProvider<?, ?> provider) {
        renderers.put(type, provider.create(new BlockEntityRendererProvider.Context()));
    }

    /** The renderer of the block entity's type, or null where it has none. */
    public BlockEntityRenderer<?, ?> getRenderer(BlockEntity blockEntity) {
        return renderers.get(blockEntity.getType());
    }

    /** The block entity's state for the frame, lit by its level, or null where its type has no renderer. */
    @SuppressWarnings("unchecked")
    public BlockEntityRenderState tryExtractRenderState(BlockEntity blockEntity, float partialTick, Vec3 cameraPos) {
        // No view-distance check runs here, unlike the game, which skips block entities its
        // renderer says are out of range.
        var renderer = (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) getRenderer(blockEntity);
        if (renderer == null)
            return null;
        BlockEntityRenderState state = renderer.createRenderState();
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
        state.blockEntityType = blockEntity.getType();
        if (blockEntity.getLevel() instanceof BlockAndTintGetter lit)
            state.lightCoords = lit.getBrightness(LightLayer.BLOCK, state.blockPos) << 4
                    | lit.getBrightness(LightLayer.SKY, state.blockPos) << 20;
        renderer.extractRenderState(blockEntity, state, partialTick, cameraPos);
        return state;
    }

    /**
     * Submits the state through its type's renderer, the pose moved from the camera to the block, after the mod's
     * mixins injected at its head ran (see MixinHandlers).
     */
    @SuppressWarnings("unchecked")
    public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        MixinHandlers.inject(BlockEntityRenderDispatcher.class, "submit", "HEAD", null, state, poseStack, collector, camera);
        var renderer = (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) renderers.get(state.blockEntityType);
        if (renderer == null)
            return;
        poseStack.translate(state.blockPos.getX() - camera.pos.x, state.blockPos.getY() - camera.pos.y,
                state.blockPos.getZ() - camera.pos.z);
        renderer.submit(state, poseStack, collector, camera);
    }
}
