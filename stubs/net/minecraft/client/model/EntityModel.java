// Stand-in for Minecraft's net.minecraft.client.model.EntityModel: a model baked from a layer and posed from a render
// state. Nothing is drawn, so the root and render type it is built with are not kept. Only what workling calls.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class EntityModel<S> {

    protected EntityModel(ModelPart root, Function<Identifier, RenderType> renderType) {
    }

    public void setupAnim(S state) {
    }
}
