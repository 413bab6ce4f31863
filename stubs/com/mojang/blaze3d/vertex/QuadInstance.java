// Stand-in for Mojang's com.mojang.blaze3d.vertex.QuadInstance: per-vertex colour and light of a quad being
// drawn, only what workling calls. Nothing is lit here: every vertex is white and dark but for its emission.
package com.mojang.blaze3d.vertex;

public class QuadInstance {

    public int getColor(int vertex) {
        return -1;
    }

    /** The vertex's packed light: block light at the emission. */
    public int getLightCoordsWithEmission(int vertex, int emission) {
        return emission << 4;
    }
}
