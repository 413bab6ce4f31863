// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType: how a submit is drawn, named with its
// texture; nothing is drawn. Only what workling calls.
package net.minecraft.client.renderer.rendertype;

import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {

    /** Its pipeline, named as the type; no texture is bound here. */
    public PreparedRenderType prepare() {
        return new PreparedRenderType(new RenderPipeline(name), List.of());
    }
}
