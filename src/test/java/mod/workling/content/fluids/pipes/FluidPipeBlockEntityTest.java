/*
 * Coats three pipes with glass panes and checks which axis each pane takes. A pipe lying along z
 * keeps its pane along z, ignores turnPane, and its coat reaches the client after a tick. A pipe
 * with a pane beside it on x takes its pane across to x, and that pane joins it. An upright pipe
 * starts on the axis it was coated with, and its pane turns from x to z.
 */
package mod.workling.content.fluids.pipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;

import org.junit.jupiter.api.Test;

class FluidPipeBlockEntityTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;

    /**
     * Sets a straight pipe along the axis with full updates and returns its block entity.
     */
    private static FluidPipeBlockEntity pipe(BlockPos pos, Direction.Axis axis) {
        LEVEL.setBlock(pos, AllBlocks.FLUID_PIPE.get().getAxisState(axis), Block.UPDATE_ALL);
        return (FluidPipeBlockEntity) LEVEL.getBlockEntity(pos);
    }

    @Test
    void aPaneRunsAlongALyingPipeAcrossItToPanesBesideAndTurnsOnlyOnAnUprightOne() {
        BlockPos at = new BlockPos(-440, 64, 0);
        FluidPipeBlockEntity along = pipe(at, Direction.Axis.Z);
        // No pane stands beside it on x, and the pipe is horizontal and straight, so coat() keeps
        // the pipe's own axis, z, and ignores the x it was given.
        along.coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X);
        assertEquals(Direction.Axis.Z, along.paneAxis());
        // displayGlass() opens only the sides on the pane's axis: north and south true, east and
        // west false.
        assertTrue(along.displayGlass().getValue(IronBarsBlock.NORTH) && !along.displayGlass().getValue(IronBarsBlock.EAST));
        // paneTurns() is false for a pipe lying along z, so the axis stays z.
        along.turnPane();
        assertEquals(Direction.Axis.Z, along.paneAxis());
        // The coat reaches the client at the end of the tick.
        WorklingHost.tick(1);
        FluidPipeBlockEntity seen = (FluidPipeBlockEntity) Minecraft.getInstance().level.getBlockEntity(at);
        assertEquals(Blocks.GLASS_PANE, seen.glassCover().getBlock());
        assertEquals(Direction.Axis.Z, seen.paneAxis());

        BlockPos crossing = at.east(4);
        LEVEL.setBlock(crossing.west(), Blocks.GLASS_PANE.defaultBlockState(), Block.UPDATE_ALL);
        FluidPipeBlockEntity across = pipe(crossing, Direction.Axis.Z);
        // paneBeside(X) finds the pane to the west, so the given x wins over the pipe's z.
        across.coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X);
        assertEquals(Direction.Axis.X, across.paneAxis());
        // coat() updated the neighbours' shapes, so the west pane now opens east towards the pipe.
        assertTrue(LEVEL.getBlockState(crossing.west()).getValue(IronBarsBlock.EAST));

        FluidPipeBlockEntity upright = pipe(at.east(8), Direction.Axis.Y);
        // The upright pipe's axis is not horizontal, so the pane takes the given x; one turn moves
        // it to z.
        upright.coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X);
        upright.turnPane();
        assertEquals(Direction.Axis.Z, upright.paneAxis());
        assertFalse(FluidPipeBlock.canConnectTo(LEVEL, at.east(2), Blocks.STONE.defaultBlockState(), Direction.EAST));
        // Clears every block placed here so later tests find the space empty.
        for (BlockPos pos : new BlockPos[] { at, crossing, crossing.west(), at.east(8) })
            LEVEL.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
