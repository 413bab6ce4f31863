// Stand-in for Mojang's com.mojang.renderpearl.api.pipeline.PrimitiveTopology: the shapes vertices are drawn as; only
// what workling names.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology {
    QUADS
}
