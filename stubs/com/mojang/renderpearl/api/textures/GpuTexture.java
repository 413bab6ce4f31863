// Stand-in for Mojang's com.mojang.renderpearl.api.textures.GpuTexture: a texture of a format; nothing is on a GPU here.
// Only what workling calls.
package com.mojang.renderpearl.api.textures;

import com.mojang.renderpearl.api.GpuFormat;

public class GpuTexture {
    private final GpuFormat format;

    public GpuTexture(GpuFormat format) {
        this.format = format;
    }

    public GpuFormat getFormat() {
        return format;
    }
}
