// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogRenderer: no fog is drawn; only what workling calls.
package net.minecraft.client.renderer.fog;

public class FogRenderer {

    /** Closes the frame's fog; nothing to close here. */
    public void endFrame() {
    }
}
