// Stand-in for Mojang's com.mojang.renderpearl.api.textures.GpuSampler: how a draw samples a texture; only the type
// that workling's draws hand on.
package com.mojang.renderpearl.api.textures;

public record GpuSampler(FilterMode filter) {
}
