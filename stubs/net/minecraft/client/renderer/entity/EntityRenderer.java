// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: turns an entity into a render state
// and submits it. Nothing is drawn: the base submit is accepted and does nothing. Only what workling calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    /** The entity's state for one frame: made, taken from the entity, then finished. */
    public final S createRenderState(T entity, float partialTicks) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTicks);
        finalizeRenderState(entity, state);
        return state;
    }

    /** Where the entity is between its last two ticks, and how old it is. */
    public void extractRenderState(T entity, S state, float partialTicks) {
        // entityType, the bounding box, lightCoords and outlineColor stay at their defaults here,
        // whereas Minecraft's extraction sets them as well.
        Vec3 position = entity.getPosition(partialTicks);
        state.x = position.x;
        state.y = position.y;
        state.z = position.z;
        state.ageInTicks = entity.tickCount + partialTicks;
        state.partialTick = partialTicks;
        state.isInvisible = entity.isInvisible();
    }

    protected void finalizeRenderState(T entity, S state) {
    }

    /**
     * Minecraft's base submits leashes and the name tag, but this one submits nothing.
     */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
