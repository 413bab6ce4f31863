// Stand-in for Mojang's com.mojang.renderpearl.api.commands.RenderPass: the draws of one pass; nothing is drawn, so
// its calls are accepted and do nothing. Only what workling calls.
package com.mojang.renderpearl.api.commands;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public class RenderPass implements AutoCloseable {

    public void pushDebugGroup(Supplier<String> label) {
    }

    public void popDebugGroup() {
    }

    public void setPipeline(RenderPipeline pipeline) {
    }

    public void setUniform(String name, GpuBufferSlice value) {
    }

    public void setUniform(String name, GpuTextureView texture, GpuSampler sampler) {
    }

    public void setVertexBuffer(int slot, GpuBufferSlice buffer) {
    }

    public void setIndexBuffer(GpuBuffer buffer, VertexFormat.IndexType type) {
    }

    public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance) {
    }

    @Override
    public void close() {
    }
}
