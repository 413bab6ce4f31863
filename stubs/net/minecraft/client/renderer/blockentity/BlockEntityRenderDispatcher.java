// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: the renderer made
// for each block entity type; nothing is drawn. Only what workling calls and its mixins name.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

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

    public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
