// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: nothing is drawn; only what workling
// calls.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
