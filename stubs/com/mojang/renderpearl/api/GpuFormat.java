// Stand-in for Mojang's com.mojang.renderpearl.api.GpuFormat: a texture's pixel format; only what workling names.
package com.mojang.renderpearl.api;

public enum GpuFormat {
    RGBA8_UNORM
}
