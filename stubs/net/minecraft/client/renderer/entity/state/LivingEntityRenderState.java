// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.LivingEntityRenderState: what a living entity's
// renderer takes from it for one frame, only what workling calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    /** The head's turn and tilt, in degrees. */
    public float yRot, xRot;
}
