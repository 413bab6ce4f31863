// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderTypes: the render types by name, only what
// workling calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Builds a bare name-and-texture record on each call, while Minecraft returns cached, fully
 * configured render types.
 */
public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType solidMovingBlock() {
        return new RenderType("solid_moving_block", null);
    }

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture);
    }

    public static RenderType entityTranslucentEmissive(Identifier texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }
}
