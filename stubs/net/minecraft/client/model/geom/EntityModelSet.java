// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: the client's model layers, each baked
// afresh when asked for; only what workling calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    public final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = layers.get(layer);
        if (definition == null)
            throw new IllegalArgumentException("No model for layer " + layer);
        return definition.bakeRoot();
    }
}
