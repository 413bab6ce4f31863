/*
 * Stores preview geometry as flat per-vertex arrays. put expands one baked quad into four vertices
 * offset by a position, grow doubles capacity as needed, and trim shrinks every array to the exact
 * count. The two writeTo overloads then replay the vertices in stored order, either as stored or
 * through a pose. Each normal is packed into one int of three signed bytes and unpacked again by
 * nx, ny and nz.
 */
package mod.workling.content.schematics.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.ARGB;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The quad vertices collected for a preview, five parallel growable arrays indexed by vertex.
 */
final class PreviewVertices {
    /** 3 floats per vertex. */
    private float[] pos = new float[4096 * 3];
    /** 2 floats per vertex. */
    private float[] uv = new float[4096 * 2];
    /** One ARGB int per vertex. */
    private int[] color = new int[4096];
    /** Packed light coordinates, one int per vertex. */
    private int[] light = new int[4096];
    /** One packed normal (x | y << 8 | z << 16) per vertex. */
    private int[] normal = new int[4096];
    /**
     * Vertices stored so far, which is also the index of the next free slot.
     */
    private int count;

    int count() {
        return count;
    }

    void put(float x, float y, float z, BakedQuad quad, QuadInstance instance) {
        Vector3fc n = quad.direction().getUnitVec3f();
        // Each component is scaled to -127..127, cast to a byte and masked to 8 bits. For example,
        // an up normal (0, 1, 0) packs to 127 << 8 = 0x7F00.
        int packedNormal = (byte) (n.x() * 127) & 0xff
                | ((byte) (n.y() * 127) & 0xff) << 8
                | ((byte) (n.z() * 127) & 0xff) << 16;
        int emission = quad.materialInfo().lightEmission();
        for (int v = 0; v < 4; v++) {
            // Runs before every vertex, so index count always fits in all five arrays.
            grow();
            Vector3fc p = quad.position(v);
            long packedUv = quad.packedUV(v);
            int i = count++;
            pos[i * 3] = p.x() + x;
            pos[i * 3 + 1] = p.y() + y;
            pos[i * 3 + 2] = p.z() + z;
            uv[i * 2] = UVPair.unpackU(packedUv);
            uv[i * 2 + 1] = UVPair.unpackV(packedUv);
            // The per-vertex instance color is multiplied by the quad's baked color.
            color[i] = ARGB.multiply(instance.getColor(v), quad.bakedColors().color(v));
            // The light value folds in the quad material's light emission.
            light[i] = instance.getLightCoordsWithEmission(v, emission);
            normal[i] = packedNormal;
        }
    }

    private void grow() {
        // The length of color serves as the capacity in vertices for all five arrays, since they
        // are always resized together.
        if (count < color.length)
            return;
        // For example, a full 4096-vertex capacity grows to 8192 vertices, which means 24576
        // position floats and 16384 UV floats.
        int size = color.length * 2;
        pos = Arrays.copyOf(pos, size * 3);
        uv = Arrays.copyOf(uv, size * 2);
        color = Arrays.copyOf(color, size);
        light = Arrays.copyOf(light, size);
        normal = Arrays.copyOf(normal, size);
    }

    /**
     * Shrinks every array to exactly count vertices, dropping unused capacity.
     */
    void trim() {
        pos = Arrays.copyOf(pos, count * 3);
        uv = Arrays.copyOf(uv, count * 2);
        color = Arrays.copyOf(color, count);
        light = Arrays.copyOf(light, count);
        normal = Arrays.copyOf(normal, count);
    }

    private static float nx(int n) {
        // The byte cast keeps the low 8 bits and restores their sign. A stored 0x81 becomes -127,
        // giving -1.0.
        return (byte) n / 127f;
    }

    private static float ny(int n) {
        // For example, ny(0x7F00) takes byte 0x7F, which is 127, and divides it to give 1.0.
        return (byte) (n >> 8) / 127f;
    }

    private static float nz(int n) {
        return (byte) (n >> 16) / 127f;
    }

    /** Writes the vertices untransformed. */
    void writeTo(VertexConsumer out) {
        // Vertices come out in put order, so each run of four forms one quad.
        for (int i = 0; i < count; i++) {
            out.addVertex(pos[i * 3], pos[i * 3 + 1], pos[i * 3 + 2], color[i],
                    uv[i * 2], uv[i * 2 + 1], OverlayTexture.NO_OVERLAY, light[i], nx(normal[i]), ny(normal[i]), nz(normal[i]));
        }
    }

    /** Writes the vertices with positions and normals transformed by the given pose. */
    void writeTo(PoseStack.Pose pose, VertexConsumer out) {
        Matrix4f matrix = pose.pose();
        // The two vectors are reused for every vertex instead of being allocated per vertex.
        Vector3f p = new Vector3f();
        Vector3f n = new Vector3f();
        for (int i = 0; i < count; i++) {
            matrix.transformPosition(pos[i * 3], pos[i * 3 + 1], pos[i * 3 + 2], p);
            // Normals go through the pose's normal transform rather than the position matrix.
            pose.transformNormal(nx(normal[i]), ny(normal[i]), nz(normal[i]), n);
            out.addVertex(p.x(), p.y(), p.z(), color[i],
                    uv[i * 2], uv[i * 2 + 1], OverlayTexture.NO_OVERLAY, light[i], n.x(), n.y(), n.z());
        }
    }
}
