// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState: what an entity renderer
// takes from its entity for one frame, only what workling calls.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

public class EntityRenderState {
    public double x, y, z;
    public float ageInTicks;
    public int lightCoords;
    public int outlineColor;
    public final List<ShadowPiece> shadowPieces = new ArrayList<>();

    /** One piece of the shadow on the ground; workling only hands the shape below back. */
    public record ShadowPiece(float relativeX, float relativeY, float relativeZ, Object shapeBelow, float alpha) {
    }
}
