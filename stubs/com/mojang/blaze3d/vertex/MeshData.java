// Stand-in for Mojang's com.mojang.blaze3d.vertex.MeshData: a built mesh and how it is drawn; its vertex bytes are
// not kept here. Only what workling calls.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

public class MeshData implements AutoCloseable {
    private final DrawState drawState;

    public MeshData(DrawState drawState) {
        this.drawState = drawState;
    }

    public DrawState drawState() {
        return drawState;
    }

    public ByteBuffer vertexBuffer() {
        return ByteBuffer.allocate(0);
    }

    @Override
    public void close() {
    }

    public record DrawState(VertexFormat format, int indexCount) {}
}
