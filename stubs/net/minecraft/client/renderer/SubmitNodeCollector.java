// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: takes what a renderer submits for
// drawing; nothing is drawn, but the models and parts submitted are kept, in order, with their pose, for a reader.
// Only what workling calls; the sprite, which workling never passes, is left untyped.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    /** A model with the state it was submitted for, or a model part (without state), as submitted. */
    public record Submit(Object model, Object state, RenderType renderType, Matrix4f pose, int tint) {}

    public final List<Submit> submits = new ArrayList<>();

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int outlineColor) {
        submitModel(model, state, poseStack, renderType, light, overlay, -1, null, outlineColor);
    }

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int tint, Object sprite, int outlineColor) {
        submits.add(new Submit(model, state, renderType, new Matrix4f(poseStack.last().pose()), tint));
    }

    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
            Object sprite) {
        submitModelPart(part, poseStack, renderType, light, overlay, sprite, -1);
    }

    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
            Object sprite, int tint) {
        submits.add(new Submit(part, null, renderType, new Matrix4f(poseStack.last().pose()), tint));
    }

    public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext context, int light, int overlay) {
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
    }

    /** Writes the geometry's vertices, posed, when the submit is drawn. */
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
