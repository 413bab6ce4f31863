/*
 * Wraps a block's model so that the parts it contributes are shifted by the carpet rest offset.
 * collectParts lets the wrapped model append its parts, asks WorkshopCarpetBlock for the offset,
 * and wraps only the new parts so each of their quads passes through moved.
 */
package mod.workling.content.equipment.jumpspeeder;

import java.util.ArrayList;
import java.util.List;

import mod.workling.foundation.model.BakedQuadHelper;
import mod.workling.foundation.model.TransformedModelPart;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The model of a block that rests on a workshop carpet: over a partial carpet its quads are moved down by
 * {@link WorkshopCarpetBlock#restOffsetVec}, as block entities on one are; elsewhere the wrapped model is drawn as it is.
 */
public class CarpetRestModel extends DelegateBlockStateModel {

    public CarpetRestModel(BlockStateModel original) {
        super(original);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                             List<BlockStateModelPart> parts) {
        // Recorded before the wrapped model adds its parts, so only those parts are wrapped and
        // any parts already in the list stay untouched.
        int from = parts.size();
        super.collectParts(level, pos, state, random, parts);
        Vec3 offset = WorkshopCarpetBlock.restOffsetVec(level, pos, state);
        // This is an identity comparison, so the no-move case must return the Vec3.ZERO constant
        // itself for wrapping to be skipped.
        if (offset == Vec3.ZERO)
            return;
        TransformedModelPart.wrapFrom(parts, from, (quad, cull, out) -> out.add(moved(quad, offset)));
    }

    private static BakedQuad moved(BakedQuad quad, Vec3 offset) {
        List<Vector3fc> positions = new ArrayList<>(4);
        for (Vector3f p : BakedQuadHelper.positions(quad))
            positions.add(p.add((float) offset.x, (float) offset.y, (float) offset.z));
        // Only positions change; UVs, face direction, material info and baked colours are carried
        // over from the original quad.
        return new BakedQuad(positions, quad.packedUVs(), quad.direction(), quad.materialInfo(), quad.bakedColors());
    }
}
