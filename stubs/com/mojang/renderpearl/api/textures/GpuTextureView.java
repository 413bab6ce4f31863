// Stand-in for Mojang's com.mojang.renderpearl.api.textures.GpuTextureView: a texture as a draw samples it; nothing is on
// a GPU here. Only the type that workling's draws hand on.
package com.mojang.renderpearl.api.textures;

public class GpuTextureView {
}
