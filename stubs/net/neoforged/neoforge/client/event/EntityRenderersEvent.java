// Stand-in for NeoForge's net.neoforged.neoforge.client.event.EntityRenderersEvent: fired on the mod bus on the
// client; only what workling calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    /** Where the renderers of entities and block entities are registered. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final BlockEntityRenderDispatcher blockEntities;

        public RegisterRenderers(BlockEntityRenderDispatcher blockEntities) {
            this.blockEntities = blockEntities;
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T, ?> provider) {
            blockEntities.register(type, provider);
        }
    }
}
