// Stand-in for Minecraft's net.minecraft.client.renderer.DynamicUniforms: writes per-draw uniforms for the GPU;
// nothing is drawn, so it hands out empty slices. Only what workling calls.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import org.joml.Matrix4fc;

public class DynamicUniforms {

    /**
     * Both matrices are ignored and each call returns a new empty slice; the game writes them into
     * a uniform buffer.
     */
    public GpuBufferSlice writeTransform(Matrix4fc modelView, Matrix4fc textureMatrix) {
        return new GpuBufferSlice();
    }
}
