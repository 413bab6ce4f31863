// Stand-in for Minecraft's level render state: what the level's pass renders with; only what workling calls.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public boolean shouldShowEntityOutlines;
}
