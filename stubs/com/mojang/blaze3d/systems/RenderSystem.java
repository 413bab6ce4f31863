// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: the GPU state of the render thread, with its device
// and samplers. Nothing is drawn here, so it hands out empty shells; only what workling calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.renderpearl.api.GpuDevice;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;

import net.minecraft.client.renderer.DynamicUniforms;

import org.joml.Matrix4f;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    private static final AutoStorageIndexBuffer QUAD_INDICES = new AutoStorageIndexBuffer();
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {}

    /** There is no render thread here: any thread may call. */
    public static void assertOnRenderThread() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    /** No camera turns the view here: the model-view matrix is the identity. */
    public static Matrix4f getModelViewMatrixCopy() {
        return new Matrix4f();
    }

    /** The shared index buffer of quads, the one topology workling draws. */
    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        return QUAD_INDICES;
    }

    public static DynamicUniforms getDynamicUniforms() {
        return DYNAMIC_UNIFORMS;
    }

    /** Nothing is compiled here: the pipeline stands for itself. */
    public static RenderPipeline getCompiledPipeline(RenderPipeline pipeline) {
        return pipeline;
    }

    /**
     * Binds nothing here; Minecraft's sets the pass's shared uniforms, such as projection and fog.
     */
    public static void bindDefaultUniforms(RenderPass renderPass) {
    }

    /** The samplers, one per way of sampling. */
    public static final class SamplerCache {
        private final GpuSampler clampToEdge = new GpuSampler();

        public GpuSampler getClampToEdge(FilterMode filter) {
            return clampToEdge;
        }
    }

    /** A shared index buffer that grows to the largest draw asked of it. */
    public static final class AutoStorageIndexBuffer {
        private final GpuBuffer buffer = new GpuBuffer();
        private int indexCount;

        public GpuBuffer getBuffer(int indexCount) {
            this.indexCount = Math.max(this.indexCount, indexCount);
            return buffer;
        }

        public GpuBuffer getBuffer() {
            return buffer;
        }

        public boolean hasStorage(int indexCount) {
            return indexCount <= this.indexCount;
        }

        public VertexFormat.IndexType type() {
            // Always INT here; Minecraft's uses SHORT until the indices outgrow it.
            return VertexFormat.IndexType.INT;
        }
    }
}
