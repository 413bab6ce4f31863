// Stand-in for Minecraft's net.minecraft.client.resources.model.geometry.BakedQuad: four vertices of a model face,
// only what workling calls.
package net.minecraft.client.resources.model.geometry;

import java.util.List;

import org.joml.Vector3fc;

import net.minecraft.core.Direction;

public record BakedQuad(List<Vector3fc> positions, long[] packedUVs, Direction direction, MaterialInfo materialInfo,
        BakedColors bakedColors) {

    public Vector3fc position(int vertex) {
        return positions.get(vertex);
    }

    public long packedUV(int vertex) {
        return packedUVs[vertex];
    }

    public record MaterialInfo(int lightEmission) {}

    public record BakedColors(int[] colors) {
        public int color(int vertex) {
            return colors[vertex];
        }
    }
}
