// Stand-in for Mojang's com.mojang.renderpearl.api.textures.GpuSampler: how a texture is sampled; an empty shell, as
// nothing is drawn. Only what workling calls.
package com.mojang.renderpearl.api.textures;

public class GpuSampler {
}
