/*
 * Builds the jumpspeeder's layer once, as a fixed tree of named bones. The root is offset onto the
 * ground, and every other bone goes through bone(), which adds it under its parent at a zero pose.
 * The turbine names come from JumpspeederRenderer.TURBINES and the fairing names from the
 * FairingPart values, so those lists and this tree must stay in step. The mesh maps onto a 64 by
 * 64 texture.
 */
package mod.workling.content.equipment.jumpspeeder;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The model layer of {@link JumpspeederRenderer#LAYER}: the bone tree the renderers ask for by name. The art is
 * missing, so every bone holds the same small placeholder cube.
 */
public final class JumpspeederModels {
    private JumpspeederModels() {}

    public static LayerDefinition jumpspeeder() {
        MeshDefinition mesh = new MeshDefinition();
        // The machine's origin sits 24 px down, on the ground.
        PartDefinition speeder = mesh.getRoot().addOrReplaceChild("jumpspeeder", placeholder(),
                PartPose.offset(0.0F, 24.0F, 0.0F));
        PartDefinition chassis = bone(speeder, "chassi");
        // The calls nest, so guidao hangs under garfo, which hangs under chassi.
        bone(bone(chassis, "garfo"), "guidao");
        bone(bone(chassis, "banco"), "banco_estofado");
        bone(speeder, "motor");
        bone(speeder, "tanques_combustivel");
        PartDefinition turbines = bone(speeder, "turbinas");
        // Each turbine gets a bone and a child with the _chama suffix, so a turbine named t yields
        // t and t_chama under it.
        for (String turbine : JumpspeederRenderer.TURBINES)
            bone(bone(turbines, turbine), turbine + "_chama");
        PartDefinition fairing = bone(speeder, "carenagem");
        // Every fairing bone sits directly under carenagem; because addOrReplaceChild is used, a
        // name repeated across FairingPart values replaces the earlier bone rather than adding a
        // second one.
        for (FairingPart part : FairingPart.values())
            for (String name : part.bones)
                bone(fairing, name);
        bone(speeder, "bau");
        PartDefinition pillion = bone(speeder, "garupa");
        bone(pillion, "garupa_estofado");
        bone(bone(pillion, "encosto"), "encosto_estofado");
        bone(speeder, "assentos");
        return LayerDefinition.create(mesh, 64, 64);
    }

    private static PartDefinition bone(PartDefinition parent, String name) {
        // PartPose.ZERO puts each child's pivot on its parent's, so every placeholder cube stacks
        // at the root's ground offset.
        return parent.addOrReplaceChild(name, placeholder(), PartPose.ZERO);
    }

    /** A 2 px cube standing on the bone's pivot. */
    private static CubeListBuilder placeholder() {
        return CubeListBuilder.create().addBox(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F);
    }
}
