// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.CameraRenderState: the camera of a frame;
// nothing that workling calls on it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
