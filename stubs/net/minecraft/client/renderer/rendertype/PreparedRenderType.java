// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.PreparedRenderType: a render type's pipeline and
// textures, ready to bind; only what workling calls.
package net.minecraft.client.renderer.rendertype;

import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public record PreparedRenderType(RenderPipeline pipeline, List<Texture> textures) {

    public record Texture(String name, GpuTextureView textureView, GpuSampler sampler) {}
}
