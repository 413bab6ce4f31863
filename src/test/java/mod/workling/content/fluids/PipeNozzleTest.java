/*
 * Checks the pipe nozzle block in the shared host level, through both the player's hands and the
 * static give and take calls. The first test places a nozzle by using its item on a wall face,
 * then pours a water bucket into it and drains it again. The second test drives give and take
 * directly and treats the last argument as a simulate flag, so a true call must report the outcome
 * but leave the block state alone. Each test works at its own coordinates, so placed blocks do not
 * interfere.
 */
package mod.workling.content.fluids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

class PipeNozzleTest {

    @Test
    void placedNozzleFacesTheClickedFaceAndHoldsTheWaterABucketPoursIn() {
        ServerLevel level = WorklingHost.get().level;
        Player player = WorklingHost.get().player;
        // The nozzle item is used on the wall's east face, so the block lands one step east of the
        // wall, at this position.
        BlockPos wall = new BlockPos(-60, 1, -60), at = wall.relative(Direction.EAST);
        level.setBlock(wall, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack nozzle = new ItemStack(AllBlocks.PIPE_NOZZLE.get());
        WorklingHost.useOn(player, nozzle, wall, Direction.EAST);
        BlockState placed = level.getBlockState(at);
        assertEquals(Direction.EAST, placed.getValue(PipeNozzle.FACING));
        // A freshly placed nozzle must start dry.
        assertEquals(Fluids.EMPTY, level.getFluidState(at).getType());

        WorklingHost.useOn(player, new ItemStack(Items.WATER_BUCKET), at, Direction.EAST);
        // The bucket stays in the main hand, so an empty bucket there shows the pour went through.
        assertTrue(player.getMainHandItem().is(Items.BUCKET), "the bucket is emptied");
        assertTrue(level.getFluidState(at).isSource() && level.getFluidState(at).getType() == Fluids.WATER);
        // A non-simulated take removes the water, and the next line checks that the FLUID property
        // falls back to 0, the empty value.
        assertEquals(Fluids.WATER, PipeNozzle.take(level, at, level.getBlockState(at), false));
        assertEquals(0, level.getBlockState(at).getValue(PipeNozzle.FLUID));
    }

    @Test
    void aNozzleHoldsOneKnownSourceAndSimulationChangesNothing() {
        ServerLevel level = WorklingHost.get().level;
        BlockPos at = new BlockPos(-62, 1, -60);
        BlockState empty = AllBlocks.PIPE_NOZZLE.getDefaultState();
        level.setBlock(at, empty, Block.UPDATE_ALL);
        // Empty is neither a fluid to give nor a fluid to take, so give refuses it and take
        // returns null.
        assertFalse(PipeNozzle.give(level, at, empty, Fluids.EMPTY, false));
        assertNull(PipeNozzle.take(level, at, empty, false));

        assertTrue(PipeNozzle.give(level, at, empty, Fluids.LAVA, true));
        assertEquals(empty, level.getBlockState(at));
        // A repeat of the simulated call, this time for real, which now changes the stored state.
        assertTrue(PipeNozzle.give(level, at, empty, Fluids.LAVA, false));
        BlockState lava = level.getBlockState(at);
        // The nozzle already holds lava, so a second, different source is refused.
        assertFalse(PipeNozzle.give(level, at, lava, Fluids.WATER, false));
        assertEquals(Fluids.LAVA, PipeNozzle.take(level, at, lava, true));
        assertEquals(lava, level.getBlockState(at));
    }
}
