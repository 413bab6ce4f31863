// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: takes what a renderer submits for
// drawing; nothing is drawn, so the submits are accepted and do nothing. Only what workling calls; the sprite, which
// workling never passes, is left untyped.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SubmitNodeCollector {

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int outlineColor) {
    }

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int tint, Object sprite, int outlineColor) {
    }

    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
            Object sprite) {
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
