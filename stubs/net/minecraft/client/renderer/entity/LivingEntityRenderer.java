// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: a living entity's model and its
// layers, submitted between NeoForge's render events; nothing is drawn. Only what workling calls.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected final M model;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    /**
     * The model, set up for the state, then each layer; NeoForge posts its events around them, and a cancelled Pre
     * submits nothing.
     */
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, S, M>(state, state.partialTick, poseStack)).isCanceled())
            return;
        // Minecraft's also pushes the pose stack, turns and scales the body before submitting and
        // pops it afterwards; here the pose stack is passed on as it came.
        model.setupAnim(state);
        collector.submitModel(model, state, poseStack, null, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        for (RenderLayer<S, M> layer : layers)
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<T, S, M>(state, state.partialTick, poseStack));
    }
}
