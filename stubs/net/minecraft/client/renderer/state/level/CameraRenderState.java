// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.CameraRenderState: handed to submits; workling
// reads nothing of it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
