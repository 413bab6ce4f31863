// Stand-in for Mojang's com.mojang.renderpearl.api.textures.GpuTextureView: a view of a texture on the GPU; an empty
// shell, as nothing is drawn. Only what workling calls.
package com.mojang.renderpearl.api.textures;

public class GpuTextureView {
}
