// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType: how geometry is drawn, by name.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name) {
}
