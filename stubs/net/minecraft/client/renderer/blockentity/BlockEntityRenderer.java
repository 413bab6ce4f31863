// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: extracts what to draw of
// a block entity into a render state, then submits it; nothing is drawn here. Only what workling calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {

    S createRenderState();

    void extractRenderState(T blockEntity, S state, float partialTicks, Vec3 cameraPosition);

    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);
}
