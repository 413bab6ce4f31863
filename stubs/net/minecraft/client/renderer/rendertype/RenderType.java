// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType: how a submit is drawn, named with its
// texture; nothing is drawn. Only what workling calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
