// Stand-in for Minecraft's net.minecraft.client.model.player.PlayerModel: the model of a player's body; only what
// workling calls.
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {

    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderTypes::entityCutout);
    }
}
