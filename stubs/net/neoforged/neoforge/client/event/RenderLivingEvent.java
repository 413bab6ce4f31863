// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderLivingEvent: posted on the game bus around the
// submit of a living entity's model and layers. Only what workling calls.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderLivingEvent<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends Event {
    private final S renderState;
    private final float partialTick;
    private final PoseStack poseStack;

    /**
     * Holds no renderer, unlike NeoForge's event, whose getRenderer gives the renderer submitting
     * the entity.
     */
    protected RenderLivingEvent(S renderState, float partialTick, PoseStack poseStack) {
        this.renderState = renderState;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
    }

    public S getRenderState() {
        return renderState;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    /** Before the model; cancelled, nothing of the entity is submitted. */
    public static class Pre<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
            extends RenderLivingEvent<T, S, M> implements ICancellableEvent {
        public Pre(S renderState, float partialTick, PoseStack poseStack) {
            super(renderState, partialTick, poseStack);
        }
    }

    /** After the model and its layers. */
    public static class Post<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
            extends RenderLivingEvent<T, S, M> {
        public Post(S renderState, float partialTick, PoseStack poseStack) {
            super(renderState, partialTick, poseStack);
        }
    }
}
