// Stand-in for Mojang's com.mojang.blaze3d.vertex.QuadInstance: per-vertex colour and light of a quad being
// drawn, only what workling calls.
package com.mojang.blaze3d.vertex;

public class QuadInstance {
    private final int[] colors = {-1, -1, -1, -1};
    private final int[] lights = new int[4];

    public void setColor(int vertex, int color) {
        colors[vertex] = color;
    }

    public void setLight(int vertex, int light) {
        lights[vertex] = light;
    }

    public int getColor(int vertex) {
        return colors[vertex];
    }

    /** The vertex's packed light, block light raised to at least the emission. */
    public int getLightCoordsWithEmission(int vertex, int emission) {
        int light = lights[vertex];
        int block = Math.max(light & 0xffff, emission << 4);
        return (light & 0xffff0000) | block;
    }
}
