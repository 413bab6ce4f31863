// Stand-in for Minecraft's net.minecraft.client.model.player.PlayerModel: the model of a player's body, set up each
// frame with workling's PlayerModelPoseMixin woven in; only what workling calls.
package net.minecraft.client.model.player;

import java.util.List;

import mod.workling.content.equipment.backpack.BackpackRenderers;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {

    public PlayerModel(ModelPart root, boolean slim) {
        // The slim flag is ignored here; in the game it picks the thin-armed model.
        super(root, RenderTypes::entityCutout);
    }

    /**
     * The bones go back to rest, where the body was baked (the game's walking and swinging are not rebuilt); then what
     * workling's PlayerModelPoseMixin adds at the end in the game runs.
     */
    @Override
    public void setupAnim(AvatarRenderState state) {
        for (ModelPart bone : List.of(head, body, rightArm, leftArm, rightLeg, leftLeg)) {
            bone.x = bone.y = bone.z = 0;
            bone.xRot = bone.yRot = bone.zRot = 0;
        }
        BackpackRenderers.pose(state, this);
    }
}
