// Stand-in for Mojang's com.mojang.renderpearl.api.commands.CommandEncoder: opens render passes; only what workling
// calls.
package com.mojang.renderpearl.api.commands;

import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

import com.mojang.renderpearl.api.textures.GpuTextureView;

public class CommandEncoder {

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture, OptionalInt clearColor,
            GpuTextureView depthTexture, OptionalDouble clearDepth) {
        return new RenderPass();
    }
}
