package mod.workling.content.logistics.funnel;

import java.util.List;

import mod.workling.foundation.model.BakedQuadHelper;
import mod.workling.foundation.model.TransformedModelPart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.DelegateBlockStateModel;

import org.joml.Vector3f;

/**
 * Belt funnel model. When the funnel has a connected look, that state's model is drawn instead;
 * otherwise the wrapped model is drawn, without the quads of the front wall while the front is open.
 */
public class BeltFunnelModel extends DelegateBlockStateModel {
    /** Bounds of the front wall in pixels, for a north-facing funnel. */
    private static final float X0 = 2f, X1 = 14f;
    /**
     * Y0 below zero lets the wall reach below the funnel's own block space.
     */
    private static final float Y0 = -5f, Y1 = 13f;
    private static final float Z0 = 0f, Z1 = 2f;
    /**
     * Tolerance for float vertex positions that sit exactly on a wall bound.
     */
    private static final float EPS = 1e-3f;

    public BeltFunnelModel(BlockStateModel original) {
        super(original);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos,
                             BlockState state, RandomSource random, List<BlockStateModelPart> parts) {
        // A connected look replaces this model entirely, so the open-front trimming below is never
        // applied to it.
        BlockState look = BeltFunnelBlock.connectedLook(level, pos, state);
        if (look != null) {
            Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(look)
                .collectParts(level, pos, look, random, parts);
            return;
        }

        // Only the parts that super adds after this index get wrapped, and entries already in the
        // list are left untouched.
        int from = parts.size();
        super.collectParts(level, pos, state, random, parts);
        if (!BeltFunnelBlock.frontOpen(level, pos, state)) {
            return;
        }

        // Open front: drop every quad lying entirely within the front wall.
        Direction facing = state.getValue(BeltFunnelBlock.HORIZONTAL_FACING);
        TransformedModelPart.wrapFrom(parts, from, (quad, cull, out) -> {
            if (!inFrontWall(quad, facing)) {
                out.add(quad);
            }
        });
    }

    /** Whether every vertex of {@code quad}, rotated back to facing north, lies within the front wall. */
    private static boolean inFrontWall(BakedQuad quad, Direction facing) {
        for (Vector3f p : BakedQuadHelper.positions(quad)) {
            // Vertex positions are in block units, and scaling by 16 matches the pixel bounds
            // above.
            float x = p.x * 16f, y = p.y * 16f, z = p.z * 16f;
            // Maps the vertex into the north-facing frame so one set of bounds serves all facings.
            // For EAST, the vertex (15, 4, 8) becomes (8, 4, 1), which lies inside the wall.
            float t = switch (facing) {
                case EAST -> { float o = x; x = z; z = 16f - o; yield x; }
                case SOUTH -> { x = 16f - x; z = 16f - z; yield x; }
                case WEST -> { float o = x; x = 16f - z; z = o; yield x; }
                default -> x;
            };
            // A single vertex outside the bounds keeps the quad, so only quads lying wholly inside
            // the wall are dropped.
            if (t < X0 - EPS || t > X1 + EPS
                || y < Y0 - EPS || y > Y1 + EPS
                || z < Z0 - EPS || z > Z1 + EPS) {
                return false;
            }
        }
        return true;
    }
}
