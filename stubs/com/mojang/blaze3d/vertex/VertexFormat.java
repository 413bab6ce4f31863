// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexFormat: how many bytes a vertex takes; only what workling
// calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final int vertexSize;

    public VertexFormat(int vertexSize) {
        this.vertexSize = vertexSize;
    }

    public int getVertexSize() {
        return vertexSize;
    }

    /** The type of an index buffer's entries. */
    public enum IndexType {
        INT
    }
}
