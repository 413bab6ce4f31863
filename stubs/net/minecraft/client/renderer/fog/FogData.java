// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogData: where a frame's fog starts and ends, in blocks;
// only what workling calls.
package net.minecraft.client.renderer.fog;

public class FogData {
    public float renderDistanceStart, renderDistanceEnd;
}
