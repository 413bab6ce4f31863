/*
 * Checks the client model that wraps belt funnels. It confirms that baked funnel states get the
 * wrapper and other blocks do not, and it checks which quads of a wrapped model the wrapper passes
 * on once belts sit beside the block below the funnel. draw places the funnel and belts in the
 * client level and wraps a one-part model that yields the given quads. It then collects the parts
 * and flattens them to a plain quad list, so each test compares lists directly. cleanUp clears the
 * funnel cell and the east and north belt cells after every test.
 */
package mod.workling.content.logistics.funnel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;
import mod.workling.content.kinetics.belt.BeltBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BeltFunnelModelTest {

    /**
     * Every test uses this one position, and cleanUp clears it and the two belt cells the tests
     * use.
     */
    private static final BlockPos FUNNEL = new BlockPos(-320, 64, 60);

    /** A quad on the plane x = x, from z0 to z1 and from y 0 to 8 pixels, in block units. */
    private static BakedQuad quad(float x, float z0, float z1) {
        // The vertices go around the face: up at z0, across to z1, then down. All four share x, so
        // a test can put a quad at the front or the back of the block by x alone.
        List<Vector3fc> positions = List.of(new Vector3f(x, 0, z0), new Vector3f(x, 0.5f, z0), new Vector3f(x, 0.5f, z1),
                new Vector3f(x, 0, z1));
        // Packed data, material and colours are all left at zero; the face is given as EAST.
        return new BakedQuad(positions, new long[4], Direction.EAST, new BakedQuad.MaterialInfo(0), new BakedQuad.BakedColors(new int[4]));
    }

    /**
     * What the funnel draws through its model around a baked one of these quads, with a belt beside the block below
     * it towards each direction given, running that way.
     */
    private static List<BakedQuad> draw(BlockState funnel, List<BakedQuad> quads, Direction... belts) {
        ClientLevel level = Minecraft.getInstance().level;
        level.setBlock(FUNNEL, funnel, Block.UPDATE_ALL);
        for (Direction belt : belts)
            level.setBlock(FUNNEL.below().relative(belt), AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, belt),
                    Block.UPDATE_ALL);
        BlockStateModelPart part = side -> side == null ? quads : List.of();
        List<BlockStateModelPart> parts = new ArrayList<>();
        // The lambda is the wrapped model: whatever level, position, state or random it is given,
        // it adds the single part to the output.
        new BeltFunnelModel((l, pos, state, random, out) -> out.add(part)).collectParts(level, FUNNEL, funnel, RandomSource.create(), parts);
        // Every collected part is read for the null side and flattened in order, so the result is
        // exactly what the wrapper kept.
        return parts.stream().flatMap(p -> p.getQuads(null).stream()).toList();
    }

    private static BlockState funnel(BeltFunnelBlock.Shape shape) {
        WorklingHost.get();
        // The funnel faces east, so its front wall is at the high-x side of the block.
        return AllBlocks.ANDESITE_BELT_FUNNEL.getDefaultState().setValue(BeltFunnelBlock.HORIZONTAL_FACING, Direction.EAST)
                .setValue(BeltFunnelBlock.SHAPE, shape);
    }

    @AfterEach
    void cleanUp() {
        ClientLevel level = Minecraft.getInstance().level;
        for (BlockPos pos : List.of(FUNNEL, FUNNEL.below().relative(Direction.EAST), FUNNEL.below().relative(Direction.NORTH)))
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void theClientBakesBeltFunnelsIntoTheirOwnModel() {
        BlockState pulling = funnel(BeltFunnelBlock.Shape.PULLING);
        var models = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
        // The brass funnel's default state is also expected to be wrapped, and a belt is not.
        assertInstanceOf(BeltFunnelModel.class, models.get(AllBlocks.BRASS_BELT_FUNNEL.getDefaultState()));
        assertInstanceOf(BeltFunnelModel.class, models.get(pulling));
        assertFalse(models.get(AllBlocks.BELT.getDefaultState()) instanceof BeltFunnelModel);
    }

    @Test
    void aFrontOpenToABeltLeavesOutTheQuadsOfItsWallOnly() {
        // Facing east, the front wall stands at x 14 to 16 pixels; a quad at x 1 lies at the back.
        BakedQuad wall = quad(15 / 16f, 4 / 16f, 12 / 16f), back = quad(1 / 16f, 4 / 16f, 12 / 16f);
        // A pushing funnel with a belt in front of it keeps the back quad but drops the one inside
        // the front wall.
        assertEquals(List.of(back), draw(funnel(BeltFunnelBlock.Shape.PUSHING), List.of(wall, back), Direction.EAST));
    }

    @Test
    void aBeltJoiningAtASideDrawsTheConnectedLooksModelInstead() {
        // The baked models draw nothing here, so the funnel's own quads are gone when the look's model is drawn.
        BakedQuad back = quad(1 / 16f, 4 / 16f, 12 / 16f);
        // With no belt at a side, the quads pass through unchanged; a belt to the north leaves an
        // empty list.
        assertEquals(List.of(back), draw(funnel(BeltFunnelBlock.Shape.RETRACTED), List.of(back)));
        assertEquals(List.of(), draw(funnel(BeltFunnelBlock.Shape.RETRACTED), List.of(back), Direction.NORTH));
    }
}
