package mod.workling.foundation.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

/**
 * What a {@link SuperByteBuffer} held when it was captured for a frame: its model, transform and light.
 */
public record SuperByteBufferRenderState(PartialModel model, Matrix4f transform, int light) {

    public static SuperByteBufferRenderState capture(SuperByteBuffer buffer) {
        return new SuperByteBufferRenderState(buffer.model(), new Matrix4f(buffer.getTransforms().last().pose()), buffer.getLight());
    }

    /** Drawing is not rebuilt in this build: nothing is submitted. */
    public void submit(PoseStack ms, RenderType type, SubmitNodeCollector collector) {
    }
}
