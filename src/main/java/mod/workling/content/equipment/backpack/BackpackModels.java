/*
 * Builds the model layer definition for each backpack style. Every style method wraps the mesh
 * from `pack()` with a 64 by 64 texture size. A style's texture must match that size for its UVs
 * to line up. The renderer finds the box through the bone name `backpack`.
 */
package mod.workling.content.equipment.backpack;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/**
 * The model layers of the worn backpacks, one per style, each with the {@code backpack} bone that
 * {@link BackpackRenderers} draws on the player's back. The art is missing, so every style holds the same
 * placeholder pack.
 */
public final class BackpackModels {
    private BackpackModels() {}

    public static LayerDefinition simpleA() {
        return LayerDefinition.create(pack(), 64, 64);
    }

    public static LayerDefinition simpleB() {
        return LayerDefinition.create(pack(), 64, 64);
    }

    public static LayerDefinition simpleC() {
        return LayerDefinition.create(pack(), 64, 64);
    }

    public static LayerDefinition advancedA() {
        return LayerDefinition.create(pack(), 64, 64);
    }

    public static LayerDefinition advancedB() {
        return LayerDefinition.create(pack(), 64, 64);
    }

    public static LayerDefinition advancedC() {
        return LayerDefinition.create(pack(), 64, 64);
    }

    public static LayerDefinition stockerB() {
        return LayerDefinition.create(pack(), 64, 64);
    }

    /** A mesh with the {@code backpack} bone: a box against the back of the body. */
    public static MeshDefinition pack() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("backpack",
                CubeListBuilder.create().addBox(-4.0F, 0.0F, 2.0F, 8.0F, 10.0F, 4.0F), PartPose.ZERO);
        return mesh;
    }
}
