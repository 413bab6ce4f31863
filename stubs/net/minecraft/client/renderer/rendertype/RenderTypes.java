// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderTypes: the render types that workling names.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType SOLID_MOVING_BLOCK = new RenderType("solid_moving_block");

    private RenderTypes() {}

    public static RenderType solidMovingBlock() {
        return SOLID_MOVING_BLOCK;
    }
}
