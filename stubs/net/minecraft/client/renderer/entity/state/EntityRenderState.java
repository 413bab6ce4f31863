// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState: what an entity renderer
// takes from its entity for one frame, only what workling calls.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public float boundingBoxWidth, boundingBoxHeight;
    public double x, y, z;
    public float ageInTicks;
    public float partialTick;
    public int lightCoords;
    public int outlineColor;
    public boolean isInvisible;
    public final List<ShadowPiece> shadowPieces = new ArrayList<>();
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    /** One piece of the shadow on the ground; workling only hands the shape below back. */
    public record ShadowPiece(float relativeX, float relativeY, float relativeZ, Object shapeBelow, float alpha) {
    }

    /** NeoForge: extra data a mod keeps with the state; null removes it. */
    public <T> void setRenderData(ContextKey<T> key, T data) {
        if (data == null)
            renderData.remove(key);
        else
            renderData.put(key, data);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
