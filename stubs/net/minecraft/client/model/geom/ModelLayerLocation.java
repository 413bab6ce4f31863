// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayerLocation: the name of a model layer, only what
// workling calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
