/*
 * Builds client model layers for packs that carry a jetpack, on a 64 by 64 texture. Both layers
 * come from the same mesh: the plain pack from BackpackModels with one engine bone added per
 * engine.
 */
package mod.workling.content.equipment.jetpack;

import mod.workling.content.equipment.backpack.BackpackModels;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/**
 * The model layers of the packs that carry a jetpack: the {@code backpack} bone, and an {@code engine_<id>} bone for
 * each engine that can be fitted. The art is missing, so they hold placeholder boxes.
 */
public final class JetpackModels {
    private JetpackModels() {}

    public static LayerDefinition jetpack() {
        return LayerDefinition.create(withEngines(), 64, 64);
    }

    public static LayerDefinition andesiumBackpackWithJetpack() {
        return LayerDefinition.create(withEngines(), 64, 64);
    }

    /** The pack, with each engine's bone behind it. */
    private static MeshDefinition withEngines() {
        MeshDefinition mesh = BackpackModels.pack();
        for (JetpackEngine engine : JetpackEngine.values())
            mesh.getRoot().addOrReplaceChild("engine_" + engine.id,
                    CubeListBuilder.create().addBox(-3.0F, 2.0F, 6.0F, 6.0F, 8.0F, 2.0F), PartPose.ZERO);
        return mesh;
    }
}
