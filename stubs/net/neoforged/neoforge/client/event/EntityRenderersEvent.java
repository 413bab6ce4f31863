// Stand-in for NeoForge's net.neoforged.neoforge.client.event.EntityRenderersEvent: fired on the mod bus on the
// client. The layer definitions go into the client's model set; each renderer is built at once from it, as the
// game builds them when it loads its resources. Only what workling calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final EntityModelSet models;

        public RegisterLayerDefinitions(EntityModelSet models) {
            this.models = models;
        }

        /**
         * The supplier is called at once and its definition goes straight into the model set,
         * where NeoForge keeps the supplier and calls it only when the game builds its model
         * layers.
         */
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            models.layers.put(layer, definition.get());
        }
    }

    /** After the renderers are built: layers may be added to the players' renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers;
        private final EntityModelSet models;

        public AddLayers(Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> playerRenderers, EntityModelSet models) {
            this.playerRenderers = playerRenderers;
            this.models = models;
        }

        /** The players' skin models, each with its own renderer. */
        public Set<PlayerModelType> getSkins() {
            return playerRenderers.keySet();
        }

        public AvatarRenderer<AbstractClientPlayer> getPlayerRenderer(PlayerModelType skin) {
            return playerRenderers.get(skin);
        }

        public EntityModelSet getEntityModels() {
            return models;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityModelSet models;
        private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers;
        private final BlockEntityRenderDispatcher blockEntities;

        public RegisterRenderers(EntityModelSet models, Map<EntityType<?>, EntityRenderer<?, ?>> renderers,
                BlockEntityRenderDispatcher blockEntities) {
            this.models = models;
            this.renderers = renderers;
            this.blockEntities = blockEntities;
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T, ?> provider) {
            blockEntities.register(type, provider);
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            // The context carries only the model set, where the game's context also gives the
            // font, the item model resolver and other services.
            renderers.put(type, provider.create(new EntityRendererProvider.Context(models)));
        }
    }
}
