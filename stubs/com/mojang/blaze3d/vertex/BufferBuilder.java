// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder: builds a mesh of the vertices added. The vertices
// are counted, not kept, as nothing is drawn; only what workling calls.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import org.jspecify.annotations.Nullable;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat format;
    private int vertices;

    public BufferBuilder(ByteBufferBuilder buffer, PrimitiveTopology topology, VertexFormat format) {
        this.format = format;
    }

    @Override
    public void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX,
            float normalY, float normalZ) {
        vertices++;
    }

    /** The mesh of the quads added, six indices a quad; null when nothing was added. */
    public @Nullable MeshData build() {
        // The index count assumes quads whatever topology was given; Minecraft's counts indices by
        // the builder's mode.
        return vertices == 0 ? null : new MeshData(new MeshData.DrawState(format, vertices / 4 * 6));
    }
}
