// Stand-in for Mojang's com.mojang.blaze3d.pipeline.TextureTarget: an offscreen render target; only what workling
// calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.textures.GpuTexture;

public class TextureTarget extends RenderTarget {

    /** Without a depth format, the target has no depth texture. */
    public TextureTarget(String name, int width, int height, GpuFormat colorFormat, GpuFormat depthFormat) {
        super(width, height, depthFormat == null ? null : new GpuTexture(depthFormat));
    }
}
