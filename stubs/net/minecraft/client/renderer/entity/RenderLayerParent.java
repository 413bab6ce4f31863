// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent: the renderer whose model a layer
// follows; only what workling calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public interface RenderLayerParent<S extends EntityRenderState, M extends EntityModel<? super S>> {
    M getModel();
}
