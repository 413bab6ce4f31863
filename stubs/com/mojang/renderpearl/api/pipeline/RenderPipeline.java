// Stand-in for Mojang's com.mojang.renderpearl.api.pipeline.RenderPipeline: a named pipeline, nothing is drawn. Only
// what workling calls.
package com.mojang.renderpearl.api.pipeline;

public record RenderPipeline(String name) {
}
