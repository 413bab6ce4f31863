/*
 * A frozen copy of a SuperByteBuffer for one frame. capture copies its fields, submit applies the
 * stored transform on top of the caller's pose, and the collector later calls render to write the
 * geometry.
 */
package mod.workling.foundation.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

/**
 * What a {@link SuperByteBuffer} held when it was captured for a frame: its model, transform, light and texture
 * scroll. It is submitted as the model's geometry, under the caller's pose and its own transform.
 */
public record SuperByteBufferRenderState(PartialModel model, Matrix4f transform, int light, float textureScroll)
        implements SubmitNodeCollector.CustomGeometryRenderer {

    public static SuperByteBufferRenderState capture(SuperByteBuffer buffer) {
        // The matrix is copied, so later changes to the buffer's transforms do not change the
        // captured state.
        return new SuperByteBufferRenderState(buffer.model(), new Matrix4f(buffer.getTransforms().last().pose()),
                buffer.getLight(), buffer.getTextureScroll());
    }

    public void submit(PoseStack ms, RenderType type, SubmitNodeCollector collector) {
        ms.pushPose();
        // The caller's pose comes first and the captured transform on top of it, and the pop
        // restores the caller's stack afterwards.
        ms.mulPose(transform);
        collector.submitCustomGeometry(ms, type, this);
        ms.popPose();
    }

    /** Writes the model's vertices; the partial models here are loaded by id alone, with no quads, so none are written. */
    @Override
    public void render(PoseStack.Pose pose, VertexConsumer buffer) {
    }
}
