// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers: the vanilla model layers that workling names.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation OAK_BOAT = new ModelLayerLocation(Identifier.withDefaultNamespace("boat/oak"), "main");

    private ModelLayers() {}
}
