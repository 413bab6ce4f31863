// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: what a frame's draws are submitted to;
// nothing is drawn here, and nothing that workling calls on it.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
