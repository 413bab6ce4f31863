// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.LayerDefinition: a mesh to bake into model
// parts; the texture size is accepted and not kept, as nothing is drawn. Only what workling calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh);
    }

    /** A fresh tree of parts each time. */
    public ModelPart bakeRoot() {
        return mesh.getRoot().bake();
    }
}
