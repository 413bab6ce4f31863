/*
 * Builds the flame mesh hung under the jetpack nozzles for two styles and tells the renderer how
 * long to draw each player's flames. The mesh gives each style its own parent node holding a left
 * and a right flame, both textured from one 16x16 sheet. length() derives its scale from
 * JetpackClient: from the local mode for the client's own player, and from the server's firing
 * report for everyone else.
 */
package mod.workling.content.equipment.jetpack;

import mod.workling.Workling;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/**
 * The flame model under the jetpack nozzles, and how long the flames are drawn.
 */
public final class JetpackFlames {
    private JetpackFlames() {}
    public static final ModelLayerLocation LAYER
            = new ModelLayerLocation(Workling.asResource("jetpack_flame"), "main");
    public static final Identifier TEXTURE = Workling.asResource("textures/entity/backpack/jetpack_flame.png");

    public static final float HOVER = 0.55F;
    public static final float THRUST = 1.0F;

    /**
     * The two style nodes differ only in how far down their flames start: 12 for "jetpack" and 15
     * for "advanced_c_jetpack".
     */
    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        flames(mesh.getRoot(), "jetpack", 12.0F);
        flames(mesh.getRoot(), "advanced_c_jetpack", 15.0F);
        return LayerDefinition.create(mesh, 16, 16);
    }

    /** Two flames under one node per style, so scaling the node sizes both:
     * a wider core and a thin inner tip. */
    private static void flames(PartDefinition root, String style, float bottom) {
        // The style node has no cubes of its own; its "left" and "right" children sit at x -2 and
        // +2, z 6, and each holds a 3x6x3 core plus a 1x4x1 tip, using texture offsets (0,0) and
        // (0,9).
        PartDefinition part = root.addOrReplaceChild(style, CubeListBuilder.create(), PartPose.ZERO);
        for (int side = -1; side <= 1; side += 2) {
            part.addOrReplaceChild(side < 0 ? "left" : "right",
                    CubeListBuilder.create()
                            .texOffs(0, 0).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 6.0F, 3.0F)
                            .texOffs(0, 9).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.0F, 1.0F),
                    PartPose.offset(2.0F * side, bottom, 6.0F));
        }
    }

    /**
     * The local player gets 1.0 in THRUST, 0.55 in HOVER and 0 otherwise; remote reports carry no
     * mode, so any firing remote player gets the full THRUST length.
     */
    public static float length(Player player) {
        return player == Minecraft.getInstance().player ? switch (JetpackClient.localMode()) {
            case THRUST -> THRUST;
            case HOVER -> HOVER;
            default -> 0.0F;
        } : JetpackClient.isFiring(player.getId()) ? THRUST : 0.0F;
    }
}
