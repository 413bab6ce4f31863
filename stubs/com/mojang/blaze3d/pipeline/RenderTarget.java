// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderTarget: the colour texture, and maybe a depth texture, that
// a frame or pass is drawn into; nothing reaches a GPU, so they are empty shells. Only what workling calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public abstract class RenderTarget {
    public int width, height;
    private GpuTextureView color = new GpuTextureView();
    private final GpuTexture depthTexture;
    private final GpuTextureView depth;

    protected RenderTarget(int width, int height, GpuTexture depthTexture) {
        this.width = width;
        this.height = height;
        this.depthTexture = depthTexture;
        depth = depthTexture == null ? null : new GpuTextureView();
    }

    /** Null once the buffers are destroyed. */
    public GpuTextureView getColorTextureView() {
        return color;
    }

    /** Null for a target without depth. */
    public GpuTexture getDepthTexture() {
        return depthTexture;
    }

    public GpuTextureView getDepthTextureView() {
        return depth;
    }

    /**
     * Only the colour view is dropped here; Minecraft's also closes and drops the depth texture
     * and its view.
     */
    public void destroyBuffers() {
        color = null;
    }
}
