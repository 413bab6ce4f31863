// Stand-in for Mojang's com.mojang.renderpearl.api.GpuFormat: a texture's pixel format; only what workling names and
// the depth of the game's main target.
package com.mojang.renderpearl.api;

public enum GpuFormat {
    RGBA8_UNORM, D32_FLOAT
}
