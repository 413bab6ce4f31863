// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: takes what a renderer submits for
// drawing; nothing is drawn, but the models, parts, items, custom geometry and texts submitted are kept, in order,
// with their pose, for a reader.
// Only what workling calls; the sprite, which workling never passes, is left untyped.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    /**
     * A model with the state it was submitted for, a model part (without state), an item stack with its display
     * context, a custom geometry's renderer, or a text with its colour as tint, as submitted.
     */
    public record Submit(Object model, Object state, RenderType renderType, Matrix4f pose, int tint) {}

    public final List<Submit> submits = new ArrayList<>();

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int outlineColor) {
        submitModel(model, state, poseStack, renderType, light, overlay, -1, null, outlineColor);
    }

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int tint, Object sprite, int outlineColor) {
        // Light, overlay, outline colour and sprite are dropped. The pose is copied, so later
        // pushes on the stack leave a kept submit as it was.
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
        submits.add(new Submit(stack, context, null, new Matrix4f(poseStack.last().pose()), -1));
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        submits.add(new Submit(renderer, null, renderType, new Matrix4f(poseStack.last().pose()), -1));
    }

    /** A text whose left end sits at x, y in the pose. */
    public void submitText(PoseStack poseStack, float x, float y, Component text, int light, int color) {
        Matrix4f pose = new Matrix4f(poseStack.last().pose()).translate(x, y, 0);
        submits.add(new Submit(text, null, null, pose, color));
    }

    /** Writes the geometry's vertices, posed, when the submit is drawn. */
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
