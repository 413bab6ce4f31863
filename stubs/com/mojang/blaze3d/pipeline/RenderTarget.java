// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderTarget: the textures a frame is drawn into; no window is
// drawn, so they are empty shells. Only what workling calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTextureView;

public class RenderTarget {
    private final GpuTextureView color = new GpuTextureView();
    private final GpuTextureView depth = new GpuTextureView();

    public GpuTextureView getColorTextureView() {
        return color;
    }

    public GpuTextureView getDepthTextureView() {
        return depth;
    }
}
