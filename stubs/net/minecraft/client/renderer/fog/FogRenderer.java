// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogRenderer: no fog is drawn.
package net.minecraft.client.renderer.fog;

public class FogRenderer {
}
