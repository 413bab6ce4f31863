// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.CameraRenderState: only what workling calls.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
