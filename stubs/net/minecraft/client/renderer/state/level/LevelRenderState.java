// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.LevelRenderState: what is drawn of the level in
// a frame; only what workling reads and writes.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public boolean shouldShowEntityOutlines;
}
