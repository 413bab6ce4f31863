// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: the client's entity renderers
// (one per entity type, one per player skin model), and NeoForge's render state modifiers run on the states they
// make. Nothing is drawn. Only what workling calls and the game's frame needs.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    public final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers = new EnumMap<>(PlayerModelType.class);
    public final List<RegisterRenderStateModifiersEvent.Modifier> stateModifiers = new ArrayList<>();

    /** The players' renderers, made as the game loads its resources. */
    public void createPlayerRenderers(EntityModelSet models) {
        for (PlayerModelType type : PlayerModelType.values())
            playerRenderers.put(type, new AvatarRenderer<>(new EntityRendererProvider.Context(models), type == PlayerModelType.SLIM));
    }

    /** The entity's renderer, or null; every player here wears a wide skin. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E, ?> getRenderer(E entity) {
        // Minecraft chooses a player's renderer by the skin's model type, while this stub never
        // looks at the skin.
        return (EntityRenderer<? super E, ?>) (entity instanceof AbstractClientPlayer ? playerRenderers.get(PlayerModelType.WIDE)
                : renderers.get(entity.getType()));
    }

    /** Takes the entity's state for the frame, runs the modifiers on it and submits it; an entity without a renderer is skipped. */
    public <E extends Entity> void submit(E entity, float partialTick, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera) {
        EntityRenderer<? super E, ?> renderer = getRenderer(entity);
        if (renderer != null)
            submit(renderer, entity, partialTick, poseStack, collector, camera);
    }

    private <E extends Entity, S extends EntityRenderState> void submit(EntityRenderer<? super E, S> renderer, E entity,
            float partialTick, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        S state = renderer.createRenderState(entity, partialTick);
        for (RegisterRenderStateModifiersEvent.Modifier modifier : stateModifiers)
            if (modifier.renderer().isInstance(renderer))
                modifier.modifier().accept(entity, state);
        renderer.submit(state, poseStack, collector, camera);
    }
}
