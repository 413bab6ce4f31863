// Stand-in for Mojang's com.mojang.blaze3d.vertex.DefaultVertexFormat: the vertex formats that workling names.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** Position, colour, texture, light and normal: 12 + 4 + 8 + 4 + 4 bytes. */
    public static final VertexFormat BLOCK = new VertexFormat(32);

    private DefaultVertexFormat() {}
}
