// Stand-in for Minecraft's net.minecraft.client.renderer.block.dispatch.BlockStateModelPart: a part of a baked
// block model, its quads per culling face; only what workling calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

public interface BlockStateModelPart {

    /** The quads culled by the face side, or with null the quads never culled. */
    List<BakedQuad> getQuads(@Nullable Direction side);
}
