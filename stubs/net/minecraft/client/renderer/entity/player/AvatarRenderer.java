// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.AvatarRenderer: a player's renderer; nothing is
// drawn. Only what workling calls.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EquipmentSlot;

public class AvatarRenderer<A extends Avatar & ClientAvatarEntity> extends LivingEntityRenderer<A, AvatarRenderState, PlayerModel> {

    public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Minecraft's adds its layers here, such as armour, held items and the cape, but this one
        // adds none, so only layers given through addLayer are submitted.
        super(context, new PlayerModel(body().bakeRoot(), slim), 0.5f);
    }

    /** The body's bones, without cubes: nothing is drawn here. */
    private static LayerDefinition body() {
        MeshDefinition mesh = new MeshDefinition();
        for (String bone : new String[] {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"})
            mesh.getRoot().addOrReplaceChild(bone, CubeListBuilder.create(), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(A avatar, AvatarRenderState state, float partialTicks) {
        super.extractRenderState(avatar, state, partialTicks);
        state.id = avatar.getId();
        state.headEquipment = avatar.getItemBySlot(EquipmentSlot.HEAD).copy();
    }
}
