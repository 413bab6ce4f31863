// Stand-in for Mojang's com.mojang.renderpearl.api.textures.FilterMode: how a texture is sampled; only what workling
// names.
package com.mojang.renderpearl.api.textures;

public enum FilterMode {
    NEAREST
}
