// Stand-in for NeoForge's net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent: fired on the mod
// bus on the client; each modifier runs on the states that the renderers of its class make, after they took them from
// their entity. Only what workling calls.
package net.neoforged.neoforge.client.renderstate;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {

    /** A modifier for the renderers of one class and its subclasses. */
    public record Modifier(Class<?> renderer, BiConsumer<Entity, EntityRenderState> modifier) {}

    private final List<Modifier> modifiers;

    public RegisterRenderStateModifiersEvent(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    @SuppressWarnings("rawtypes")
    public void registerEntityModifier(Class<? extends EntityRenderer> renderer, BiConsumer<Entity, EntityRenderState> modifier) {
        modifiers.add(new Modifier(renderer, modifier));
    }

    /** For the players' renderers, which render the client's players. */
    public void registerAvatarEntityModifier(AvatarRenderStateModifier modifier) {
        modifiers.add(new Modifier(AvatarRenderer.class,
                (entity, state) -> modifier.accept((AbstractClientPlayer) entity, (AvatarRenderState) state)));
    }
}
