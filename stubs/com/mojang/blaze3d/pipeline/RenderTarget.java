// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderTarget: a colour texture, and maybe a depth texture, that
// a pass renders into; nothing is on a GPU here. Only what workling calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public abstract class RenderTarget {
    public int width, height;
    private GpuTextureView colorTextureView = new GpuTextureView();
    private final GpuTexture depthTexture;

    protected RenderTarget(int width, int height, GpuTexture depthTexture) {
        this.width = width;
        this.height = height;
        this.depthTexture = depthTexture;
    }

    /** Null once the buffers are destroyed. */
    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    /** Null for a target without depth. */
    public GpuTexture getDepthTexture() {
        return depthTexture;
    }

    public void destroyBuffers() {
        colorTextureView = null;
    }
}
