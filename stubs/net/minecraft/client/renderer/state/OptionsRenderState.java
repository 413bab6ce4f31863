// Stand-in for Minecraft's net.minecraft.client.renderer.state.OptionsRenderState: the options a frame renders with;
// only what workling calls.
package net.minecraft.client.renderer.state;

import net.minecraft.client.CloudStatus;

public class OptionsRenderState {
    public CloudStatus cloudStatus = CloudStatus.FANCY;
}
